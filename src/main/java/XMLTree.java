import java.util.Vector;

/* This class is used to hold the data for a configuration parameter.
	A parameter can have one of two forms:

	1) The parameter is a "leaf" tag.
	A leaf tag has the form:

		<root>data</root>

	In this case, the root has no children and the data associated with
	root is a String.


	2) The parameter is a "parent" tag.
	A parent tag has the form:

		<root>
			<child1>data</child1>
			<child2>data</child2>
		</root>

	In this case, the data associated with the root is a Vector of
	children, and each child is an XMLTree.
*/


public class XMLTree
{
	private String tag;
	private Object value;
	private int value_type;

	private int STRING = 0;
	private int BINARY_DATA = 1;
	private int VECTOR = 2;


	/**
		XMLTree() constructs an empty XMLTree object with a specified tag.
		@precondition none
		@postcondition The object has been created.
		@param tag - the nodes tag value
	*/
	public XMLTree(String tag)
	{
		this.tag = tag;
	}


	/**
		addValue() adds a string value to the tree node.
		@precondition The tree does not already have a value assigned to it.
		@postcondition The value is now the specified string.
		@param data - the value to be added to the node
	*/
	public void addValue(String data)
	{
		value = data;
		value_type = STRING;
	}


	/**
		addValue() adds a binary value to the tree node.
		@precondition The tree does not already have a value assigned to it.
		@postcondition The value is now the specified byte array.
		@param data - the value to be added to the node
	*/
	public void addValue(byte[] data)
	{
		value = data;
		value_type = BINARY_DATA;
	}


	/**
		addValue() adds a vector value to the tree node.
		@precondition The tree does not already have a value assigned to it.
		@postcondition The value is now the specified vector.
		@param data - the value to be added to the node
	*/
	public void addValue(Vector data)
	{
		value = data;
		value_type = VECTOR;
	}


	/**
		getTag() returns the tag of the tree node.
		@precondition none
		@postcondition none
		@return The string representing this tree's tag value
	*/
	public String getTag()
	{
		return tag;
	}


	/**
		getValue() returns the value of the tree node.
		@precondition none
		@postcondition none
		@return The object holding this tree's value
	*/
	public Object getValue()
	{
		return value;
	}


	/**
		getValue() returns the value of the specified tag.
		@precondition none
		@postcondition none
		@param root_tag - the tag to find a value for
		@return The object holding the root tag's value
	*/
	public Object getValue(String root_tag)
	{
		Object data = null;

		// if this is the specified tag, return the value
		if (root_tag.equals(tag))
		{
			data = value;
		}
		else if (value_type == VECTOR) // otherwise check to see if my child tree has the value
		{
			// get the child tree and loop through it looking for the tag
			Vector children = (Vector)value;
			for (int i=0; i<children.size(); i++)
			{
				XMLTree child = (XMLTree)children.elementAt(i);
				Object child_value = child.getValue(root_tag);

				// if a value was found in a child tree, save it
				if (child_value != null)
					data = child_value;
			}
		}

		return data;
	}


	/**
		printTree() prints a formatted version of this tree and it's children to standard output.
		@precondition none
		@postcondition The full tree is now printed to standard output.
		@param none
	*/
	public void printTree()
	{
		printTree(0);
	}


	/**
		printTree() prints a formatted version of this tree and it's children to standard output.
		@precondition none
		@postcondition The full tree is now printed to standard output.
		@param nest_level - the level of nesting for this tree
	*/
	public void printTree(int nest_level)
	{
		for (int i=0; i<nest_level; i++)
			System.out.print(" ");
		System.out.print("<" + tag + ">    ");
		if (value_type == STRING)
		{
			System.out.println((String)value);
		}
		else if (value_type == BINARY_DATA)
		{
			System.out.println("[binary data]");
		}
		else if (value_type == VECTOR)
		{
			System.out.println("");
			Vector children = (Vector)value;
			for (int i=0; i<children.size(); i++)
			{
				XMLTree child = (XMLTree)children.elementAt(i);
				child.printTree(nest_level + 4);
			}
		}
	}
}
