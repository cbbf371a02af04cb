import java.util.EventObject;

public class ODSFrameEvent extends EventObject
   {
   protected float latitude;
   protected float longitude;
   protected String data_value;

  /**
   * This class represents an event that informs another object of 
   * certain actions that are applied to an ODSFrame.
   *
   * @param   source   The object on which the Event was fired (usually "this").
   */

   public ODSFrameEvent(Object source)
      {
      super(source);
      }

  /**
   * This class represents an event that informs another object that
   * a the lat/lon in an panel have changed.
   */

   public ODSFrameEvent(Object source, float latitude, 
                        float longitude, String data_value)
      {
      super(source);
      this.latitude = latitude;
      this.longitude = longitude;
      this.data_value = data_value;
      }

  /**
   * This returns the latitude of the ODSFrameEvent.
   */

   public float getLatitude()                             
      {
      return latitude;
      }

  /**
   * This returns the longitude of the ODSFrameEvent.
   */

   public float getLongitude()                             
      {
      return longitude;
      }

  /**
   * This returns the data value of the ODSFrameEvent.
   */

   public String getDataValue()                             
      {
      return data_value;
      }
   }
