import java.io.File;

//
// FileFilterUtils: helpers shared by the image file filters.
//
public class FileFilterUtils {

    //
    // Return the lower-case extension of the file (the text after the
    // last '.'), or null if the name has none.
    //
    public static String getExtension( File f )
    {
        String name = f.getName();
        int    i = name.lastIndexOf( '.' );

        if ( i > 0 && i < name.length() - 1 )
            return( name.substring( i + 1 ).toLowerCase() );

        return( null );
    }

}
