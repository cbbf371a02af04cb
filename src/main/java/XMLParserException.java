//
// XMLParserException: thrown by XMLParser when a file is not in the
// XML form that it reads.
//
public class XMLParserException extends Exception {

    public XMLParserException( String message )
    {
        super( message );
    }

}
