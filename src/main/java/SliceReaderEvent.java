/*
 * Event carrying a row, a column and an arbitrary object, together with its source, each returned
 * by a getter; it is the argument type of SliceReaderListener's callback.
 */
import java.util.EventObject;

public class SliceReaderEvent extends java.util.EventObject
	{
	static final long serialVersionUID = 1;

    protected int row;
    protected int column;
    protected Object object;


    public SliceReaderEvent(Object source, int row, int column, Object object)
		{
		super(source);
        this.row = row;
        this.column = column;
        this.object = object;
		}


    public int getRow()
    	{
        return this.row;
		}

    public int getColumn()
    	{
        return this.column;
		}

    public Object getObject()
    	{
        return this.object;
		}
	}
