import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

public class XMLParser
{
	/**
		XMLParser() the default constructor for the XMLParser class.
		@precondition none
		@postcondition The object has been created.
		@param none
	*/
	public XMLParser()
	{
	}


	/**
		parseFile() parses a file and stores its data in a tree structure containing XMLTree objects.
		@precondition none
		@postcondition filename has been read into the tree structure.
		@param filename - the name of the file to be read
		@return The entire file, stored in an XMLTree object.
	*/
	public XMLTree parseFile(String filename) throws XMLParserException
	{
		XMLTree root_tree = null;

		try
		{
			// open the file
			File file = new File(filename);
			if (!file.exists())
			{
				String message = "The parameter file " + filename + " could not be found. " +
									  "Please check the name of the file and try running the program again.";
				throw new XMLParserException(message);
			}
			DataInputStream dis = new DataInputStream(new FileInputStream(file));

			try
			{
				// read the contents of the file
				root_tree = parseTree(dis,null);
			}
			finally
			{
				// close the file
				dis.close();
			}
		}
		catch (IOException e)
		{
			String message = "" + e;
			throw new XMLParserException(message);
		}

		return root_tree;
	}


	/**
		parseFile() parses a file and stores its data in a tree structure containing XMLTree objects.
		@precondition none
		@postcondition An XMLTree structure has been created.
		@param dis - the input stream of data
		@return The entire file, stored in an XMLTree object.
	*/
	public XMLTree parseFile(DataInputStream dis) throws XMLParserException
	{
		XMLTree root_tree = parseTree(dis,null);
		return root_tree;
	}


	/**
		parseTree() parses an entire file and stores its data in a tree structure containing XMLTree objects.
		@precondition none
		@postcondition dis has been read into the tree structure
		@param dis - the input stream of data
		@return The parsed tree of XMLTree objects
	*/
	private XMLTree parseTree(DataInputStream dis, String start) throws XMLParserException
	{
		XMLTree tree = null;
		try
		{
			// get the starting tag (if not applied as a parameter)
			String start_tag = start;
			if (start_tag == null)
				start_tag = getNextTag(dis,' ');

			// remove the symbols from the start tag (<SOMETHING> becomes SOMETHING)
			String tag = start_tag.substring(1,start_tag.length() - 1);

			// generate a new XMLTree node with this tag
			tree = new XMLTree(tag);

			// initialize variables used for parsing the data
			String end_tag = "";
			Vector tree_list = new Vector();
			String data = "";

			// if the data is in binary format, read it in as such
			if (start_tag.startsWith("<bin_"))
			{
				// read in the binary data, and add it to the tree
				tree.addValue(readBinaryData(dis));

				// read the end tag
				end_tag = getNextTag(dis,' ');
			}
			else
			{
				// while we are not at an end marker, get the data (if any)
				while (!end_tag.startsWith("</"))
				{
					// get all the data between the current tag and the next tag/end tag
					char character = ' ';
					while (character != '<')
					{
						int character_read = dis.read();
						if (character_read == -1)
							throwEOFException();

						character = (char)character_read;

						// skip carriage returns, line feeds, and tabs
						if (character != '\n'  &&  character != '\r'  &&  character != '\t'  &&  character != '<')
						{
							data = data + character;
						}
					}

					// get the next tag
					end_tag = "<";
					while (character != '>')
					{
						int character_read = dis.read();
						if (character_read == -1)
							throwEOFException();

						character = (char)character_read;
						if (character != '\n'  &&  character != '\r'  &&  character != '\t')
						end_tag = end_tag + character;
					}

					// if this is not an end tag, add the parsed child tree to the tree list
					if (!end_tag.startsWith("</")  &&  !end_tag.startsWith("<?")  &&  !end_tag.startsWith("<!"))
					{
						XMLTree child_tree = parseTree(dis,end_tag);
						tree_list.add(child_tree);
					}
				}

				// if there were no child trees, then set the data in this node
				if (tree_list.size() == 0)
				{
					// remove all white space at the beginning and end of the data
					data = data.trim();

					// add the data to the tree
					tree.addValue(data);
				}
				else // otherwise copy the child tree list to this tree
				{
					tree.addValue(tree_list);
				}
			}

			// check that the start and end tags match
			if (!start_tag.substring(1).equals(end_tag.substring(2)))
			{
              String message = "The tag " + start_tag + " either does not have a matching tag " +
											  "or the tags are not properly nested.";
				throw new XMLParserException(message);
			}
		}
		catch (IOException e)
		{
			throwEOFException();
		}

		return(tree);
	}


	/**
		getNextTag() reads and returns the next tag in the input stream.
		@precondition none
		@postcondition Everything up to the next tag has been read.
		@param dis - the input stream of data
		@param character - the character to start scanning from
		@return The next tag in the input stream
	*/
	private String getNextTag(DataInputStream dis, char character) throws XMLParserException
	{
		String tag = "";

		try
		{
			// read up to the first '<'
			while (character != '<')
			{
				int character_read = dis.read();
				if (character_read == -1)
					throwEOFException();

				character = (char)character_read;
				if (character != '<' && character != ' ' && character != '\n' && character != '\r' && character != '\t')
				{
					String message = "A bad character was read from the XML data. The character \"" + character + "\" was read while the program was looking " +
										  "for an XML tag. Please check the XML code and try again.";
					throw new XMLParserException(message);
				}
			}

			// read the next character. if it is ! or ?, then we are
			// at an XML header tag. otherwise, we are at the beginning
			// of a regular tag. xml header tags should be ignored and
			// the next tag obtained.
			int character_read = dis.read();
			if (character_read == -1)
				throwEOFException();

			character = (char)character_read;
			if ((character == '!') || (character == '?'))
			{
				// read up to the end of the header tag (delimited by >)
				while (character != '>')
				{
					character_read = dis.read();
					if (character_read == -1)
						throwEOFException();

					character = (char)character_read;
				}

				// get the next tag
				tag = getNextTag(dis,' ');
			}
			else // if there was no header tag, read in the full tag
			{
				tag = "<" + character;
				while (character != '>')
				{
					character_read = dis.read();
					if (character_read == -1)
						throwEOFException();

					character = (char)character_read;
					if (character != '\n'  &&  character != '\r')
						tag = tag + character;
				}
			}
		}
		catch (IOException e)
		{
			throwEOFException();
		}

		return tag;
	}


	/**
		readBinaryData() reads binary data from the input stream.
		@precondition none
		@postcondition The binary data between the next set of tags has been read.
		@param dis - the input stream of data
		@return The binary data if reading was successful, null if reading was not successful
	*/
	private byte[] readBinaryData(DataInputStream dis)
	{
		// read in the length of the binary data.
		// use the bytes to create an unsigned int value
		byte[] binary_data = null;
		try
		{
			int length = 0;
			length = (length + dis.readUnsignedByte()) * 256;
			length = (length + dis.readUnsignedByte()) * 256;
			length = (length + dis.readUnsignedByte()) * 256;
			length = length + dis.readUnsignedByte();

			// create an array to hold the binary data
			binary_data = new byte[length];

			// read the binary data
			dis.readFully(binary_data);
		}
		catch (IOException e)
		{
			System.out.println(e);
		}

		return binary_data;
	}


	/**
		throwEOFException() throws an XMLParserException for premature end of data.
		@precondition none
		@postcondition none
		@return none
	*/
	private void throwEOFException() throws XMLParserException
	{
		String message = "The end of the XML data was reached prematurely. It is likely that the " +
							  "XML code is not properly formed. Please check the XML code and try again.";
		throw new XMLParserException(message);
	}

}
