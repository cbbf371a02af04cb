import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the data file with the dry and saturated adiabats in it.
 */
public class Bat {

/**
 * Filled by init. Only the first n_dry_adiabats and n_sat_adiabats entries of these 100-slot
 * arrays are valid.
 */
static Bat[]     dry_adiabat;
static int       n_dry_adiabats;

static Bat[]     sat_adiabat;
static int       n_sat_adiabats;

float 	t_1000;
int n_points;
float t[], p[];

/**
 * Creates an empty adiabat.
 */ 
public Bat() {}

public Bat(DataInputStream dis) throws IOException {

   // Data is big-endian floats. Each adiabat is t_1000, then t,p pairs, ending with a lone t of
   // -1. A t_1000 of -1 ends the list.
   t_1000 = dis.readFloat();

   // a t_1000 of -1 marks the end of a list of adiabats
   if (t_1000 == -1) return;

   // read each data point for this adiabat until a -1 marker
   t = new float[70];
   // At most 70 points fit. A longer adiabat throws, and init stops loading at that point.
   p = new float[70];
   n_points = 0;
   for(;;) {
      float t_tmp = dis.readFloat();
      // The terminating -1 has no pressure after it.
      if (t_tmp == -1) return;
      t[n_points] = t_tmp;
      p[n_points] = dis.readFloat();
      n_points++;
   }
      
}

/**
 * Read all adiabats.
 */
static void init() {

   dry_adiabat = new Bat[100];
   sat_adiabat = new Bat[100];

   InputStream bat_stream = null;
   boolean unable_to_load_bat_file = false;
   BufferedInputStream bat_buffered_stream = null;
   DataInputStream dataStream = null;

   // load the adiabat data as a class resource
   String bat_file = "adiabats.xbm";
   try{
      // A throwaway instance only supplies the Class for the lookup. The name is resolved relative
      // to this class's package.
      bat_stream = new Bat().getClass().getResourceAsStream(bat_file);
      if ( bat_stream == null)
         unable_to_load_bat_file = true;
   }catch(Error err){
       unable_to_load_bat_file = true;
   }catch(Exception ex){
      unable_to_load_bat_file = true;
   }
   
   // If the resource is missing, both counts stay as they were and nothing is read.
   if( !unable_to_load_bat_file) {
   
      try{
         bat_buffered_stream = new BufferedInputStream(bat_stream, 4096);
         dataStream = new DataInputStream( bat_buffered_stream);
        
         // read the dry adiabats until the end-of-list marker
         // (a t_1000 of -1).
         n_dry_adiabats = 0;
         for (;;) {
            Bat bat = new Bat(dataStream);
            if (bat.t_1000 == -1) break;
            dry_adiabat[n_dry_adiabats++] = bat;
         }
   
         // now read the saturated adiabats
         n_sat_adiabats = 0;
         for (;;) {
            Bat bat = new Bat(dataStream);
            if (bat.t_1000 == -1) break;
            sat_adiabat[n_sat_adiabats++] = bat;
         }
   
         // Any read error or index overflow returns early, keeping whatever adiabats were already
         // counted.
         bat_stream.close();
      } catch (Exception e){ return; }

   }
}

}
