/*
 * Holds one retrieval's profile grid, location, time and parameter table, and builds a summary
 * panel from them. A caller creates it with a name and description, then fills it through
 * addProfileArray and addRetrievalData. Nothing checks that these calls happen or in which order,
 * so any field not yet set keeps its zero or null default. getInformationPanel reads the date,
 * time and parameter rows that addRetrievalData stored. writeExternal and readExternal carry every
 * field as a version int followed by a key-to-value map, so a reader fills only the keys it finds.
 */
import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProfileData implements Externalizable
{
	static final long serialVersionUID = 1;
	/**
	 * Written as the leading int of each serialized form; readExternal reads that int but does not
	 * branch on it.
	 */
	private int class_version = 2;
	
	private String system_name;
	private String system_description;
	private int number_of_profiles;
	private Profile[][] profile_array;
	private String[] parm_column_names;
	private Object[][] parm_values;
	private int num_parms;
	/**
	 * Row i supplies column 0 as a label and columns 1 and 2 as the text beside it; only the first
	 * num_parms rows are read.
	 */
	private String[][] parm_data;
	private int[] parm_alt_label_flags;
	private float latitude;
	private float longitude;
	private int retrieval_date;
	private int retrieval_time;
	private float distance;
	private float distance_limit;

	public ProfileData(String system_name, String system_description)
	{
		this.system_name = system_name;
		this.system_description = system_description;
	}

	/**
	 * Leaves every field at its language default so readExternal can fill them; Externalizable
	 * needs a public no-argument constructor to rebuild the object.
	 */
	public ProfileData()
	{
		// constructor used only for externalize methods
	}

	/**
	 * Stores the array reference itself, so later changes the caller makes to the array show
	 * through here. The count is taken as given and is not compared with the array's dimensions.
	 */
	public void addProfileArray(int number_of_profiles, Profile[][] profile_array)
	{
		this.number_of_profiles = number_of_profiles;
		this.profile_array = profile_array;
	}

	/**
	 * Stores the location, distances, packed date and time, and the parameter table in one step;
	 * the arrays are kept by reference. num_parms must not exceed the rows in parm_data, or
	 * getInformationPanel indexes past its end.
	 */
	public void addRetrievalData(float latitude, 
					float longitude, 
					float distance, 
					float distance_limit, 
					int retrieval_date, 
					int retrieval_time, 
					int num_parms, 
					String[][] parm_data,
					int[] parm_alt_label_flags)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.distance = distance;
		this.distance_limit = distance_limit;
		this.retrieval_date = retrieval_date;
		this.retrieval_time = retrieval_time;
		this.num_parms = num_parms;
		this.parm_data = parm_data;
		this.parm_alt_label_flags = parm_alt_label_flags;
	}

	/**
	 * Returns the system name passed to the two-argument constructor or restored by readExternal.
	 */
	public String getSatelliteName()
	{
		return system_name;
	}

	public String getSystemDescription()
	{
		return system_description;
	}

	public int getNumberOfProfiles()
	{
		return number_of_profiles;
	}

	public Profile[][] getProfileArray()
	{
		return profile_array;
	}

	/**
	 * Builds a fresh panel on each call: the description, then the formatted date and time joined
	 * by two spaces, then a nested panel with one label pair per parameter row. When num_parms is
	 * 0, the nested panel is added empty.
	 */
	public JPanel getInformationPanel()
	{
		JPanel bgpanel = new JPanel();
		bgpanel.setBackground(Color.white);
		bgpanel.setLayout(new StackLayout());
		bgpanel.add(new JLabel(system_description));
		String time_str = buildDateString() + "  " + buildTimeString(); 
		bgpanel.add(new JLabel(time_str));

		JPanel bgpanel2 = new JPanel();
		bgpanel2.setBackground(Color.white);
		bgpanel2.setLayout(new ParagraphLayout());

		for (int i = 0; i < num_parms; i++)
		{
			// Each row needs at least three entries, since columns 0 through 2 are read.
			JLabel label = new JLabel(parm_data[i][0] + ":");
			JLabel label2 = new JLabel(parm_data[i][1] + " " + parm_data[i][2]);
			// NEW_PARAGRAPH puts each name label at the start of a new line, so the text label
			// added next sits beside it.
			bgpanel2.add(label, ParagraphLayout.NEW_PARAGRAPH);
			bgpanel2.add(label2);
		}
		bgpanel.add(bgpanel2);

		return bgpanel;
	}

	/**
	 * retrieval_date is packed as year*10000 + month*100 + day. Dividing by 10000 gives the year,
	 * and the remainder splits into the month (hundreds) and the day (last two digits). -32768
	 * marks an absent date and yields an empty string. A month outside 1 to 12 matches no case,
	 * leaving just "day, year".
	 */
	private String buildDateString()
	{
		String date_str = "";

		if (retrieval_date != -32768)
		{
			int year = retrieval_date/10000;
			int monthday = retrieval_date%10000;
			int month = monthday/100;
			int day = monthday%100;

			switch (month)
			{
				case 1:
					date_str = "January ";
					break;
				case 2:
					date_str = "February ";
					break;
				case 3:
					date_str = "March ";
					break;
				case 4:
					date_str = "April ";
					break;
				case 5:
					date_str = "May ";
					break;
				case 6:
					date_str = "June ";
					break;
				case 7:
					date_str = "July ";
					break;
				case 8:
					date_str = "August ";
					break;
				case 9:
					date_str = "September ";
					break;
				case 10:
					date_str = "October ";
					break;
				case 11:
					date_str = "November ";
					break;
				case 12:
					date_str = "December ";
					break;
			}

			date_str += day + ", " + year;
		}

		return date_str;
	}

	/**
	 * retrieval_time is packed as hour*10000 + minute*100 + seconds, and the seconds are dropped.
	 * For 93000: hour 9, remainder 3000, minute 30, giving "9:30 Z". For 120500 the minute 5 is
	 * zero-padded, giving "12:05 Z". A remainder of 0 prints only the hour, "12 Z". 120030 leaves
	 * a remainder of 30, which truncates to minute 0 and gives "12:00 Z". -32768 yields an empty
	 * string.
	 */
	private String buildTimeString()
	{
		String time_str = "";

		if (retrieval_time != -32768)
		{
			int hour = retrieval_time/10000;
			int minute = retrieval_time%10000;

			time_str = "" + hour;

			if (minute != 0)
			{
				minute /= 100;
				if (minute < 10)
					time_str += ":0" + minute;
				else
					time_str += ":" + minute;
			}

			time_str += " Z";
		}

		return time_str;
	}

	public float getLatitude()
	{
		return latitude;
	}

	public float getLongitude()
	{
		return longitude;
	}

	public int getRetrievalDate()
	{
		return retrieval_date;
	}

	public int getRetrievalTime()
	{
		return retrieval_time;
	}

	/**
	 * num_parms and parm_data are put in the map, so a deserialized instance lists its
	 * parameter rows in getInformationPanel.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// write current version
		out.writeInt(class_version);

		HashMap<String, Object> hmap = new HashMap<String, Object>();
		hmap.put("system_name", system_name);
		hmap.put("system_description", system_description);
		hmap.put("number_of_profiles", number_of_profiles);
		hmap.put("profile_array", profile_array);
		hmap.put("parm_column_names", parm_column_names);
		hmap.put("parm_values", parm_values);
		hmap.put("num_parms", num_parms);
		hmap.put("parm_data", parm_data);
		hmap.put("parm_alt_label_flags", parm_alt_label_flags);
		hmap.put("latitude", latitude);
		hmap.put("longitude", longitude);
		hmap.put("retrieval_date", retrieval_date);
		hmap.put("retrieval_time", retrieval_time);
		hmap.put("distance", distance);
		hmap.put("distance_limit", distance_limit);

		out.writeObject(hmap);
	}

	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// read version number
		in.readInt();

		// Keys absent from the map leave their fields untouched, which after the no-argument
		// constructor means zero or null. A value of another type under a known key fails its cast
		// with ClassCastException.
		HashMap<String, Object> hmap = (HashMap<String, Object>)in.readObject();

		if (hmap.containsKey("system_name"))
			system_name = (String)hmap.get("system_name");
		if (hmap.containsKey("system_description"))
			system_description = (String)hmap.get("system_description");
		if (hmap.containsKey("number_of_profiles"))
			number_of_profiles = (Integer)hmap.get("number_of_profiles");
		if (hmap.containsKey("profile_array"))
			profile_array = (Profile[][])hmap.get("profile_array");
		if (hmap.containsKey("parm_column_names"))
			parm_column_names = (String[])hmap.get("parm_column_names");
		if (hmap.containsKey("parm_values"))
			parm_values = (Object[][])hmap.get("parm_values");
		if (hmap.containsKey("num_parms"))
			num_parms = (Integer)hmap.get("num_parms");
		if (hmap.containsKey("parm_data"))
			parm_data = (String[][])hmap.get("parm_data");
		if (hmap.containsKey("parm_alt_label_flags"))
			parm_alt_label_flags = (int[])hmap.get("parm_alt_label_flags");
		if (hmap.containsKey("latitude"))
			latitude = (Float)hmap.get("latitude");
		if (hmap.containsKey("longitude"))
			longitude = (Float)hmap.get("longitude");
		if (hmap.containsKey("retrieval_date"))
			retrieval_date = (Integer)hmap.get("retrieval_date");
		if (hmap.containsKey("retrieval_time"))
			retrieval_time = (Integer)hmap.get("retrieval_time");
		if (hmap.containsKey("distance"))
			distance = (Float)hmap.get("distance");
		if (hmap.containsKey("distance_limit"))
			distance_limit = (Float)hmap.get("distance_limit");
	}
}
