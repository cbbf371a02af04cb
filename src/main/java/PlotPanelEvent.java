import java.util.EventObject;

/**
 * Mouse event in the plot panel, with pixel coordinates.
 */
public class PlotPanelEvent extends EventObject {
/* --------------------------------------------------------------------------- */
	static final long serialVersionUID = 1L;
/* --------------------------------------------------------------------------- */
        protected int           event_type;
        protected int           x;
        protected int           y;
	/**
	 * These codes are instance fields, not static constants. getEventType returns one of them.
	 */
	public int		MOUSE_PRESSED = 0;
	public int		MOUSE_RELEASED = 1;
	public int		MOUSE_MOVED = 2;
	public int		MOUSE_DRAGGED = 3;

/* --------------------------------------------------------------------------- */
	public PlotPanelEvent(Object source, int event_type, int x, int y) {
		super(source);
		this.event_type = event_type;
		this.x = x;
		this.y = y;
	}

/* --------------------------------------------------------------------------- */
/* Public Methods */
	/** Get integer representation of event_type.
	*	<ul>
	*	<li>0=mouse_pressed</li>
	*	<li>1=mouse_released</li>
	*	<li>2=mouse_moved</li>
	*	<li>3=mouse_dragged</li>
	*	</ul>
	*/
        public int getEventType() { return(event_type); }

	/** Return pixel x-location of a trigger event */
        public int getX() { return(x); }
	/** Return pixel y-location of a trigger event */
        public int getY() { return(y); }
}
