/*
 * Event from the frame sorter carrying a frame index and whether the undo menu item should be
 * enabled.
 */
import java.util.EventObject;

public class FrameSorterEvent
	extends EventObject
{
	protected int frame_number;
	protected boolean enable_undo_menu;

	public FrameSorterEvent(Object source, int f_num, boolean num)
	{
			super(source);
			frame_number = f_num;
			enable_undo_menu = num;
	}

	/**
	 * Leaves the frame number 0 and the undo flag false.
	 */
	public FrameSorterEvent(Object source)
	{
			super(source);
	}

	public int getFrameNumber()
	{ return frame_number; }

	public boolean enableUndoMenu()
	{ return enable_undo_menu; }

}
