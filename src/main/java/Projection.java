import java.awt.Point;
import java.util.Vector;

/**
 * Delegates each call to the one projection object chosen by the code in the ProjectionData at
 * construction time. Changing that data afterwards does not switch the projection.
 */
public class Projection
{
	private int projection;

	private CartesianProjection cartesian;
	private PolarProjection polar;
	private DualPolarProjection dual_polar;
	private OrthographicProjection orthographic;
	private MollweideProjection mollweide;
	private PartialEarthProjection partial_earth;

	final static int CARTESIAN = ProjectionData.CARTESIAN;
	final static int POLAR = ProjectionData.POLAR;
	final static int DUALPOLAR = ProjectionData.DUALPOLAR;
	final static int ORTHOGRAPHIC = ProjectionData.ORTHOGRAPHIC;
	final static int MOLLWEIDE = ProjectionData.MOLLWEIDE;
	final static int PARTIAL_EARTH = ProjectionData.PARTIAL_EARTH;

	/**
	 * Set up a Projection instance from information passed in
	 * a ProjectionData object.
	 */
	public Projection(ProjectionData data, int window_width, int window_height)
	{
		projection = data.getProjection();

		// Only the field that matches the code is created; all others stay null. An unrecognised
		// code creates none, and every getter then returns its fallback value.
		switch (projection)
		{
			case CARTESIAN:
				cartesian = new CartesianProjection(data, 
					window_width, window_height);
				break;
			case POLAR:
				polar = new PolarProjection(data, 
					window_width, window_height);
				break;
			case DUALPOLAR:
				dual_polar = new DualPolarProjection(data, 
					window_width, window_height);
				break;
			case ORTHOGRAPHIC:
				orthographic = new OrthographicProjection(data, 
					window_width, window_height);
				break;
			case MOLLWEIDE:
				mollweide = new MollweideProjection(data, 
					window_width, window_height);
				break;
			case PARTIAL_EARTH:
				partial_earth = new PartialEarthProjection(data, 
					window_width, window_height);
				break;
			default:
				// to be determined...
		}
	}

	/**
	 * Return the component's projection coordinates for a
	 * specified latitude and longitude.  For an unknown
	 * projection, they will be set to -32768, -32768.
	 */
	public Point getXY(float latitude, float longitude)
	{
		// -32768 serves as the "no position" marker for callers; any projection's result replaces
		// it.
		Point p = new Point(-32768, -32768);

		switch (projection)
		{
			case CARTESIAN:
				p = cartesian.getXY(latitude, longitude);
				break;
			case POLAR:
				p = polar.getXY(latitude, longitude);
				break;
			case DUALPOLAR:
				p = dual_polar.getXY(latitude, longitude);
				break;
			case ORTHOGRAPHIC:
				p = orthographic.getXY(latitude, longitude);
				break;
			case MOLLWEIDE:
				p = mollweide.getXY(latitude, longitude);
				break;
			case PARTIAL_EARTH:
				p = partial_earth.getXY(latitude, longitude);
				break;
			default:
				// to be determined...
		}

		return p;
	}

	/**
	 * Return the component's latitude for a
	 * specified Point (x, y).  For an unknown projection,
	 * it will be set to -32768.
	 */
	public float getLatitude(int x, int y)
	{
		float latitude = -32768;

		switch (projection)
		{
			case CARTESIAN:
				latitude = cartesian.getLatitude(x, y);
				break;
			case POLAR:
				latitude = polar.getLatitude(x, y);
				break;
			case DUALPOLAR:
				latitude = dual_polar.getLatitude(x, y);
				break;
			case ORTHOGRAPHIC:
				latitude = orthographic.getLatitude(x, y);
				break;
			case MOLLWEIDE:
				latitude = mollweide.getLatitude(x, y);
				break;
			case PARTIAL_EARTH:
				latitude = partial_earth.getLatitude(x, y);
				break;
			default:
				// to be determined...
		}

		return latitude;
	}

	/**
	 * Return the component's longitude for a
	 * specified Point (x, y).  For an unknown projection,
	 * it will be set to -32768.
	 */
	public float getLongitude(int x, int y)
	{
		float longitude = -32768;

		switch (projection)
		{
			case CARTESIAN:
				longitude = cartesian.getLongitude(x, y);
				break;
			case POLAR:
				longitude = polar.getLongitude(x, y);
				break;
			case DUALPOLAR:
				longitude = dual_polar.getLongitude(x, y);
				break;
			case ORTHOGRAPHIC:
				longitude = orthographic.getLongitude(x, y);
				break;
			case MOLLWEIDE:
				longitude = mollweide.getLongitude(x, y);
				break;
			case PARTIAL_EARTH:
				longitude = partial_earth.getLongitude(x, y);
				break;
			default:
				// to be determined...
		}

		return longitude;
	}

	/**
	 * Return the component's outline, as determined by that 
	 * component's projection, or null for an unknown projection.
	 */
	public Vector getOutline()
	{
		Vector v = null;

		switch (projection)
		{
			case CARTESIAN:
				v = cartesian.getOutline();
				break;
			case POLAR:
				v = polar.getOutline();
				break;
			case DUALPOLAR:
				v = dual_polar.getOutline();
				break;
			case ORTHOGRAPHIC:
				v = orthographic.getOutline();
				break;
			case MOLLWEIDE:
				v = mollweide.getOutline();
				break;
			case PARTIAL_EARTH:
				v = partial_earth.getOutline();
				break;
			default:
				// to be determined...
		}

		return v;
	}

	/**
	 * Return the gridline numbers for the current projection,
	 * or null for an unknown projection.
	 */
	public Vector getGridlineNumbers(int window_width, int window_height,
		float lat_interval1, float lon_interval1)
	{
		Vector v = null;

		switch (projection)
		{
			case CARTESIAN:
				v = cartesian.getGridlineNumbers(window_width,
					window_height, lat_interval1, lon_interval1);
				break;
			case POLAR:
				v = polar.getGridlineNumbers(window_width, 
					window_height, lat_interval1, lon_interval1);
				break;
			case DUALPOLAR:
				v = dual_polar.getGridlineNumbers(window_width, 
					window_height, lat_interval1, lon_interval1);
				break;
			case ORTHOGRAPHIC:
				v = orthographic.getGridlineNumbers(window_width, 
					window_height, lat_interval1, lon_interval1);
				break;
			case MOLLWEIDE:
				v = mollweide.getGridlineNumbers(window_width, 
					window_height, lat_interval1, lon_interval1);
				break;
			case PARTIAL_EARTH:
				v = partial_earth.getGridlineNumbers(window_width, 
					window_height, lat_interval1, lon_interval1);
				break;
			default:
				// to be determined...
		}

		return v;
	}

	/**
	 * Get the location String for the projection, or an
	 * empty String for an unknown projection.
	 */
	public String getLocationString()
	{
		String s = "";

		switch (projection)
		{
			case CARTESIAN:
				s = cartesian.getLocationString();
				break;
			case POLAR:
				s = polar.getLocationString();
				break;
			case DUALPOLAR:
				s = dual_polar.getLocationString();
				break;
			case ORTHOGRAPHIC:
				s = orthographic.getLocationString();
				break;
			case MOLLWEIDE:
				s = mollweide.getLocationString();
				break;
			case PARTIAL_EARTH:
				s = partial_earth.getLocationString();
				break;
			default:
				// to be determined...
		}

		return s;
	}

	/**
	 * Return the footprint sizes for the current projection.
	 * For an unknown projection, an array of 91 zeros is returned.
	 */
	public float[] getFootprintSizes()
	{
		// 91 entries cover indices 0 to 90. The fallback array is all zeros, and a delegate's
		// array replaces it.
		float footprints[] = new float[91];

		switch (projection)
		{
			case CARTESIAN:
				footprints = cartesian.getFootprintSizes();
				break;
			case POLAR:
				footprints = polar.getFootprintSizes();
				break;
			case DUALPOLAR:
				footprints = dual_polar.getFootprintSizes();
				break;
			case ORTHOGRAPHIC:
				footprints = orthographic.getFootprintSizes();
				break;
			case MOLLWEIDE:
				footprints = mollweide.getFootprintSizes();
				break;
			case PARTIAL_EARTH:
				footprints = partial_earth.getFootprintSizes();
				break;
			default:
				// No valid projection has been initialized yet.
		}

		return footprints;
	}
}
