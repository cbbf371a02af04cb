import org.apache.commons.math3.util.FastMath;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * This class contains methods for converting pixels to lat/lon values and
 * vice versa using a Mollweide projection.<P>
 *
 */
public class MollweideProjection {

    private float                   fwidth,
                                    fheight;
    private float                   center_lon;
    private float                   zoom_factor;
    private float                   image_center_lat;
    private float                   image_center_lon;
    private float                   image_shift_x;
    private float                   image_shift_y;

    /**
     * Both centers come from integer division, so an odd size rounds down: width 805 gives 402.
     */
    private float                   center_adjust_x,
                                    adjustment_x;
    private int                     center_adjust_y;
    private float                   adjustment_y;
    /**
     * These are scratch results of getNormalXY; every call overwrites them.
     */
    private float                   normal_x;
    private float                   normal_y;




    /**
     * Construct a MollweideProjection object using the specified parameters.
     *
     * @param data A ProjectionData object containing information required
     *             by a MollweideProjection object.
     * @param width The width of the screen drawing areas.
     * @param height The height of the screen drawing areas.
     */
    public MollweideProjection(ProjectionData data, int width, int height) {

        fwidth = width;
        fheight = height;
        center_lon = data.getCenterLon();
        zoom_factor = data.getZoomFactor();
        image_center_lat = data.getImageCenterLat();
        image_center_lon = data.getImageCenterLon();

        //-------------------------------------------------------
        // The Mollweide projection is made up of 2:1 elliptical shape.
        // However, this projection has been plotted so that the normalized
        // plots are 2K by K in size.
        //-------------------------------------------------------

        center_adjust_x = width / 2;
        center_adjust_y = height / 2;

        //-------------------------------------------------------
        // Get x adjustment by normalizing the longitude to the draw area.
        //-------------------------------------------------------
        int       oob_x  = width - 4; // out of bounds x value
        double    lon    = 0.0;
        double    x_eq;

        x_eq = 2.828427125 * FastMath.toRadians(-179.9f) * FastMath.cos(lon) / Math.PI;
        double mincoord = x_eq;
        x_eq = 2.828427125 * FastMath.toRadians(179.9f)  * FastMath.cos(lon) / Math.PI;
        double maxcoord = x_eq;
        // With lon = 0 the cosine is 1, so plus or minus 179.9 degrees spans about -2.8268 to
        // 2.8268, 5.6537 in all. For width 804 that gives 800 / 5.6537, about 141.5 pixels per
        // unit across width - 4 pixels.
        adjustment_x = (float)oob_x / (float)(maxcoord - mincoord);

        //-------------------------------------------------------
        // Get y adjustment by determining displacements of -90 and 90 degrees.
        //-------------------------------------------------------
        double theta, y;

        theta = FastMath.asin(2.0 * FastMath.toRadians(90.0) / Math.PI);
        y = 1.414213562 * FastMath.sin(theta);
        double maxy = y;

        theta = FastMath.asin(2.0 * FastMath.toRadians(-90.0) / Math.PI);
        y = 1.414213562 * FastMath.sin(theta);
        double miny = y;

        // The vertical scale comes from the width, not the height, because the ellipse is 2:1 and
        // its full height is (width - 4) / 2. Here maxy - miny = 2*sqrt(2), about 2.828. For width
        // 804 this gives 400 / 2.828, about 141.4 pixels per unit, close to adjustment_x.
        adjustment_y = (((float)fwidth - 4.0f) / 2.0f) /
                       ((float)FastMath.abs(maxy - miny));

        //------------------------------------------------------------
        // In some instances the adjusted mins and maxes of latitudes
        // can exceed the limits of the height of the display area,
        // so readjust the adjustment_y if that is the case.
        //------------------------------------------------------------
        int highestDegPixelY = height - (center_adjust_y +
                                (int)(maxy * adjustment_y));
        int lowestDegPixelY = height - (center_adjust_y +
                               (int)(miny * adjustment_y));
        // Example: with width 804 and height 300, the north pole lands near 300 - (150 + 200) =
        // -50, above the area. The factor is then 300 / 400 = 0.75. Scaling both axes by it keeps
        // the 2:1 shape and makes the latitude span fill the height.
        if((highestDegPixelY < 0) || (lowestDegPixelY > height)) {
          //-------------------------------------------------------
          // Recompute "adjustment_y" to guarantee that everything fits.
          //-------------------------------------------------------
          float max = fheight / (adjustment_y * ((float)FastMath.abs(maxy - miny)));
          adjustment_y *= max;
          adjustment_x *= max;
        }

        //-------------------------------------------------------
        // Determine if the zoom factor is other than 1.  If so, then
        // we need to determine x and y adjustments so that the
        // position indicators will plot correctly.
        //-------------------------------------------------------
        if (zoom_factor == 1.0f) {
            image_shift_x = 0.0f;
            image_shift_y = 0.0f;
        } else {

            // This must run after center_lon is set, since getNormalXY subtracts it. A point p is
            // drawn at p * zoom - shift, so the image center lands at width/2, height/2.
            getNormalXY(image_center_lat, image_center_lon);
            float image_x = normal_x * zoom_factor;
            float image_y = normal_y * zoom_factor;

            image_shift_x = image_x - (float)fwidth/2.0f;
            image_shift_y = image_y - (float)fheight/2.0f;
        }
    }




    /**
     * Return the pixel location of a lat/lon point, using normalized data to determine.
     *
     * @param lat The latitude of the point.
     * @param lon The longitude of the point.
     * @return Return a pixel point given a latitude and longitude.
     */
    public Point getXY(float lat, float lon) {

        int       x = -32768,
                  y = -32768;

        //-------------------------------------------------------
        // If within limits, get x,y values.
        //-------------------------------------------------------
        if ((lat >= -90) && (lat <= 90) &&
            (lon >= -180) && (lon <= 180)) {

            getNormalXY(lat, lon);
            // Out-of-range or no-data input returns the point (-32768, -32768), never null.
            if ((normal_x != -32768.0F) && (normal_y != -32768.0F)) {

                //-------------------------------------------------------
                // If greater than magnification of 1 enabled, then set image pos.
                //-------------------------------------------------------
                if (zoom_factor > 1.0f) {
                    normal_x = (normal_x * zoom_factor) - image_shift_x;
                    normal_y = (normal_y * zoom_factor) - image_shift_y;
                }

                x = (int)normal_x;
                y = (int)normal_y;
            }
        }
        return new Point(x, y);
    }




    /**
     * Get normalized values of x and y from a lat and lon.
     *
     * @param lat The actual latitude value.
     * @param lon The actual longitude value.
     */
    private void getNormalXY(float lat, float lon) {

        double    x_eq,
                  y, theta,
                  lat_rad, lon_rad;

        normal_x = -32768.0F;
        normal_y = -32768.0F;
        if ((lat != -32768.0f) && (lon != -32768.0f)) {
            //-------------------------------------------------------
            // Shift the longitude relative to the center longitude,
            // wrapping it back into -180..180.
            //-------------------------------------------------------
            lon = (lon - center_lon);
            // One wrap step is enough only while lon - center_lon stays within plus or minus 360.
            // For example, lon 170 with center -20 gives 190, which wraps to -170.
            if(lon > 180) {
              lon = -180 + (lon - 180);
            } else if(lon < -180) {
              lon = 180 - (-180 - lon);
            }

            //-------------------------------------------------------
            // Mollweide alg. depends on radians.
            //-------------------------------------------------------
            lat_rad = FastMath.toRadians(lat);
            lon_rad = FastMath.toRadians(lon);

            // Theta solves 2*theta + sin(2*theta) = pi * sin(lat) by Newton iteration. Latitude 90
            // gives theta = pi/2 and so y = sqrt(2).
            if (FastMath.abs(lat) >= 90.0f) {
                theta = FastMath.copySign(Math.PI / 2.0, lat_rad);
            } else {
                double two_theta = 2.0 * lat_rad;
                double target = Math.PI * FastMath.sin(lat_rad);
                for (int i = 0; i < 50; i++) {
                    double delta = (two_theta + FastMath.sin(two_theta) - target)
                                   / (1.0 + FastMath.cos(two_theta));
                    two_theta -= delta;
                    if (FastMath.abs(delta) < 1.0e-10) {
                        break;
                    }
                }
                theta = two_theta / 2.0;
            }

            //-------------------------------------------------------
            // Caluclate x and y normalized equations.
            //-------------------------------------------------------
            x_eq = 2.828427125 * lon_rad * FastMath.cos(theta) / Math.PI;
            y = 1.414213562 * FastMath.sin(theta);
            normal_x = center_adjust_x +
                       (float)(adjustment_x * x_eq);
            // Screen y grows downward, so the projected y is flipped and the equator lands at
            // height - height/2.
            normal_y = (float)fheight -
                       (float)(center_adjust_y + (float)(adjustment_y * y));

            // Points left of the center column move 3 pixels right; the center column and the
            // right half do not.
            if (normal_x < center_adjust_x) {
                normal_x += 3.0f;
            }
        }
    }




    /**
     * Get the corresponding latitude value at a given x, y.
     *
     * @param x The given x location.
     * @param y The given y location.
     * @return float The latitude value at the given x, y.
     */
    public float getLatitude(int x, int y) {

        double    theta, y_eq;
        float     lat  = -32768, y_pos = y;

        //-------------------------------------------------------
        // Do reverse adjustment if zoom factor > 1.
        //-------------------------------------------------------
        if (zoom_factor > 1.0f) {
            // Undoes the getXY zoom step, since (y + shift) / zoom reverses y * zoom - shift.
            y_pos = y_pos + image_shift_y;
            y_pos = y_pos / zoom_factor;
        }

        //-------------------------------------------------------
        // Determine the original y using the adjustment coefficients
        // derived by the aspect ratio and range.
        //-------------------------------------------------------
        y_eq = (double)(-1.0f * (y_pos - center_adjust_y)) / adjustment_y;

        //-------------------------------------------------------
        // Compute the latitude.
        //-------------------------------------------------------
        if ((y_eq / 1.414213562 >= -1.0)
            && (y_eq / 1.414213562 <= 1.0)) {
            // Example: the top row, y_eq = sqrt(2), gives theta = pi/2 and (pi + 0) / pi = 1, so
            // 90 degrees. The flip above mirrors getNormalXY exactly only for an even height,
            // where fheight - center_adjust_y equals center_adjust_y.
            theta = FastMath.asin(y_eq / 1.414213562);
            lat = (float)FastMath.toDegrees(FastMath.asin((2*theta + FastMath.sin(2*theta)) / Math.PI));
        }

        return lat;
    }




    /**
     * Get the corresponding longitude value at a given x, y.
     *
     * @param x The given x location.
     * @param y The given y location.
     * @return float The longitude value at the given x, y.
     */
    public float getLongitude(int x, int y) {

        double    x_eq, y_eq;
        float     lon = -32768, x_pos = x, y_pos = y;

        //-------------------------------------------------------
        // Do reverse adjustment if zoom factor > 1.
        //-------------------------------------------------------
        if (zoom_factor > 1.0f) {
            x_pos = x_pos + image_shift_x;
            x_pos = x_pos / zoom_factor;
        }

        if (zoom_factor > 1.0f) {
            y_pos = y_pos + image_shift_y;
            y_pos = y_pos / zoom_factor;
        }

        //-------------------------------------------------------
        // Determine the original x and y using the adjustment coefficients
        // derived by the aspect ratio and range.
        //-------------------------------------------------------
        x_eq = (double)(x_pos - center_adjust_x) / adjustment_x;
        y_eq = (double)(-1.0f * (y_pos - center_adjust_y)) / adjustment_y;

        //-------------------------------------------------------
        // compute the longitude.
        //-------------------------------------------------------
        if ((y_eq / 1.414213562 >= -1.0)
            && (y_eq / 1.414213562 <= 1.0)) {

            // A pixel outside the ellipse gives an absolute value above 180 and so returns -32768.
            // Near the poles cos(theta) tends to 0, so any column off the central meridian ends up
            // there too.
            float max = (float)FastMath.toDegrees((x_eq * Math.PI)
                        / (2.828427125 * FastMath.cos(FastMath.asin(y_eq / 1.414213562))));
            if ((max < -180.0F) || (max > 180.0F)) {
                lon = -32768;
            } else {
                lon =  max + center_lon;

                //-------------------------------------------------------
                // Wrap the longitude back into -180..180.
                //-------------------------------------------------------
                if(lon > 180) {
                  lon = -180 + (lon - 180);
                } else if(lon < -180) {
                  lon = 180 - (-180 - lon);
                }
            }
        }

        return lon;
    }




    /**
     * Return the outline values of the latitude and longitude values.
     *
     * @return Vector the outline values of lat/lon.
     */
    public Vector<Point> getOutline() {

        Vector<Point> value = new Vector<>();

        //-------------------------------------------------------
        // Generate outline points every 0.1 degree with center_lon
        // temporarily set to 0.
        //-------------------------------------------------------
        float     save_center_lon = center_lon;
        // With center_lon at 0, plus and minus 180 fall on the ellipse edge; otherwise the wrap in
        // getNormalXY would move them inside the map. The field is restored before returning.
        center_lon = 0.0f;

        //-------------------------------------------------------
        // compute right ess outline.
        //-------------------------------------------------------
        for (float lat = -90.0f; lat <= 90.0f; lat = lat + 0.1f) {
            // The right edge runs south to north and the left edge north to south, so the points
            // form one continuous loop.
            value.add(getXY(lat, 180.0f));
        }

        //-------------------------------------------------------
        // compute left ess outline.
        //-------------------------------------------------------
        for (float lat = 90.0f; lat >= -90.0f; lat = lat - 0.1f) {
            value.add(getXY(lat, -180.0f));
        }

        //-------------------------------------------------------
        // Restore center_lon.
        //-------------------------------------------------------
        center_lon = save_center_lon;

        return value;
    }




    /**
     * Return a vector containing gridline locations and graphic numbers. <P>
     *
     * This method returns a vector containing three elements: <br><ul>
     * <li>Element 0 is a vector containing lat/lon values (formatted in strings)
     * <li>Element 1 is a vector of corresponding X,Y positions (as Point objects)
     * <li>Element 2 is a vector of corresponding types ("lon" or "lat")
     * </ul>
     *
     * The entries at the same index in each of the three vectors belong together.
     *
     * @param width Width of the viewable area.
     * @param height Height of the viewable area.
     * @param lat_interval The latitude interval to generate numbers on (e.g.
     *                        every 5 degrees, every 10 degrees).
     * @param lon_interval The longitude interval to generate numbers on (e.g.
     *                        every 5 degrees, every 10 degrees).
     * @return Vector A vector containing three vector elements.
     */
    public Vector<Vector> getGridlineNumbers(int width, int height, float lat_interval, float lon_interval) {

        // lat_interval and lon_interval must be above zero; zero or a negative value never ends
        // the loops below.
        Vector<Vector> value = new Vector<>();

        Vector<String>  labels    = new Vector<>();
        Vector<Point>   points    = new Vector<>();
        Vector<String>  types     = new Vector<>();
        Rectangle       rectangle = new Rectangle(0, 0, width, height);

        Point           pt;
        String          longitude;

        //-------------------------------------------------------
        // generate longitude entries.  Fill out on right side first.
        //-------------------------------------------------------
        for (float lon = 0.0f; lon <= 180.0f; lon += lon_interval) {
            pt = getXY(0.0f, lon);
            if (image_center_lat >= 0.0f) {
                // A meridian label starts at the equator and steps 0.25 degrees toward the
                // hemisphere of image_center_lat, up to about 80 degrees. It stops at the first
                // point inside the rectangle. If none is inside, no label is added for that
                // meridian.
                for (float lat=0.0f; lat<=80.0f; lat+=0.25f) {
                    if (rectangle.contains(pt.x, pt.y) == true) {
                        break;
                    } else {
                        pt = getXY(lat + 0.25f, lon);
                    }
                }
            } else {
                for (float lat=0.0f; lat>=-80.0f; lat-=0.25f) {
                    if (rectangle.contains(pt.x, pt.y) == true) {
                        break;
                    } else {
                        pt = getXY(lat - 0.25f, lon);
                    }
                }
            }

            if (rectangle.contains(pt.x, pt.y) == true) {
                points.add(pt);
                // Keeps two decimals by truncation, so 22.567 gives "22.56". A whole-number
                // interval prints plain integers such as "15".
                longitude = "" + ((int)(lon * 100.0f)/100.0f);
                if (((float)lon_interval % 1.0f) == 0.0f) {
                    longitude = "" + ((int)lon);
                }
                labels.add(longitude);
                types.add("lon");
            }
        }

        for (float lon = 0.0f; lon >= -180.0f; lon -= lon_interval) {

            //-------------------------------------------------------
            // Skip zero value since we already processed one with
            // the values above.
            //-------------------------------------------------------
            if (lon == 0.0f) {
                continue;
            }

            pt = getXY(0.0f, lon);
            if (image_center_lat >= 0.0f) {
                for (float lat=0.0f; lat<=80.0f; lat+=0.25f) {
                    if (rectangle.contains(pt.x, pt.y) == true) {
                        break;
                    } else {
                        pt = getXY(lat + 0.25f, lon);
                    }
                }
            } else {
                for (float lat=0.0f; lat>=-80.0f; lat-=0.25f) {
                    if (rectangle.contains(pt.x, pt.y) == true) {
                        break;
                    } else {
                        pt = getXY(lat - 0.25f, lon);
                    }
                }
            }

            if (rectangle.contains(pt.x, pt.y) == true) {
                points.add(pt);
                longitude = "" + ((int)(lon * 100.0f)/100.0f);
                if (((float)lon_interval % 1.0f) == 0.0f) {
                    longitude = "" + ((int)lon);
                }
                labels.add(longitude);
                types.add("lon");
            }
        }


        //-------------------------------------------------------
        // generate latitude entries.
        //-------------------------------------------------------
        for (float lat = 0.0f; lat < 90.0f; lat += lat_interval) {
            // Latitude labels sit along image_center_lon. The strict bounds mean the poles are
            // never labelled.
            pt = getXY(lat, image_center_lon);
            if (rectangle.contains(pt.x, pt.y) == true) {
                points.add(pt);
                longitude = "" + ((int)(lat * 100.0f)/100.0f);
                if (((float)lat_interval % 1.0f) == 0.0f) {
                    longitude = "" + ((int)lat);
                }
                labels.add(longitude);
                types.add("lat");
            }
        }

        for (float lat = 0.0f; lat > -90.0f; lat -= lat_interval) {

            //-------------------------------------------------------
            // Skip zero value since we already processed one with
            // the values above.
            //-------------------------------------------------------
            if (lat == 0.0f) {
                continue;
            }

            pt = getXY(lat, image_center_lon);
            if (rectangle.contains(pt.x, pt.y) == true) {
                points.add(pt);
                longitude = "" + ((int)(lat * 100.0f)/100.0f);
                if (((float)lat_interval % 1.0f) == 0.0f) {
                    longitude = "" + ((int)lat);
                }
                labels.add(longitude);
                types.add("lat");
            }
        }

        //-------------------------------------------------------
        // Add everything to the master vector.
        //-------------------------------------------------------
        value.add(labels);
        value.add(points);
        value.add(types);

        return value;
    }




    /**
     * Return a location string based on the lat/lon of the current image.
     */
    public String getLocationString() {

        String  lon_string;

        //-------------------------------------------------------
        // Truncate values to one decimal place only.
        //-------------------------------------------------------
        float lat = (int)(image_center_lat * 10.0f) / 10.0f;
        float lon = (int)(image_center_lon * 10.0f) / 10.0f;

        //-------------------------------------------------------
        // Force lat value = 0 if zoom factor = 1 since this is the
        // zoomed out level.
        //-------------------------------------------------------
        if (zoom_factor == 1.0f) {
            lat = 0.0f;
        }

        //-------------------------------------------------------
        // Use Math.abs since this is taken care of by the convention
        // of ending the string with N,S,E,W (for North, South, East, West).
        //-------------------------------------------------------
        String lat_string = "" + Math.abs(lat);
        lon_string = "" + Math.abs(lon);
        // The letter follows the untruncated center, so -0.05 prints "0.0S" and an exact 0 gets no
        // letter. It also follows image_center_lat when zoom 1 forces the number to 0.0.
        if (image_center_lat < 0.0f) {
            lat_string += "S";
        } else if (image_center_lat > 0.0f) {
            lat_string += "N";
        }

        if (image_center_lon < 0.0f) {
            lon_string += "W";
        } else if (image_center_lon > 0.0f) {
            lon_string += "E";
        }

        String value = "Center Point: " + lat_string + "/" + lon_string;
        if (zoom_factor > 1.0f) {
            String zoom_string = "" + (int)zoom_factor;
            if ((zoom_factor % 1.0f) != 0.0f) {
                zoom_string = "" + ((int)(zoom_factor*10.0f))/10.0f;
              }
            value += "  (zoom: " + zoom_string + "x)";
        }

        return value;
    }




    /**
     * Let the caller know what sizes are appropriate for the footprints.
     *
     * @return float Sizes.
     */
    public float[] getFootprintSizes() {

        float[]   sizes = new float[91];

        //-------------------------------------------------------
        // Fill it up with the size at 1 deg.
        //-------------------------------------------------------
        for (int i=0; i<=90; i++) {
            // All 91 entries hold the same value, zoom_factor.
            sizes[i] = 1.0f * zoom_factor;
        }

        //-------------------------------------------------------
        // Return the sizes asked for.
        //-------------------------------------------------------
        return sizes;
    }

}
