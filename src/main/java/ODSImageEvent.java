/*
 * Carries one image interaction from its source to listeners: the constructor copies each argument
 * into a protected field, and each getter returns its field unchanged, with no checks, conversion
 * or defaults applied.
 */
import java.util.EventObject;

public class ODSImageEvent extends EventObject
{

    protected int event_type;
    protected int event_x;
    protected int event_y;
    protected float event_lat1;
    protected float event_lon1;
    protected float event_lat2;
    protected float event_lon2;
    protected float event_mid_lat;
    protected float event_mid_lon;
    protected float event_zoom;
    protected boolean shift_pressed;


    /**
     * Parameters are all floats after the coordinates, ordered lat then lon for the first point,
     * the second point and the midpoint, so a swapped argument compiles silently and surfaces only
     * as a wrong getter value.
     */
    public ODSImageEvent(Object source,
                           int e_type,
                           int x, int y,
                           float lat1, float lon1,
                           float lat2, float lon2,
                           float mid_lat, float mid_lon,
                           float zoom, boolean shift_bool)
    {
        // EventObject rejects a null source with IllegalArgumentException, so a source must always
        // be supplied.
        super(source);
        event_type=e_type;
        event_x=x;
        event_y=y;
        event_lat1=lat1;
        event_lon1=lon1;
        event_lat2=lat2;
        event_lon2=lon2;
        event_mid_lat=mid_lat;
        event_mid_lon=mid_lon;
        event_zoom=zoom;
        shift_pressed=shift_bool;
    }



     public int getEventType()
    {
        return event_type;
    }


     public int getX()
    {
        return event_x;
    }


     public int getY()
    {
        return event_y;
    }

    public float getLon1()
    {
        return event_lon1;
    }


    public float getLon2()
    {
        return event_lon2;
    }


    public float getLat1()
    {
        return event_lat1;
    }


    public float getLat2()
    {
        return event_lat2;
    }


    public float getMidpointLat()
    {
        return event_mid_lat;
    }


    public float getMidpointLon()
    {
        return event_mid_lon;
    }


    public float getZoomFactor()
    {
        return event_zoom;
    }

    public boolean shiftPressed()
    {
        return shift_pressed;
    }

}
