import org.apache.commons.math3.util.FastMath;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Maps latitude/longitude to pixels on an orthographic disc fitted to the frame, and back again.
 * -32768 marks "no value" on both input and output. getNormalXY returns its results through
 * fields, and getOutline temporarily changes the center, so one instance must not be used from
 * several threads at once.
 */
public class OrthographicProjection {
   // Frame dimensions in pixels
   private float fwidth, fheight;
   
   // These variables hold the most recent center latitude/longitude and zoom factor values
   private float center_lat, center_lon;
   private float zoom_factor;
   
   // These store the geographic center point of the image
   private float image_center_lat, image_center_lon;

   // The image_shift_x-y variables store the number of pixels by which
   // the image was shifted downward and to the right after zooming.
   private float image_shift_x, image_shift_y;
   
   // These are just convenient to store
   private float center_adjust_x, center_adjust_y;
   private float adjustment_x, adjustment_y;
   
   // These are used to get the result of getNormalXY()
   private float normal_x, normal_y;
   
   /**
    * π/180.
    */
   private final double DEGRAD = 0.0174532925; // conversion factor from degrees to radians
   private final double EMEANR = 6371.004;     // mean earth radius in km
   private final double BOUND1 = 3.141592653589793;   // pi
   private final double BOUND2 = -3.141592653589793;  // -pi
   private final double DIF360 = 6.283185307179586;   // 2*pi
   
   public OrthographicProjection(ProjectionData data, int width, int height) {
      fwidth = width;
      fheight = height;
      
      center_lat = data.getCenterLat();
      center_lon = data.getCenterLon();
      zoom_factor = data.getZoomFactor();
      
      image_center_lat = data.getImageCenterLat();
      image_center_lon = data.getImageCenterLon();

      // Integer division
      center_adjust_x = width / 2;
      center_adjust_y = height / 2;
      // The disc spans min_xy pixels, which leaves a 2-pixel margin on each side of the shorter
      // frame dimension.
      int min_xy = Math.min(width, height) - 4;

      double phi = Math.toRadians(0);
      double lam = Math.toRadians(0);
      double lat1 = Math.toRadians(-90);
      double lat2 = Math.toRadians(90);
      double lonR = Math.toRadians(0);
      
      double ct1 = Math.cos(lam) * Math.sin(lat1);
      double ct2 = Math.cos(lam) * Math.sin(lat2);
      // ct1 = sin(-90°) = -1 and ct2 = 1, so this is min_xy / 2, the pixels per unit radius. A
      // 400x300 frame gives min_xy 296 and 148 px.
      adjustment_x = ((float)min_xy) / ((float)(ct2 - ct1));

      phi = Math.toRadians(0);
      lam = Math.toRadians(0);
      lat1 = Math.toRadians(90);
      lat2 = Math.toRadians(-90);
      lonR = Math.toRadians(0);
      
      ct1 = Math.cos(lam) * Math.sin(lat1) - Math.sin(phi) * Math.cos(lat1) * Math.cos(lonR);
      ct2 = Math.cos(lam) * Math.sin(lat2) - Math.sin(phi) * Math.cos(lat2) * Math.cos(lonR);
      // With phi = 0 the second terms vanish and |1 - (-1)| = 2, so this equals adjustment_x and
      // the disc is round.
      adjustment_y = ((float)min_xy) / (float)Math.abs(ct1 - ct2);
      
      // Shifts are applied only when the zoom exceeds 1.
      if (zoom_factor == (float)1) {
         image_shift_x = (float)0;
         image_shift_y = (float)0;
      } else {
         // Zoomed image will be shifted from upper left, so calculate it.
         this.getNormalXY(image_center_lat, image_center_lon);
         float zoom_center_x = normal_x * zoom_factor;
         float zoom_center_y = normal_y * zoom_factor;
         // The shift puts the zoomed image center at the middle of the frame.
         image_shift_x = zoom_center_x - ((float)fwidth/(float)2);
         image_shift_y = zoom_center_y - ((float)fheight/(float)2);
      }
   }

   /**
    * Returns (-32768, -32768) when the point has no value or lies on the far side.
    */
   public Point getXY(float lat, float lon) {
      int x = -32768;
      int y = -32768;
      
      this.getNormalXY(lat, lon);
      
      // Check for no value
      if ((normal_x != -32768.0f) &&
          (normal_y != -32768.0f)) {
         
         // Handle the case where the image is zoomed and shifted.
         if (zoom_factor > 1.0f) {
            // First scale the un-shifted x & y.
            // Then subtract the amount by which the image was shifted down and to the right.
            normal_x = (normal_x * zoom_factor) - image_shift_x;
            normal_y = (normal_y * zoom_factor) - image_shift_y;
         }
         // The cast truncates toward zero.
         x = (int)normal_x;
         y = (int)normal_y;
      }
      return new Point(x, y);
   }

   private void getNormalXY(float lat, float lon) {
       double distance = 999.99;
       
       // Set the sentinel first so every early return leaves "no value".
       normal_x = -32768.0f;
       normal_y = -32768.0f;
       
       // Leave if there's no value
       if ((lat == -32768.0f) ||
           (lon == -32768.0f)) {
          return;
       }
       
       // Check if it's too far away from the center
       distance = calculateDistance(lat, lon, center_lat, center_lon);
       // The negated test also rejects NaN. With EMEANR a quarter great circle is π/2 × 6371.004 ≈
       // 10007.5 km, so this keeps the near hemisphere plus about 10 km; anything farther stays at
       // -32768.
       if (!(distance <= 10018)) {
          return;
       }
       
       // Adjust longitude difference from center to be -180 to +180
       float center_lon_relative = lon - center_lon;
       if (center_lon_relative > +180) {
          center_lon_relative = -180 + (center_lon_relative - 180);
       } else if (center_lon_relative < -180) {
          center_lon_relative = +180 - (-180 - center_lon_relative);
       }
      
       double phi = FastMath.toRadians(lat);
       double lam = FastMath.toRadians(center_lon_relative);
       double lat0 = Math.toRadians(center_lat);
       double lon0 = 0.0;
       
       double ct1 = FastMath.cos(phi) * FastMath.sin(lam - lon0);
       double ct2 = FastMath.cos(lat0) * FastMath.sin(phi) -
           (FastMath.sin(lat0) * FastMath.cos(phi) * FastMath.cos(lam) - lon0);

       normal_x = center_adjust_x + (float)(adjustment_x * ct1);
       // Screen y grows downward, so the projected y is flipped against the frame height.
       normal_y = fheight - (center_adjust_y + (float)(adjustment_y * ct2));
   }

   private double calculateDistance(float lat1, float lon1, float lat2, float lon2) {
      double distance = 999.99;
      
      double lat1_rad = lat1 * DEGRAD;
      double lon1_rad = lon1 * DEGRAD;
      double lat2_rad = lat2 * DEGRAD;
      double lon2_rad = lon2 * DEGRAD;
      
      double dlon = lon1_rad - lon2_rad;
      if (dlon > BOUND1) {
         dlon = dlon - DIF360;
      }
      if (dlon < BOUND2) {
         dlon = dlon + DIF360;
      }
      
      double cos_d = FastMath.sin(lat1_rad)*FastMath.sin(lat2_rad) +
            FastMath.cos(lat1_rad)*FastMath.cos(lat2_rad)*FastMath.cos(dlon);
      // Rounding can push cos_d slightly past ±1, and acos would then return NaN.
      cos_d = FastMath.min(FastMath.max(cos_d, -1.0), 1.0);
      double temp1 = FastMath.acos(cos_d);

      distance = temp1 * EMEANR;
      
      return distance;
   }

   public float getLatitude(int xi, int yi) {
      float latitude = -32768.0f;

      // Prepare two new variables which start with xi and yi, but may
      // be changed if zoomed.
      float xx = (float)xi;
      float yy = (float)yi;
      
      // Handle shifted & zoomed images
      if (zoom_factor > 1) {
         // Undo getXY's zoom: add the shift back, then divide by the zoom.
         xx = (xx + image_shift_x) / zoom_factor;
      }
      if (zoom_factor > 1) {
         yy = (yy + image_shift_y) / zoom_factor;
      }
      
      double ux = (double)(xx - center_adjust_x);
      ux = ux / (double)adjustment_x;
      // Negated because screen y grows downward.
      double uy = (double)(-1 * (yy - center_adjust_y));
      uy = uy / (double)adjustment_y;

      double phi0 = FastMath.toRadians(center_lat);
      double rho = FastMath.sqrt(ux*ux + uy*uy);
      double c = FastMath.asin(rho);
      // rho >= 1 lies outside the disc, so the latitude stays -32768.
      if (rho < 1) {
         double temp1 = FastMath.cos(c) * FastMath.sin(phi0);
         double temp2 = (rho == 0) ? 0.0 : (uy * FastMath.sin(c) * FastMath.cos(phi0))/rho;
         double phi = FastMath.asin(temp1 + temp2);
         phi = FastMath.toDegrees(phi);
         latitude = (float)phi;
      }
      return latitude;
   }

   public float getLongitude(int xi, int yi) {
      float longitude = -32768.0f;

      // Prepare two new variables which start with xi and yi, but may
      // be changed if zoomed.
      float xx = (float)xi;
      float yy = (float)yi;
      
      // Handle shifted & zoomed images
      if (zoom_factor > 1) {
         xx = (xx + image_shift_x) / zoom_factor;
      }
      if (zoom_factor > 1) {
         yy = (yy + image_shift_y) / zoom_factor;
      }
      
      double ux = (double)(xx - center_adjust_x);
      ux = ux / (double)adjustment_x;
      
      double uy = (double)(-1 * (yy - center_adjust_y));
      uy = uy / (double)adjustment_y;

      double phi0 = FastMath.toRadians(center_lat);
      double rho = FastMath.sqrt(ux*ux + uy*uy);
      double c = FastMath.asin(rho);
      if (rho < 1) {
         double temp1 = ux * FastMath.sin(c);
         double temp2 = (rho * FastMath.cos(phi0) * FastMath.cos(c));
         double temp3 = uy * FastMath.sin(phi0) * FastMath.sin(c);
         double tval = FastMath.atan2(temp1, temp2 - temp3);
         tval = FastMath.toDegrees(tval);
         longitude = center_lon + (float)tval;
         
         // Adjust to -180 to +180 range
         if (longitude > +180) {
            longitude = -180 + (longitude - 180);
         } else if (longitude < -180) {
            longitude = +180 - (-180 - longitude);
         }
      }
      return longitude;
   }

   public Vector<Point> getOutline() {
      Vector<Point> outline;
      outline = new Vector<Point>();
      
      float save_center_lat = center_lat;
      float save_center_lon = center_lon;
      
      // We want the outline of the entire globe, even if current view is limited
      center_lat = 0;
      center_lon = 0;
      
      // Calculate locations around the globe.
      for (float i = -90; i <= 90; i += 0.1f) {
         Point point = getXY(i, (float)90);
         outline.add(point);
      }
      for (float i = 90; i >= -90; i -= 0.1f) {
         Point point = getXY(i, (float)-90);
         outline.add(point);
      }
      
      center_lat = save_center_lat;
      center_lon = save_center_lon;
      
      return outline;
   }

   /**
    * Returns labels, points and types in that order, as parallel vectors sharing one index. The
    * width and height arguments shadow the fields.
    */
   public Vector<Vector> getGridlineNumbers(int fwidth, int fheight, float latStep, float lonStep) {
      Vector<Vector> info = new Vector<Vector>();
      Vector<String> labels = new Vector<String>();
      Vector<Point> points = new Vector<Point>();
      Vector<String> types = new Vector<String>();  // either "lat" or "lon"
      
      Rectangle frame = new Rectangle(0, 0, fwidth, fheight);
      
      // First Calculate the longitudes for lat/lon increments of lonStep
      for (float lon0 = 0.0f; lon0 <= 180.0f; lon0 += lonStep) {
         // Find first point that is in the frame
         Point point = this.getXY(0.0f, lon0);
         if (image_center_lat >= 0.0) {
            float lati = 0.0f;
            // Walk poleward in 0.25° steps, toward the hemisphere of the image center, until the
            // meridian enters the frame. Meridians that never enter by 80° get no label.
            while (lati <= 80.0f && !frame.contains(point.x, point.y)) {
               lati += 0.25f;
               point = this.getXY(lati, lon0);
            }
         } else {
            // Search in the southern hemisphere.
            float lati = 0.0f;
            while (lati >= -80.0f && !frame.contains(point.x, point.y)) {
               lati -= 0.25f;
               point = this.getXY(lati, lon0);
            }
         }
         if (frame.contains(point.x, point.y)) {
            points.add(point);
            // Truncates to two decimals, so 22.5 prints "22.5". A whole-number step prints 30
            // instead of "30.0".
            String str = "" + (int)(100.0f*lon0)/100.0f;
            if (lonStep % 1 == 0) {
               str = "" + ((int)lon0);
            }
            labels.add(str);
            types.add("lon");
         }
      }
      for (float lon0 = 0.0f; lon0 > -180; lon0 -= lonStep) {
         Point point;
         // Zero was already labelled by the eastward loop.
         if (lon0 != 0.0f) {
            // Find first point that is in the frame
            point = this.getXY(0.0f, lon0);
            if (image_center_lat >= 0.0) {
               float lati = 0.0f;
               while (lati <= 80.0f && !frame.contains(point.x, point.y)) {
                  lati += 0.25f;
                  point = this.getXY(lati, lon0);
               }
            } else {
               float lati = 0.0f;
               while (lati >= -80.0f && !frame.contains(point.x, point.y)) {
                  lati -= 0.25f;
                  point = this.getXY(lati, lon0);
               }
            }
            if (frame.contains(point.x, point.y)) {
               points.add(point);
               String str = "" + (int)(100.0f*lon0)/100.0f;
               if (lonStep % 1 == 0) {
                  str = "" + ((int)lon0);
               }
               labels.add(str);
               types.add("lon");
            }
         }
      }
      
      // Now Calculate the latitudes for lat/lon increments of latStep
      // First find the longitude where the most points are visible.
      int besti=0, most=0;
      float bestlon = -32768.0f;
      for (float lon0 = 0.0f; lon0 <= 180.0f; lon0 += lonStep) {
         besti = 0;
         for (float lati = 0.0f; lati < 90.0f; lati += latStep) {
            Point point = getXY(lati, lon0);
            if (frame.contains(point.x, point.y)) {
               besti++;
            }
         }
         for (float lati = 0.0f; lati > -90.0f; lati -= latStep) {
            Point point = getXY(lati, lon0);
            if (frame.contains(point.x, point.y)) {
               besti++;
            }
         }
         if (besti > most) {
            most = besti;
            bestlon = lon0;
         }
      }
      for (float lon0 = 0.0f; lon0 >= -180.0f; lon0 -= lonStep) {
         besti = 0;
         for (float lati = 0.0f; lati < 90f; lati += latStep) {
            Point point = getXY(lati, lon0);
            if (frame.contains(point.x, point.y)) {
               besti++;
            }
         }
         for (float lati = 0.0f; lati > -90f; lati -= latStep) {
            Point point = getXY(lati, lon0);
            if (frame.contains(point.x, point.y)) {
               besti++;
            }
         }
         if (besti > most) {
            most = besti;
            bestlon = lon0;
         }
      }
      
      // Now calculate the latitudes along that longitude.
      for (float lat = 0.0f; lat < 90f; lat += latStep) {
         Point point = getXY(lat, bestlon);
         if (frame.contains(point.x, point.y)) {
            points.add(point);
            String str = "" + (int)(100.0f*lat)/100.0f;
            if (latStep % 1 == 0) {
               str = "" + ((int)lat);
            }
            labels.add(str);
            types.add("lat");
         }
      }
      for (float lat = 0.0f; lat > -90f; lat -= latStep) {
         Point point;
         if (lat != 0.0f) {
            point = getXY(lat, bestlon);
            if (frame.contains(point.x, point.y)) {
               points.add(point);
               String str = "" + (int)(100.0f*lat)/100.0f;
               if (latStep % 1 == 0) {
                  str = "" + ((int)lat);
               }
               labels.add(str);
               types.add("lat");
            }
         }
      }
      
      info.add(labels);
      info.add(points);
      info.add(types);
      
      return info;
   }

   public String getLocationString() {
      // Round off lat and lon values to one decimal place.
      // Beware of Java's handling of negative floating point values.
      float lat = (float)(int)(10.0f*image_center_lat)/10.0f;
      float lon = (float)(int)(10.0f*image_center_lon)/10.0f;
      
      String lat_text = "" + Math.abs(lat);
      String lon_text = "" + Math.abs(lon);
      
      if (image_center_lat < 0) {
         lat_text = lat_text + "S";
      } else if (image_center_lat > 0) {
         lat_text = lat_text + "N";
      }
      if (image_center_lon < 0) {
         lon_text = lon_text + "W";
      } else if (image_center_lon > 0) {
         lon_text = lon_text + "E";
      }

      String text = "Center Point: " + lat_text + "/" + lon_text;
      
      if (zoom_factor > 1) {
         String zoom_text = "" + (int)zoom_factor;
         // A whole zoom prints "2"; otherwise one decimal is kept by truncation, so 2.55 prints
         // "2.5".
         if ((double)zoom_factor % 1 != 0.0) {
            zoom_text = "" + (int)(zoom_factor*10.0f)/10.0f;
         }
         
         text = text + "  (zoom: " + zoom_text + "x)";
      }
      
      return text;
   }

   /**
    * 
    * @return a table of footprint widths, one entry for each degree from 0 to 90.
    * 
    */
   public float[] getFootprintSizes() {
      // One entry per degree, 0 to 90; each entry equals zoom_factor.
      float[] sizes = new float[91];
      for (int i = 0; i <= 90; i++) {
         sizes[i] = (1.0f) * zoom_factor;
      }
      return sizes;
   }
}
