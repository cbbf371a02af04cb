/*
 * Holds map display settings and persists them through Externalizable. The settings cover a
 * background color or image with its edge coordinates, visibility flags for four numbered layers,
 * and color, thickness and related options for layers 2 to 4 and the number labels. The getters
 * and setters read and write each field directly, with no checks or copies. writeExternal emits a
 * format version followed by one HashMap from field name to boxed value, and readExternal reads
 * the version back and passes the rest of the stream to the reader for that format.
 * Deserialization builds the object with the implicit no-arg constructor before readExternal runs,
 * so the field initializers act as defaults for anything the stream does not supply.
 */
import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * Externalizable requires a public no-arg constructor, which here is the implicit one; adding a
 * constructor with arguments means also declaring a public no-arg one, or reading the object back
 * fails.
 */
public class LayerSettings implements Externalizable
{

    // This class version is 2
    // Version 1 stores the fields one after another
    // Version 2 stores the fields in a map keyed by field name

    static final long serialVersionUID = 1L;
    /**
     * Written first by writeExternal, and nothing in the class assigns it after initialization, so
     * every stream this class writes is version 2. It differs from serialVersionUID, which the
     * serialization runtime checks against the stream's class descriptor, while this number picks
     * the reader inside readExternal.
     */
    private int class_version = 2;

    // default background color settings
    private boolean use_default_background_color = true;
    private Color background_color = Color.black;

    // background image settings
    private boolean use_background_image = false;
    /**
     * Null until set; a null path is put into the map as is and read back as null, since a String
     * cast accepts null.
     */
    private String image_file = null;
    /**
     * The defaults span -180 to 180 horizontally and 90 down to -90 vertically; the setters store
     * any value as given, so keeping the edges in order is up to callers.
     */
    private float bkgrnd_image_left = -180.0f;
    private float bkgrnd_image_right = 180.0f;
    private float bkgrnd_image_top = 90.0f;
    private float bkgrnd_image_bottom = -90.0f;

    // Layer 1
    private boolean display_layer_1 = true;

    // Layer 2 (Shoreline)
    private boolean display_layer_2 = true;
    private boolean use_default_coastline_color = true;
    private Color coastline_color = Color.white;
    private int coastline_thickness = 1;
    private boolean coastline_auto_adjust = true;

    // Layer 3 (Political Boundaries)
    private int display_layer_3 = 2;
    private boolean use_default_political_color = true;
    private Color political_color = Color.white;
    private int political_thickness = 1;
    private boolean political_auto_adjust = true;

    // Layer 4 (Gridlines)
    private boolean display_layer_4 = false;
    private boolean use_default_gridline_color = true;
    private Color gridline_color = Color.white;
    private int gridline_thickness = 1;
    private int gridline_style = 0;
    /**
     * Default spacing is 10 in each direction; values pass through the setters unchanged, zero or
     * negative included.
     */
    private float longitude_spacing = 10f;
    private float latitude_spacing = 10f;

    // Number labels
    private boolean show_numbers = true;
    private boolean use_default_number_color = true;
    private Color number_color = Color.white;

    // Get and set methods

    public void setUseDefaultBackgroundColor ( boolean use_default_background_color )
    {
	this.use_default_background_color = use_default_background_color;
    }

    public boolean getUseDefaultBackgroundColor ()
    {
	return use_default_background_color;
    }

    public void setBackgroundColor ( Color background_color )
    {
	// Stores the reference as given, null included, and a null color is written and restored as
	// null.
	this.background_color = background_color;
    }

    public Color getBackgroundColor ()
    {
	return background_color;
    }

    /**
     * The flag and the image path are stored independently, so this can be true while the path is
     * still null.
     */
    public void setUseBackgroundImage ( boolean use_background_image )
    {
	this.use_background_image = use_background_image;
    }

    public boolean getUseBackgroundImage ()
    {
	return use_background_image;
    }

    public void setBackgroundImage ( String image_file )
    {
	this.image_file = image_file;
    }

    public String getBackgroundImage ()
    {
	return image_file;
    }

    public void setBackgroundImageLeft ( float bkgrnd_image_left )
    {
	this.bkgrnd_image_left = bkgrnd_image_left;
    }

    public float getBackgroundImageLeft ()
    {
	return bkgrnd_image_left;
    }

    public void setBackgroundImageRight ( float bkgrnd_image_right )
    {
	this.bkgrnd_image_right = bkgrnd_image_right;
    }

    public float getBackgroundImageRight ()
    {
	return bkgrnd_image_right;
    }

    public void setBackgroundImageTop ( float bkgrnd_image_top )
    {
	this.bkgrnd_image_top = bkgrnd_image_top;
    }

    public float getBackgroundImageTop ()
    {
	return bkgrnd_image_top;
    }

    public void setBackgroundImageBottom ( float bkgrnd_image_bottom )
    {
	this.bkgrnd_image_bottom = bkgrnd_image_bottom;
    }

    public float getBackgroundImageBottom ()
    {
	return bkgrnd_image_bottom;
    }

    public void setDisplayLayer1 ( boolean display_layer_1 )
    {
	this.display_layer_1 = display_layer_1;
    }

    public boolean getDisplayLayer1 ()
    {
	return display_layer_1;
    }

    public void setDisplayLayer2 ( boolean display_layer_2 )
    {
	this.display_layer_2 = display_layer_2;
    }

    public boolean getDisplayLayer2 ()
    {
	return display_layer_2;
    }

    public void setUseDefaultCoastlineColor (
	boolean use_default_coastline_color )
    {
	this.use_default_coastline_color = use_default_coastline_color;
    }

    public boolean getUseDefaultCoastlineColor ()
    {
	return use_default_coastline_color;
    }

    public void setCoastlineColor ( Color coastline_color )
    {
	this.coastline_color = coastline_color;
    }

    public Color getCoastlineColor ()
    {
	return coastline_color;
    }

    public void setCoastlineThickness ( int coastline_thickness )
    {
	this.coastline_thickness = coastline_thickness;
    }

    public int getCoastlineThickness ()
    {
	return coastline_thickness;
    }

    public void setCoastlineAutoAdjust ( boolean coastline_auto_adjust )
    {
	this.coastline_auto_adjust = coastline_auto_adjust;
    }

    public boolean getCoastlineAutoAdjust ()
    {
	return coastline_auto_adjust;
    }

    /**
     * Unlike the other layer flags this one is an int, default 2, and both readers restore it as
     * an int: readInt in version 1, an Integer cast in version 2.
     */
    public void setDisplayLayer3 ( int display_layer_3 )
    {
	this.display_layer_3 = display_layer_3;
    }

    public int getDisplayLayer3 ()
    {
	return display_layer_3;
    }

    public void setUseDefaultPoliticalColor (
	boolean use_default_political_color )
    {
	this.use_default_political_color = use_default_political_color;
    }

    public boolean getUseDefaultPoliticalColor ()
    {
	return use_default_political_color;
    }

    public void setPoliticalColor ( Color political_color )
    {
	this.political_color = political_color;
    }

    public Color getPoliticalColor ()
    {
	return political_color;
    }

    public void setPoliticalThickness ( int political_thickness )
    {
	this.political_thickness = political_thickness;
    }

    public int getPoliticalThickness ()
    {
	return political_thickness;
    }

    public void setPoliticalAutoAdjust ( boolean political_auto_adjust )
    {
	this.political_auto_adjust = political_auto_adjust;
    }

    public boolean getPoliticalAutoAdjust ()
    {
	return political_auto_adjust;
    }

    public void setDisplayLayer4 ( boolean display_layer_4 )
    {
	this.display_layer_4 = display_layer_4;
    }

    public boolean getDisplayLayer4 ()
    {
	return display_layer_4;
    }

    public void setUseDefaultGridlineColor (
	boolean use_default_gridline_color )
    {
	this.use_default_gridline_color = use_default_gridline_color;
    }

    public boolean getUseDefaultGridlineColor ()
    {
	return use_default_gridline_color;
    }

    public void setGridlineColor ( Color gridline_color )
    {
	this.gridline_color = gridline_color;
    }

    public Color getGridlineColor ()
    {
	return gridline_color;
    }

    public void setGridlineThickness ( int gridline_thickness )
    {
	this.gridline_thickness = gridline_thickness;
    }

    public int getGridlineThickness ()
    {
	return gridline_thickness;
    }

    public void setGridlineStyle ( int gridline_style )
    {
	this.gridline_style = gridline_style;
    }

    public int getGridlineStyle ()
    {
	return gridline_style;
    }

    public void setLongitudeSpacing ( float longitude_spacing )
    {
	this.longitude_spacing = longitude_spacing;
    }

    public float getLongitudeSpacing ()
    {
	return longitude_spacing;
    }

    public void setLatitudeSpacing ( float latitude_spacing )
    {
	this.latitude_spacing = latitude_spacing;
    }

    public float getLatitudeSpacing ()
    {
	return latitude_spacing;
    }

    public void setShowNumbers ( boolean show_numbers )
    {
	this.show_numbers = show_numbers;
    }

    public boolean getShowNumbers ()
    {
	return show_numbers;
    }

    public void setUseDefaultNumberColor ( boolean use_default_number_color )
    {
	this.use_default_number_color = use_default_number_color;
    }

    public boolean getUseDefaultNumberColor ()
    {
	return use_default_number_color;
    }

    public void setNumberColor ( Color number_color )
    {
	this.number_color = number_color;
    }

    public Color getNumberColor ()
    {
	return number_color;
    }

    // Methods for Externalizable implements

    @Override
    public void writeExternal ( ObjectOutput output )
	throws IOException
    {
	// The version must come before the map because readExternal reads it first to choose a reader.
	output.writeInt ( class_version );
	// Keys are the field names spelled as strings, and each primitive is autoboxed on put (boolean
	// to Boolean, int to Integer, float to Float). readVersion02 casts back to exactly those
	// wrapper types, so renaming a key on one side only makes the field keep its default when
	// read, and changing a field's type breaks the cast for older streams.
	HashMap map = new HashMap ();
	map.put ( "use_default_background_color", use_default_background_color );
	map.put ( "background_color", background_color );
	map.put ( "use_background_image", use_background_image );
	map.put ( "image_file", image_file );
	map.put ( "bkgrnd_image_left", bkgrnd_image_left );
	map.put ( "bkgrnd_image_right", bkgrnd_image_right );
	map.put ( "bkgrnd_image_top", bkgrnd_image_top );
	map.put ( "bkgrnd_image_bottom", bkgrnd_image_bottom );
	map.put ( "display_layer_1", display_layer_1 );
	map.put ( "display_layer_2", display_layer_2 );
	map.put ( "use_default_coastline_color", use_default_coastline_color );
	map.put ( "coastline_color", coastline_color );
	map.put ( "coastline_thickness", coastline_thickness );
	map.put ( "coastline_auto_adjust", coastline_auto_adjust );
	map.put ( "display_layer_3", display_layer_3 );
	map.put ( "use_default_political_color", use_default_political_color );
	map.put ( "political_color", political_color );
	map.put ( "political_thickness", political_thickness );
	map.put ( "political_auto_adjust", political_auto_adjust );
	map.put ( "display_layer_4", display_layer_4 );
	map.put ( "use_default_gridline_color", use_default_gridline_color );
	map.put ( "gridline_color", gridline_color );
	map.put ( "gridline_thickness", gridline_thickness );
	map.put ( "gridline_style", gridline_style );
	map.put ( "longitude_spacing", longitude_spacing );
	map.put ( "latitude_spacing", latitude_spacing );
	map.put ( "show_numbers", show_numbers );
	map.put ( "use_default_number_color", use_default_number_color );
	map.put ( "number_color", number_color );
	// The map goes out as one object, so the HashMap and every value in it must be serializable,
	// which holds for the wrappers, String and Color.
	output.writeObject (map);
    }

    @Override
    public void readExternal ( ObjectInput input )
	throws IOException, ClassNotFoundException
    {
	int version = input.readInt ();
	// Only 1 and 2 have readers. Any other number reads nothing further and leaves every field at
	// its initialized value.
	switch ( version ) {
	case 1:
	    readVersion01 ( input );
	    break;
	case 2:
	    readVersion02 ( input );
	    break;
	}
    }

    /**
     * Reads a fixed sequence of unnamed primitives and objects, so the order and types here must
     * match the version 1 layout exactly. Reading an int where a boolean was written takes four
     * bytes instead of one and misaligns every later read. Every field is assigned, so no initial
     * value survives a version 1 read.
     */
    private void readVersion01 ( ObjectInput input )
	throws IOException, ClassNotFoundException
    {
	use_default_background_color = input.readBoolean ();
	// A null comes back as null; an object of another class raises ClassCastException at this
	// cast.
	background_color = (Color) input.readObject ();
	use_background_image = input.readBoolean ();
	image_file=(String)input.readObject();
	bkgrnd_image_left = input.readFloat ();
	bkgrnd_image_right = input.readFloat ();
	bkgrnd_image_top = input.readFloat ();
	bkgrnd_image_bottom = input.readFloat ();
	display_layer_1 = input.readBoolean ();
	display_layer_2 = input.readBoolean ();
	use_default_coastline_color = input.readBoolean ();
	coastline_color = (Color) input.readObject ();
	coastline_thickness = input.readInt ();
	coastline_auto_adjust = input.readBoolean ();
	display_layer_3 = input.readInt ();
	use_default_political_color = input.readBoolean ();
	political_color = (Color) input.readObject ();
	political_thickness = input.readInt ();
	political_auto_adjust = input.readBoolean ();
	display_layer_4 = input.readBoolean ();
	use_default_gridline_color = input.readBoolean ();
	gridline_color = (Color) input.readObject ();
	gridline_thickness = input.readInt ();
	gridline_style = input.readInt ();
	longitude_spacing = input.readFloat ();
	latitude_spacing = input.readFloat ();
	show_numbers = input.readBoolean ();
	use_default_number_color = input.readBoolean ();
	number_color = (Color) input.readObject ();
    }

    /**
     * Sets a field only when its key is present, so a missing key leaves the initial value; a map
     * without "gridline_style" leaves that field at 0. Keys not asked for are ignored. A present
     * key with a null value stores null into a Color or String field, but throws
     * NullPointerException when unboxed into a primitive field.
     */
    private void readVersion02 ( ObjectInput input )
	throws IOException, ClassNotFoundException
    {
	// The cast is to a raw HashMap, so value types are checked only by the per-field casts below.
	HashMap map = (HashMap) input.readObject ();
	if ( map.containsKey ("use_default_background_color") )
	    use_default_background_color =
		(Boolean) map.get ("use_default_background_color");
	if ( map.containsKey ("background_color") )
	    background_color = (Color) map.get ("background_color");
	if ( map.containsKey ("use_background_image") )
	    use_background_image = (Boolean) map.get ("use_background_image");
	if ( map.containsKey ("image_file") )
	    image_file = (String) map.get ("image_file");
	if ( map.containsKey ("bkgrnd_image_left") )
	    bkgrnd_image_left = (Float) map.get ("bkgrnd_image_left");
	if ( map.containsKey ("bkgrnd_image_right") )
	    bkgrnd_image_right = (Float) map.get ("bkgrnd_image_right");
	if ( map.containsKey ("bkgrnd_image_top") )
	    bkgrnd_image_top = (Float) map.get ("bkgrnd_image_top");
	if ( map.containsKey ("bkgrnd_image_bottom") )
	    bkgrnd_image_bottom = (Float) map.get ("bkgrnd_image_bottom");
	if ( map.containsKey ("display_layer_1") )
	    display_layer_1 = (Boolean) map.get ("display_layer_1");
	if ( map.containsKey ("display_layer_2") )
	    display_layer_2 = (Boolean) map.get ("display_layer_2");
	if ( map.containsKey ("use_default_coastline_color") )
	    use_default_coastline_color =
		(Boolean) map.get ("use_default_coastline_color");
	if ( map.containsKey ("coastline_color") )
	    coastline_color = (Color) map.get ("coastline_color");
	// The Integer cast matches the boxing done by the put in writeExternal, and unboxing assigns
	// it to the int field.
	if ( map.containsKey ("coastline_thickness") )
	    coastline_thickness = (Integer) map.get ("coastline_thickness");
	if ( map.containsKey ("coastline_auto_adjust") )
	    coastline_auto_adjust = (Boolean) map.get ("coastline_auto_adjust");
	if ( map.containsKey ("display_layer_3") )
	    display_layer_3 = (Integer) map.get ("display_layer_3");
	if ( map.containsKey ("use_default_political_color") )
	    use_default_political_color =
		(Boolean) map.get ("use_default_political_color");
	if ( map.containsKey ("political_color") )
	    political_color = (Color) map.get ("political_color");
	if ( map.containsKey ("political_thickness") )
	    political_thickness = (Integer) map.get ("political_thickness");
	if ( map.containsKey ("political_auto_adjust") )
	    political_auto_adjust = (Boolean) map.get ("political_auto_adjust");
	if ( map.containsKey ("display_layer_4") )
	    display_layer_4 = (Boolean) map.get ("display_layer_4");
	if ( map.containsKey ("use_default_gridline_color") )
	    use_default_gridline_color =
		(Boolean) map.get ("use_default_gridline_color");
	if ( map.containsKey ("gridline_color") )
	    gridline_color = (Color) map.get ("gridline_color");
	if ( map.containsKey ("gridline_thickness") )
	    gridline_thickness = (Integer) map.get ("gridline_thickness");
	if ( map.containsKey ("gridline_style") )
	    gridline_style = (Integer) map.get ("gridline_style");
	if ( map.containsKey ("longitude_spacing") )
	    longitude_spacing = (Float) map.get ("longitude_spacing");
	if ( map.containsKey ("latitude_spacing") )
	    latitude_spacing = (Float) map.get ("latitude_spacing");
	if ( map.containsKey ("show_numbers") )
	    show_numbers = (Boolean) map.get ("show_numbers");
	if ( map.containsKey ("use_default_number_color") )
	    use_default_number_color =
		(Boolean) map.get ("use_default_number_color");
	// This is the last key read. A new field needs both a put in writeExternal and a matching
	// containsKey check here, or it is written but never restored.
	if ( map.containsKey ("number_color") )
	    number_color = (Color) map.get ("number_color");
    }

}
