/*
 * Maps latitude and longitude to screen pixels and back for a view that draws each pole as its own
 * disc: north and south side by side on a wide screen, stacked on a tall one. The constructor
 * fixes the disc centers, the pixels-per-degree scale and, when zoomed, a shift that moves the
 * requested center to mid-screen. getXY, the outline and the gridline labels all go through
 * getNormalXY, which writes its result into the shared normal_x/normal_y fields, so one instance's
 * calls must run one at a time. Off-disc positions use the -32768 sentinel.
 */
import org.apache.commons.math3.util.FastMath;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Dual Polar projection.
 */

public class DualPolarProjection {



   private int width, height;
   /**
    * lat_extent is the latitude of each disc's equatorward rim, and only a |lat| at or beyond it
    * is projected.
    */
   private float lat_extent, zoom_factor;
   private float image_center_lat, image_center_lon;
   private float image_shift_x, image_shift_y;
   /**
    * Disc centers, in unzoomed screen pixels.
    */
   private float north_center_x, north_center_y;
   private float south_center_x, south_center_y;
   /**
    * Pixels per degree of colatitude.
    */
   private float adjustment;
   /**
    * Scratch output of getNormalXY, overwritten by each call and read straight after it.
    */
   private float normal_x, normal_y;






   public DualPolarProjection(ProjectionData proj_data,
                              int screen_width,
                              int screen_height) {

      width = screen_width;
      height = screen_height;
      lat_extent = proj_data.getLatExtent();
      // With lat_extent at least 1, latitude 0 always falls outside both discs.
      lat_extent = Math.max(lat_extent, 1f);
      zoom_factor = proj_data.getZoomFactor();
      image_center_lat = proj_data.getImageCenterLat();
      image_center_lon = proj_data.getImageCenterLon();


      int screen_region_width;
      int screen_region_height = 0;
      boolean wide = true;


      if(height > width) {
         wide = false;
      }


      if(wide) {
         // This is the disc diameter. For example, 800 by 400 gives min(400, 400) - 2 = 398, with
         // the centers at (200, 200) and (600, 200).
         screen_region_width = Math.min(width/2, height) - 2;

         north_center_x = (int) (width * .25);
         north_center_y = height/2f;
         south_center_x = (int) (width * .75);
         south_center_y = north_center_y;

      }else {
         // On a tall screen the discs are stacked, with north on top.
         screen_region_width = Math.min(width, height/2) - 2;

         north_center_x = (width / 2f);
         north_center_y = (int) (height * .25);
         south_center_x = north_center_x;
         south_center_y = (int) (height * .75);
      }


      // pixels per degree of colatitude across the full extent of one pole's disc
      int range_to_representable_pixel_centers = (int) (90f-lat_extent) - (int) (-1f*(90f-lat_extent));
      adjustment = (float) screen_region_width / (float) range_to_representable_pixel_centers;


      if(zoom_factor == 1f) {
         image_shift_x = 0f;
         image_shift_y = 0f;
      }else {
      
         // This call needs the centers and adjustment set above. It leaves the unzoomed position
         // of the image center in normal_x/normal_y.
         getNormalXY(image_center_lat, image_center_lon);

         
         float zoomed_x = normal_x * zoom_factor;
         float zoomed_y = normal_y * zoom_factor;
      
         // The shift puts the zoomed center at mid-screen: at zoom 2 on 800 by 400, a center at
         // (200, 200) zooms to (400, 400), so the shift is (0, 200).
         image_shift_x = zoomed_x - (float) width / 2f;
         image_shift_y = zoomed_y - (float) height / 2f;

      }


   }





   /**
    * Projects through getNormalXY, then applies the zoom. A point off both discs returns (-32768,
    * -32768).
    */
   public Point getXY(float lat, float lon) {

      int x = -32768;
      int y = -32768;


      getNormalXY(lat, lon);      


      if(normal_x != -32768f &&
         normal_y != -32768f) {


         if(zoom_factor > 1) {
            // Continuing the constructor's example, (200, 200) becomes (400, 400) - (0, 200) =
            // (400, 200), the middle of the screen.
            normal_x = normal_x * zoom_factor - image_shift_x;
            normal_y = normal_y * zoom_factor - image_shift_y;
         }


         x = (int) normal_x;
         y = (int) normal_y;
      }


      return new Point(x, y);

   }





   /**
    * Polar projection in which the distance from a disc center is proportional to colatitude (90 -
    * |lat|) and the angle follows longitude. If either input is the sentinel, or |lat| is below
    * lat_extent, both outputs stay at -32768.
    */
   private void getNormalXY(float lat, float lon) {


      normal_x = -32768f;
      normal_y = -32768f;


      if(lat == -32768f ||
         lon == -32768f) {
            return;
      }





      float normalized_lat = lat;



      if(lat >= lat_extent ||
         lat <= -1f * lat_extent) {


         // North: x = center + r cos(lon) and y = center - r sin(lon), because cos(360 - lon) =
         // cos(lon) and sin(360 - lon) = -sin(lon). Screen y grows downward, so lon 90 plots above
         // the pole.
         float effective_lon = 360f - lon;

         if(lat < 0) {
            normalized_lat = Math.abs(normalized_lat);
            // For the south this turns effective_lon back into lon. The negated terms below then
            // give x = center - r cos(lon) and y = center - r sin(lon), so the disc is mirrored
            // left to right.
            effective_lon = 360f - effective_lon;
         }



         // Example: lat 80 with lat_extent 40 on 800 by 400 is 10 degrees from the pole, so r =
         // 3.98 * 10 = 39.8 px.
         float within_extent_lat = 90f - normalized_lat;


         if(lat >= 0) {

            normal_x = north_center_x + adjustment * (float) (within_extent_lat * FastMath.cos(FastMath.toRadians(effective_lon)));
            normal_y = north_center_y + adjustment * (float) (within_extent_lat * FastMath.sin(FastMath.toRadians(effective_lon)));      
   
         }else {
   
            normal_x = south_center_x + (-1f) * (adjustment * (float) (within_extent_lat * FastMath.cos(FastMath.toRadians(effective_lon))));
            normal_y = south_center_y + (-1f) * (adjustment * (float) (within_extent_lat * FastMath.sin(FastMath.toRadians(effective_lon))));      
   
         }


      }


   }













   /**
    * Reverses the radius part of getNormalXY. It undoes the zoom, picks a disc by which half of
    * the unzoomed screen the pixel lies in, and turns the distance from that disc's center into a
    * latitude. Outside the chosen disc it returns -32768.
    */
   public float getLatitude(int x, int y) {

      float lat = -32768f;

      float projected_x = x;
      float projected_y = y;


      if(zoom_factor > 1) {
         projected_x = (projected_x + image_shift_x) / zoom_factor;
         projected_y = (projected_y + image_shift_y) / zoom_factor;
      }



      boolean wide = true;
      if(width < height) {
         wide = false;
      }



      boolean north = true;

      if(wide && projected_x > width/2) {
         north = false;
      }

      if(!wide && projected_y > height/2) {
         north = false;
      }



      float current_center_x = north_center_x;
      float current_center_y = north_center_y;

      if(!north) {
         current_center_x = south_center_x;
         current_center_y = south_center_y;
      }




      // The differences are truncated to whole pixels before the distance is taken.
      int x_diff = (int) Math.abs(projected_x - current_center_x);
      int y_diff = (int) Math.abs(projected_y - current_center_y);

      float distance = (float) FastMath.sqrt(x_diff * x_diff + y_diff * y_diff);



      // The radius here is the constructor's drawn disc radius, which is 199 px at 800 by 400.
      float half_screen_region_height = adjustment * (90f - lat_extent);


      if(distance <= half_screen_region_height) {

         // Example: a distance of 99.5 with radius 199 and lat_extent 40 gives 25 degrees, which
         // is lat 65 in the north or -65 in the south.
         float latfrac = (distance / half_screen_region_height) * (90f -  lat_extent);

         if(north) {
            lat = 90f - latfrac;
         }else {
            lat = -90f + latfrac;
         }

      }


      return lat;

   }












   /**
    * Reverses the angle part of getNormalXY, with the same zoom undo and disc choice as
    * getLatitude. It makes no distance check, so any pixel yields an angle in -180..180.
    */
   public float getLongitude(int x, int y) {

      float lon = -32768f;

      float projected_x = x;
      float projected_y = y;


      if(zoom_factor > 1) {
         projected_x = (projected_x + image_shift_x) / zoom_factor;
         projected_y = (projected_y + image_shift_y) / zoom_factor;
      }



      boolean wide = true;
      if(width < height) {
         wide = false;
      }



      boolean north = true;

      if(wide && projected_x > (float) width/2f) {
         north = false;
      }

      if(!wide && projected_y > (float) height/2f) {
         north = false;
      }



      float current_center_x = north_center_x;
      float current_center_y = north_center_y;

      if(!north) {
         current_center_x = south_center_x;
         current_center_y = south_center_y;
      }




      int x_diff = (int) (projected_x - current_center_x);
      // Negated so that y_diff grows upward, matching the minus sign on sin in the forward north
      // mapping.
      int y_diff = -1 * (int) (projected_y - current_center_y);




      // The ratio is computed in double. An x_diff of 0 with a nonzero y_diff gives an infinite
      // ratio, which atan turns into ±90 degrees.
      double lon_frac = Math.atan(((double) y_diff / x_diff));
      lon =(float)  FastMath.toDegrees(lon_frac);



      // atan only covers -90..90, so points left of center are moved into the far quadrants. For
      // example, x_diff -1 and y_diff 1 give -45 + 180 = 135.
      if(x_diff < 0) {
         if(y_diff >= 0) {
            lon += 180f;
         }else {
            lon -= 180f;
         }
      }



      // Undoes the south disc's mirroring. A south point at lon 30 reads as 150 here, and 180 -
      // 150 gives back 30.
      if(!north) {
         if(lon > 0) {
            lon = -1f * (lon - 180f);
         }else {
            lon = -1f * (lon + 180f);
         }
      }




      return lon;

   }












   /**
    * Traces both disc rims at 0.1-degree steps: first the north ring at lat_extent, then a
    * (-32768, -32768) point that separates it from the south ring. The south ring is drawn 0.01
    * degrees poleward of -lat_extent.
    */
   public Vector<Point> getOutline() {

      Vector<Point> vec = new Vector<Point>();
      float northern_extent = lat_extent;

      for(float i = -180f; i <= 180f; i+=.1f) {
         vec.add(getXY(northern_extent, i));
      }

      vec.add(new Point(-32768, -32768));

      float southern_extent = -1f*(Math.abs(lat_extent)) - .01f;
      for(float i = -180f; i <= 180f; i+=.1f) {
         vec.add(getXY(southern_extent, i));
      }



      return vec;

   }











   /**
    * Builds label positions for the gridlines visible in an image_width by image_height rectangle.
    * It returns three parallel vectors at indices 0, 1 and 2 (label text, screen point and type
    * "lon" or "lat"), so entry k of each describes one label.
    */
   public Vector<Vector> getGridlineNumbers(int image_width, int image_height, float polar_grid_spacing, float meridian_grid_spacing) {

      Vector retval = new Vector();
      Vector<String> numbers_vec = new Vector<String>();
      Vector<Point> points_vec = new Vector<Point>();
      
      
      Vector<String> types_vec = new Vector<String>();

      Rectangle rect = new Rectangle(0, 0, image_width, image_height);



      //
      //  Northern hemisphere:
      for(float t = 0; t <= 180; t += meridian_grid_spacing) {

         // Starts at the disc rim and steps 0.25 degrees poleward until the meridian's point
         // enters the rectangle or passes 90. If no point does, that meridian gets no label.
         float decrement = .25f;
         float longitude = t;
         float current_lat = lat_extent;

         Point point = getXY(current_lat, longitude);

         while(current_lat <= 90f && !rect.contains(point.x, point.y)) {
            current_lat += decrement;
            point = getXY(current_lat, longitude);
         }

         String number_string;

         if(rect.contains(point.x, point.y)) {
            points_vec.add(point);
            // The text is truncated to two decimals, so 22.567 becomes "22.56". With an integral
            // spacing the whole number is used instead, giving "30" rather than "30.0".
            number_string = (new Float((int) (t * 100)).floatValue() / 100f) + "";

            if(meridian_grid_spacing % 1 == 0) {
               number_string = (int) t + "";
            }

            numbers_vec.add(number_string);
            types_vec.add("lon");

         }

      }




      for(float t = 0; t > -180f; t -= meridian_grid_spacing) {

         // The first loop already labeled 0. This loop stops before -180, so 180 is labeled only
         // once.
         if(t == 0f) {
            continue;
         }

         float decrement = .25f;
         float longitude = t;
         float current_lat = lat_extent;

         Point point = getXY(current_lat, longitude);
         while(current_lat <= 90f && !rect.contains(point.x, point.y)) {
            current_lat += decrement;
            point = getXY(current_lat, longitude);
         }

         String number_string;

         if(rect.contains(point.x, point.y)) {
            points_vec.add(point);
            number_string = (new Float((int) (t * 100)).floatValue() / 100f) + "";

            if(meridian_grid_spacing % 1 == 0) {
               number_string = (int) t + "";
            }

            numbers_vec.add(number_string);
            types_vec.add("lon");
         }

      }
      //
      //  end Northern hemisphere
      //




      //
      //  Southern hemisphere:
      float modified_lat_spread = -1f*(Math.abs(lat_extent)) + .01f;
      // The start -|lat_extent| + 0.01 lies just equatorward of the south rim. The first probe
      // therefore returns the off-disc sentinel, and the search really begins at the first
      // 0.25-degree step.
      for(float t = 0; t <= 180; t += meridian_grid_spacing) {

         float decrement = .25f;        
         float longitude = t;
         float current_lat = modified_lat_spread;

         Point point = getXY(current_lat, longitude);
         while(current_lat >= -90f && !rect.contains(point.x, point.y)) {
            current_lat -= decrement;
            point = getXY(current_lat, longitude);
         }

         String number_string;

         if(rect.contains(point.x, point.y)) {
            points_vec.add(point);
            number_string = (new Float((int) (t * 100)).floatValue() / 100f) + "";

            if(meridian_grid_spacing % 1 == 0) {
               number_string = (int) t + "";
            }

            numbers_vec.add(number_string);
            types_vec.add("lon");
         }

      }




      for(float t = 0; t > -180f; t -= meridian_grid_spacing) {

         if(t == 0f) {
            continue;      
         }

         float decrement = .25f;     
         float longitude = t;
         float current_lat = modified_lat_spread;

         Point point = getXY(current_lat, longitude);
         while(current_lat >= -90f && !rect.contains(point.x, point.y)) {
            current_lat -= decrement;
            point = getXY(current_lat, longitude);
         }

         String number_string;

         if(rect.contains(point.x, point.y)) {
            points_vec.add(point);
            number_string = (new Float((int) (t * 100)).floatValue() / 100f) + "";

            if(meridian_grid_spacing % 1 == 0) {
               number_string = (int) t + "";
            }

            numbers_vec.add(number_string);
            types_vec.add("lon");
         }

      }
      //
      //  end Southern hemisphere
      //







      //
      //  pick meridian for latitude gridlines that has "most" values on screen
      //
      int most_in_rectangle = 0;
      // Holds the t of the winning meridian. If no meridian shows any latitude line, it stays
      // -32768, getXY then returns the sentinel for every latitude label, and no latitude labels
      // are added.
      float latitude = -32768f;

      // For each meridian, counts how many latitude gridlines in both hemispheres fall inside the
      // rectangle. Latitudes below lat_extent project to the sentinel and never count.
      for(float t = 0; t <= 180f; t += meridian_grid_spacing) {

         int current_num = 0;


         for(float i = 0; i < 90f; i+=polar_grid_spacing) {

            Point pt = getXY(i, t);

            if(rect.contains(pt.x, pt.y)) {
               current_num++;
            }

         }


         for(float i = 0; i > -90f; i-=polar_grid_spacing) {

            Point pt = getXY(i, t);

            if(rect.contains(pt.x, pt.y)) {
               current_num++;
            }

         }



         // The strict comparison keeps the first meridian found on a tie, and 0 to 180 is scanned
         // before the negative side.
         if(current_num > most_in_rectangle) {
            most_in_rectangle = current_num;
            latitude = t;
         }

      }




      for(float t = 0; t >= -180f; t -= meridian_grid_spacing) {

         int current_num = 0;


         for(float i = 0; i < 90f; i+=polar_grid_spacing) {

            Point pt = getXY(i, t);

            if(rect.contains(pt.x, pt.y)) {
               current_num++;
            }

         }


         for(float i = 0; i > -90f; i-=polar_grid_spacing) {

            Point pt = getXY(i, t);

            if(rect.contains(pt.x, pt.y)) {
               current_num++;
            }

         }



         if(current_num > most_in_rectangle) {
            most_in_rectangle = current_num;
            latitude = t;
         }

      }
      //
      //  end pick meridian for latitude gridlines with "most" values on screen
      //








      //
      //  put numbers on visible latitude lines:
      for(float i = 0f; i < 90f; i+=polar_grid_spacing) {

         Point pt = getXY(i, latitude);

         if(rect.contains(pt.x, pt.y)) {
            points_vec.add(pt);

            String number_string = (new Float((int) (i * 100)).floatValue() / 100f) + "";

            if(polar_grid_spacing % 1 == 0) {
               number_string = (int) i + "";
            }

            numbers_vec.add(number_string);
            types_vec.add("lat");
         }

      }




      for(float i = 0f; i > -90f; i-=polar_grid_spacing) {

         // The northern loop already handled latitude 0.
         if(i == 0) {
            continue;
         }

         Point pt = getXY(i, latitude);

         if(rect.contains(pt.x, pt.y)) {
            points_vec.add(pt);

            String number_string = (new Float((int) (i * 100)).floatValue() / 100f) + "";

            if(polar_grid_spacing % 1 == 0) {
               number_string = (int) i + "";
            }

            numbers_vec.add(number_string);
            types_vec.add("lat");
         }

      }
      //
      //  end put numbers on visible latitude lines
      //






      retval.add(numbers_vec);
      retval.add(points_vec);
      retval.add(types_vec);


      return retval;

   }


















   /**
    * Describes the view for display: the center position unless the zoom is exactly 1, plus the
    * zoom when it is above 1. At zoom 1 only the both-poles text is returned.
    */
   public String getLocationString() {


      // Truncates toward zero to one decimal: 45.67 gives 45.6, and -12.34 gives -12.3, shown as
      // 12.3S.
      float rounded_lat = (int) (image_center_lat * 10) / 10f;
      float rounded_lon = (int) (image_center_lon * 10) / 10f;

      String lat_string = Math.abs(rounded_lat) + "";
      String lon_string = Math.abs(rounded_lon) + "";


      // A value of exactly 0 gets no hemisphere letter.
      if(image_center_lat < 0) {
         lat_string = lat_string + "S";
      }else if(image_center_lat > 0) {
         lat_string = lat_string + "N";
      }

      if(image_center_lon < 0) {
         lon_string = lon_string + "W";
      }else if(image_center_lon > 0) {
         lon_string = lon_string + "E";
      }


      String extra = "";
      extra += "   Center Lat/Lon: " + lat_string + "/" + lon_string;


      if(zoom_factor == 1) {
         extra = "Centered on both poles";
      }


      if(zoom_factor > 1) {
         String display_zoom = (int) zoom_factor + "";
         if((zoom_factor % 1) != 0) {
            // A non-integral zoom is truncated to one decimal, so 2.55 shows as "2.5x".
            display_zoom = (int) (10f * zoom_factor) / 10f + "";
         }

         extra += "  (zoom: " + display_zoom + "x)";      
      }


      return extra;
   }













   /**
    * Returns 91 entries for indices 0 through 90, each equal to zoom_factor, so the size does not
    * vary with the index.
    */
   public float[] getFootprintSizes() {

      float[] footprint_sizes = new float[91];

      for(int i = 0; i <= 90; i++) {
         footprint_sizes[i] = 1f * zoom_factor;
      }

      return footprint_sizes;

   }


}
