/*
 * Rasterizes geolocated data values into a width-by-height float grid indexed [x][y], where every
 * cell starts at -32768 and keeps whatever sample last covered it. In sequential mode the
 * constructor builds one Projection and a per-latitude footprint radius table. Each valid sample
 * then becomes a filled ellipse, which drawOval draws as vertical lines through drawLine. In
 * gridded mode each valid sample is a lat/lon cell whose four projected corners form a polygon
 * that is scan-filled. The mode is fixed at construction, addData routes every call by it, and
 * callers read the result through getRawData.
 */
import java.awt.Point;
import java.awt.Polygon;
import java.util.BitSet;

public class ImageRenderer {

    private int				width;
    private int 			height;

    private ProjectionData	proj_data;
    private boolean 		data_is_sequential;

    private float 			spot_size;
    private float			grid_size_x, grid_size_y;

    /**
     * Filled with -32768 so unwritten pixels can be told apart; getRawData hands out this same
     * array, so a caller holding it sees the effect of later addData calls.
     */
    private float[][]		raw_data;
    /**
     * Indexed by whole degrees of absolute latitude, 0 through 90, and set only in sequential
     * mode.
     */
    private float[]			radius_at_lat;
    private Projection 		projection;

    static final int BYTE		= 0;
    static final int SHORT		= 1;
    static final int INTEGER	= 2;
    static final int FLOAT		= 4;
    static final int DOUBLE		= 5;

    public ImageRenderer(int width, int height, ProjectionData proj_data,
			 boolean data_is_sequential, float spot_size,
			 float grid_size_x, float grid_size_y) {
	this.width 	= width;
	this.height 	= height;
	this.proj_data	= proj_data;
	this.data_is_sequential 	= data_is_sequential;
	this.spot_size	= spot_size;
	this.grid_size_x = grid_size_x;
	this.grid_size_y = grid_size_y;
	raw_data	= new float[this.width][this.height];
	for (int i = 0; i < this.width; i++) {
	    for (int j = 0; j < this.height; j++) {
		raw_data[i][j] = -32768.0f;
	    }
	}
	// Only sequential mode needs the shared Projection and footprint table; gridded mode builds
	// its own Projection on each call, so both fields stay null otherwise.
	if (this.data_is_sequential) {
	    projection =
		new Projection(this.proj_data, this.width, this.height);
	    radius_at_lat = projection.getFootprintSizes();

	    // Footprint scaling only applies to projections 0 and 99
	    if (this.proj_data.getProjection() != ProjectionData.CARTESIAN &&
		this.proj_data.getProjection() != ProjectionData.PARTIAL_EARTH) {
		return;
	    }
	    // Each of the 91 entries is scaled by 1.25 times spot_size and the smallest result is
	    // kept; raw radii 2 and 3 with spot_size 1 give 2.5 and 3.75, and every entry becomes 2.5.
	    // The early return above leaves the table unscaled for other projections.
	    float rad_min = Float.MAX_VALUE;
	    for (int i = 0; i <= 90; i++) {
		radius_at_lat[i] = radius_at_lat[i] * 1.25f * spot_size;
		rad_min = Math.min(radius_at_lat[i], rad_min);
	    }
	    // Make all points the same size
	    for (int i = 0; i <= 90; i++) {
		radius_at_lat[i] = rad_min;
	    }
	}
    }

    public float[][] getRawData() {
	return raw_data;
    }

    public void addData(BitSet valid_mask, float[] abs_lat, float[] abs_lon,
			float[] data) {
	if (data_is_sequential) {
	    addDataToSequentialImage(valid_mask, abs_lat, abs_lon, data);
	}
	else {
	    addDataToGriddedImage(valid_mask, abs_lat, abs_lon, data);
	}
    }

    /**
     * In sequential mode this overload uses the already projected points and ignores abs_lon; in
     * gridded mode it ignores points.
     */
    public void addData(BitSet valid_mask, Point[] points, float[] abs_lat,
			float[] abs_lon, float[] data) {
	if (data_is_sequential) {
	    addDataToSequentialImage(valid_mask, points, abs_lat, data);
	}
	else {
	    addDataToGriddedImage(valid_mask, abs_lat, abs_lon, data);
	}
    }

    private void addDataToSequentialImage(BitSet valid_mask, float[] abs_lat,
					  float[] abs_lon, float[] data) {
        int dimension_size = abs_lat.length;
	for (int i = 0; i < dimension_size; i++) {
	    if (valid_mask.get(i)) {
	        Point p	= projection.getXY(abs_lat[i], abs_lon[i]);
	        // The cast truncates toward zero before abs is taken, so -45.7 degrees looks up entry
	        // 45; a latitude must lie within plus or minus 90 to stay inside the table.
	        int r	= Math.abs((int) abs_lat[i]);
	        if (p.x != -32768 &&
		    p.y != -32768) {
		    drawOval(p.x, p.y, radius_at_lat[r], data[i]);
	        }
	    }
        }
    }

    private void
    addDataToSequentialImage(BitSet valid_mask, Point[] points,
			     float[] abs_lat, float[] data) {
        int dimension_size = abs_lat.length;
	for (int i = 0; i < dimension_size; i++) {
	    if (valid_mask.get(i)) {
		int r	= Math.abs((int) abs_lat[i]);
		if (points[i].x != -32768 &&
		    points[i].y != -32768) {
		    drawOval(points[i].x, points[i].y,
			     radius_at_lat[r], data[i]);
		}
	    }
        }
    }

    private void addDataToGriddedImage(BitSet valid_mask, float[] abs_lat,
			       float[] abs_lon, float[] data) {
	// A new Projection object is created every time this method is
	// called on gridded data
	Projection proj = new Projection(proj_data, width, height);

        // BitSet.length() is one past the highest set bit, so the loop ends at the last valid cell
        // and not at the end of the data arrays.
        for (int i = 0; i < valid_mask.length(); i++) {
	    if (valid_mask.get(i)) {
		// The sample is the cell's north-west corner, and the other corners lie grid_size_x east
		// and grid_size_y south, so the polygon runs NW, NE, SE, SW.
		Point p0 = proj.getXY(abs_lat[i], abs_lon[i]);
		Point p1 = proj.getXY(abs_lat[i], abs_lon[i] + grid_size_x);
		Point p2 = proj.getXY(abs_lat[i] - grid_size_y,
				      abs_lon[i] + grid_size_x);
		Point p3 = proj.getXY(abs_lat[i] - grid_size_y,
				      abs_lon[i]);
		// An east corner that projects to the left of the west corner means the cell crosses the
		// image's side edge.
		if (p0.x > p1.x) {
		    // Cells that wrap around the image edge are skipped
		    // for these projections
		    switch (proj_data.getProjection()) {
		    case 0:
		    case 4:
			p0.x = -32768;
			break;
		    case 99:
			p0.x = -32768;
			break;
		    }
		}
		// A value of -32768 in any coordinate, whether it came from getXY or from the wrap check
		// above, drops the whole cell.
		if (p0.x == -32768 || 
		    p0.y == -32768 ||
		    p1.x == -32768 || 
		    p1.y == -32768 ||
		    p2.x == -32768 || 
		    p2.y == -32768 ||
		    p3.x == -32768 || 
		    p3.y == -32768) continue;
		Polygon p = new Polygon();
		p.addPoint(p0.x, p0.y);
		p.addPoint(p1.x, p1.y);
		p.addPoint(p2.x, p2.y);
		p.addPoint(p3.x, p3.y);
		// Now figure out the bounds of the polygon
		int min_dim1, max_dim1, min_dim2, max_dim2;
		min_dim1 =
		    Math.min(Math.min(Math.min(p0.y, p1.y), p2.y), p3.y);
		max_dim1 =
		    Math.max(Math.max(Math.max(p0.y, p1.y), p2.y), p3.y);
		min_dim2 = 
		    Math.min(Math.min(Math.min(p0.x, p1.x), p2.x), p3.x);
		max_dim2 =
		    Math.max(Math.max(Math.max(p0.x, p1.x), p2.x), p3.x);
		// Now let's figure out which pixels are actually within the 
		// polygon
		for (int j = min_dim1; j <= max_dim1; j++) {
		    if (j < 0 || j >= height) continue;
		    for (int k = min_dim2; k <= max_dim2; k++) {
			if (k < 0 || k >= width) continue;
			if (p.contains(k, j)) {
			    raw_data[k][j] = data[i];
			}
		    }
		}
	    }
	}
    }

    private void drawOval(int x, int y, float radius, float intensity) {
	// A footprint under 0.75 pixel sets a single pixel, clipped to the image.
	if (radius < 0.75f) {
	    if (x < 0 || x >= width || y < 0 || y >= height) return;
	    raw_data[x][y] = intensity;
	}
	else {
	    // The ellipse is half as tall as it is wide, or three quarters as tall when radius is
	    // below 4. Because |i| never exceeds radius, the sqrt argument stays non-negative. For
	    // radius 2: y_radius is 1.5 and factor is 0.5625, so columns i=0 and i=±1 span y-1 to y+1,
	    // and columns i=±2 cover only y.
	    int x_radius = (int) radius;
	    float y_radius = 0.5f * radius;
	    if (radius < 4) y_radius *= 1.5f;
	    float x_radius_2 = radius*radius;
	    float y_radius_2 = y_radius*y_radius;
	    float factor = y_radius_2/x_radius_2;
	    for (int i = -x_radius; i <= x_radius; i++) {
		// j^2 = y_radius_2 * (1 - i^2/x_radius_2);
		int j = (int) Math.sqrt(y_radius_2 - factor * (i * i));
		drawLine(x + i, y - j, x + i, y + j, intensity);
	    }
	}
    }

    private void drawLine(int x_0, int y_0, int x_1, int y_1,
			  float intensity) {
	// This is integer Bresenham stepping along the longer axis, and a vertical line (dx 0) takes
	// the second branch. Each pixel is clipped on its own, so a line partly off the image still
	// draws its visible part.
	int dx = x_1 - x_0;
	int dy = y_1 - y_0;
	int sx = 1, sy = 1;
	int x = x_0;
	int y = y_0;
	if (dx < 0) {
	    dx = -dx;
	    sx = -1;
	}
	if (dy < 0) {
	    dy = -dy;
	    sy = -1;
	}
	if (dx > dy) {
	    int incr1 = 2 * dy;
	    int incr2 = 2 * (dy - dx);
	    int d = incr1 - dx;
	    while (x != x_1) {
		if (x >= 0 && x < width && y >= 0 && y < height) {
		    raw_data[x][y] = intensity;
		}
		if (d > 0) {
		    y += sy;
		    d += incr2;
		}
		else {
		    d += incr1;
		}
		x += sx;
	    }
	}
	else {
	    int incr1 = 2 * dx;
	    int incr2 = 2 * (dx - dy);
	    int d = incr1 - dy;
	    while (y != y_1) {
		if (x >= 0 && x < width && y >= 0 && y < height) {
		    raw_data[x][y] = intensity;
		}
		if (d > 0) {
		    x += sx;
		    d += incr2;
		}
		else {
		    d += incr1;
		}
		y += sy;
	    }
	}
	// Both loops stop before reaching the endpoint, so it is written here; this also makes a
	// zero-length line draw one pixel.
	if (x_1 >= 0 && x_1 < width && y_1 >= 0 && y_1 < height) {
	    raw_data[x_1][y_1] = intensity;
	}
    }
}
