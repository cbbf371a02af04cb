import java.util.EventListener;

/**
 * Receives mouse events from the plot panel.
 */
public interface PlotPanelListener extends EventListener {
	/** Process a mouse event in the plotting panel. */
	public void mouseEventInPlotPanel(PlotPanelEvent e);
}
