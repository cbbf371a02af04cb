/*
 * Event carrying a source object and a pressure value; the source is kept both by EventObject and
 * in the window field.
 */
import java.util.EventObject;

public class ProfileGraphPanelEvent extends EventObject
{
	static final long serialVersionUID = 1;

	protected Object window;
	protected float pressure;

	public ProfileGraphPanelEvent(Object window, float pressure)
	{
		super(window);
		this.window = window;
		this.pressure = pressure;
	}

	public Object eventSource()
	{
		return window;
	}

	public float getPressure()
	{
		return pressure;
	}
}
