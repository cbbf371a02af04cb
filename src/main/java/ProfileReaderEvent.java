/*
 * Event carrying a source plus a row index, a column index and one arbitrary object, passed to
 * ProfileReaderListener.profileDataRead.
 */
import java.util.EventObject;

/**
* The ProfileReaderEvent class defines an event from a ProfileReader
**/
public class ProfileReaderEvent extends EventObject
{
	static final long serialVersionUID = 1;
	
	protected int row;
	protected int column;
	protected Object object;

	public ProfileReaderEvent(Object o, int row, int col, Object obj_arr)
	{
		super(o);
		this.row = row;
		column = col;
		object = obj_arr;
	}

	public int getRow()
	{
		return row;
	}

	public int getColumn()
	{
		return column;
	}

	public Object getObject()
	{
		return object;
	}
}
