import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Makes small sample data files in the two formats the program reads, ODS7 zip files and ODS6 files.
 * Both builders start from the footprints' latitudes and longitudes; parameter(...) adds a
 * parameter, and level/hidden/colorScale/range/alternateLabel change the one added last. A NaN
 * value is written as the missing marker -32768 (0 for ODS7 byte storage).
 *
 * <pre>
 * new SampleFiles.Ods7(lats, lons).parameter("Temp", 1, "float", 100, temps).range(200, 300)
 *     .profile("Retrieved", "temperature", 3001, levels, temps_by_level).write(file);
 * new SampleFiles.Ods6(lats, lons).parameter("Temp", 1, 100, temps).write(file);
 * </pre>
 */
public class SampleFiles
{
  /** One parameter (ODS7) or block (ODS6). */
  static class Param
  {
    String name, type, alternateLabel;
    int id, colorScale = 1;
    float scale, level = Float.NaN, min = 0, max = 100;
    boolean visible = true;
    double[] values;
  }

  @SuppressWarnings("unchecked")
  abstract static class Builder<T extends Builder<T>>
  {
    final List<Param> params = new ArrayList<Param>();
    final int points;
    String system = "Sample";
    float gridX, gridY;
    boolean gridded;

    Builder(int points)
    {
      this.points = points;
    }

    T add(String name, int id, String type, float scale, double[] values)
    {
      Param p = new Param();
      p.name = name;
      p.id = id;
      p.type = type;
      p.scale = scale;
      p.values = values;
      params.add(p);
      return (T)this;
    }

    Param last()
    {
      return params.get(params.size() - 1);
    }

    /** The system name (ODS7 system_name, ODS6 title). */
    public T system(String name)
    {
      system = name;
      return (T)this;
    }

    /** Gridded data: each point is the top left corner of a dx by dy degree cell. */
    public T gridded(float dx, float dy)
    {
      gridded = true;
      gridX = dx;
      gridY = dy;
      return (T)this;
    }

    /** The pressure level (hPa) of the last parameter. */
    public T level(float hpa)
    {
      last().level = hpa;
      return (T)this;
    }

    /** Leaves the last parameter out of the parameter list. */
    public T hidden()
    {
      last().visible = false;
      return (T)this;
    }

    /** The color scale of the last parameter (ODS7 0-15, ODS6 0-10). */
    public T colorScale(int n)
    {
      last().colorScale = n;
      return (T)this;
    }

    /** The ODS7 alternate_label of the last parameter, e.g. "temp k". */
    public T alternateLabel(String label)
    {
      last().alternateLabel = label;
      return (T)this;
    }

    /** The default minimum and maximum of the last parameter. */
    public T range(float min, float max)
    {
      last().min = min;
      last().max = max;
      return (T)this;
    }

    /** Raw stored value: v * scale, or ln(v) * scale when log is set; NaN gives -32768. */
    static long raw(double v, float scale, boolean log)
    {
      return Double.isNaN(v) ? -32768 : Math.round((log ? Math.log(v) : v) * scale);
    }

    static double[] toDouble(int[] a)
    {
      double[] d = new double[a.length];
      for (int i = 0; i < a.length; i++)
        d[i] = a[i];
      return d;
    }

    /** {min, max} of date * 1000000 + time over the points, or null without dates. */
    static long[] dateRange(int[] dates, int[] times, int timeFactor)
    {
      if (dates == null)
        return null;
      long[] r = { Long.MAX_VALUE, Long.MIN_VALUE };
      for (int i = 0; i < dates.length; i++)
      {
        long t = dates[i] * 1000000L + times[i] * (long)timeFactor;
        r[0] = Math.min(r[0], t);
        r[1] = Math.max(r[1], t);
      }
      return r;
    }

    public abstract File write(File file) throws IOException;
  }

  /**
   * An ODS7 zip. Latitude (-20000) and longitude (-20001) come first, stored as "float" with scale
   * 100. All data of a parameter is one chunk, written into every set (default "set1").
   */
  public static class Ods7 extends Builder<Ods7>
  {
    private String[] sets = { "set1" };
    private final StringBuilder profiles = new StringBuilder();
    private final StringBuilder filters = new StringBuilder();
    private int[] dates, times;
    private boolean swapped;

    public Ods7(double[] lats, double[] lons)
    {
      super(lats.length);
      parameter("Latitude", -20000, "float", 100, lats);
      parameter("Longitude", -20001, "float", 100, lons);
    }

    /** type: byte, short, integer, float (short, value * scale) or double (int, value * scale). */
    public Ods7 parameter(String name, int id, String type, float scale, double[] values)
    {
      return add(name, id, type, scale, values);
    }

    public Ods7 sets(String... names)
    {
      sets = names;
      return this;
    }

    /** Date (-20002, yyyymmdd) and time (-20003, hhmmss) of each point, stored as integer. */
    public Ods7 dates(int[] yyyymmdd, int[] hhmmss)
    {
      dates = yyyymmdd;
      times = hhmmss;
      return parameter("Date", -20002, "integer", 1, toDouble(yyyymmdd))
          .parameter("Time", -20003, "integer", 1, toDouble(hhmmss));
    }

    /** Surface pressure (-11) in hPa. */
    public Ods7 surfacePressure(double[] hpa)
    {
      return parameter("Surface Pressure", -11, "float", 10, hpa);
    }

    /**
     * A profile (type temperature, water vapor or dewpoint temp) and its level parameters, named
     * description + " " + level, with id parameterId, "float" scale 100; values[level][point].
     */
    public Ods7 profile(String description, String type, int parameterId, float[] levels,
                        double[][] values)
    {
      StringBuilder lv = new StringBuilder();
      for (int l = 0; l < levels.length; l++)
      {
        parameter(description + " " + (int)levels[l], parameterId, "float", 100, values[l]).level(levels[l]);
        lv.append("<level>").append(tag("pressure", levels[l])).append("</level>");
      }
      profiles.append("<profile>").append(tag("description", description)).append(tag("type", type))
          .append(tag("parameter_id", parameterId)).append(tag("line_color", "255000000"))
          .append(tag("line_thickness", 2)).append(tag("line_style", 0))
          .append("<levels>").append(lv).append("</levels></profile>");
      return this;
    }

    /**
     * A filter panel with filter_id = parameterId. Clearing box i drops the points whose value of
     * that parameter is values[i], or, with bitNumbers, whose bit bitNumbers[i] is values[i].
     */
    public Ods7 filter(String name, int parameterId, String[] boxes, float[] values, int... bitNumbers)
    {
      filters.append("<filter>").append(tag("filter_name", name)).append(tag("filter_id", parameterId))
          .append(tag("layout", "flow")).append("<checkboxes>");
      for (int i = 0; i < boxes.length; i++)
        filters.append("<checkbox>").append(tag("id", i + 1)).append(tag("name", boxes[i]))
            .append(tag("parameter_id", parameterId)).append(tag("value", values[i]))
            .append(bitNumbers.length > 0 ? tag("bit_number", bitNumbers[i]) : "").append("</checkbox>");
      filters.append("</checkboxes></filter>");
      return this;
    }

    /** Writes byte_check.dat and all data little-endian. */
    public Ods7 byteSwapped()
    {
      swapped = true;
      return this;
    }

    public File write(File file) throws IOException
    {
      try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file)))
      {
        entry(zip, "ods/byte_check.dat", number(79688355, 4));
        long[] range = dateRange(dates, times, 1);
        String dateTags = range == null ? "" : dateTags(range);
        entry(zip, "ods/header.xml", ("<header>" + tag("system_name", system)
            + tag("data_type", gridded ? "gridded" : "sequential")
            + (gridded ? tag("horizontal_grid_size", gridX) + tag("vertical_grid_size", gridY) : "")
            + dateTags + "</header>").getBytes("ISO-8859-1"));
        StringBuilder xml = new StringBuilder("<parameter_info>");
        for (int i = 0; i < params.size(); i++)
        {
          Param p = params.get(i);
          xml.append("<parameter>").append(tag("parameter_name", p.name)).append(tag("parameter_id", p.id))
              .append(tag("visible_in_parm_list", p.visible ? "yes" : "no")).append(tag("file_name", file(i)))
              .append(tag("data_type", p.type)).append(tag("scaling_factor", p.scale))
              .append(Float.isNaN(p.level) ? "" : tag("pressure", p.level))
              .append(tag("color_scale_number", p.colorScale)).append(tag("default_minimum_value", p.min))
              .append(tag("default_maximum_value", p.max))
              .append(p.alternateLabel == null ? "" : tag("alternate_label", p.alternateLabel)).append("</parameter>");
        }
        entry(zip, "ods/parameter_info.xml", (xml + "</parameter_info>").getBytes("ISO-8859-1"));
        xml = new StringBuilder("<set_info>");
        for (String set : sets)
          xml.append("<set>").append(tag("set_name", set)).append(tag("description", set + " data"))
              .append(dateTags).append("</set>");
        entry(zip, "ods/set_info.xml", (xml + "</set_info>").getBytes("ISO-8859-1"));
        if (profiles.length() > 0)
          entry(zip, "ods/profile_info.xml", ("<profile_info>" + profiles + "</profile_info>").getBytes("ISO-8859-1"));
        if (filters.length() > 0)
          entry(zip, "ods/filtering_options.xml",
                ("<filtering_options>" + filters + "</filtering_options>").getBytes("ISO-8859-1"));
        for (String set : sets)
          for (int i = 0; i < params.size(); i++)
          {
            Param p = params.get(i);
            int size = p.type.equals("byte") ? 1 : p.type.equals("short") || p.type.equals("float") ? 2 : 4;
            boolean scaled = p.type.equals("float") || p.type.equals("double");
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            for (double v : p.values)
              data.write(number(raw(v, scaled ? p.scale : 1, scaled && p.scale == 1024), size));
            entry(zip, "ods/" + set + "/" + file(i) + "/chunk1", data.toByteArray());
          }
      }
      return file;
    }

    private static String file(int i)
    {
      return String.format("p%03d", i);
    }

    private static String dateTags(long[] range)
    {
      return "<oldest_data>" + tag("date", range[0] / 1000000) + tag("time", range[0] % 1000000)
          + "</oldest_data><newest_data>" + tag("date", range[1] / 1000000)
          + tag("time", range[1] % 1000000) + "</newest_data>";
    }

    private byte[] number(long v, int size)
    {
      byte[] b = new byte[size];
      for (int k = 0; k < size; k++)
        b[swapped ? k : size - 1 - k] = (byte)(v >> (8 * k));
      return b;
    }

    private static String tag(String name, Object value)
    {
      return "<" + name + ">" + value + "</" + name + ">";
    }

    private static void entry(ZipOutputStream zip, String name, byte[] bytes) throws IOException
    {
      zip.putNextEntry(new ZipEntry(name));
      zip.write(bytes);
      zip.closeEntry();
    }
  }

  /**
   * An ODS6 file: a 116-byte header, then one block (1800 bytes + 2 bytes per point) per parameter.
   * Latitude (word 20000) and longitude (20001) come first, with factor 100.
   */
  public static class Ods6 extends Builder<Ods6>
  {
    private int[] dates, times;

    public Ods6(double[] lats, double[] lons)
    {
      super(lats.length);
      parameter("Latitude", 20000, 100, lats);
      parameter("Longitude", 20001, 100, lons);
    }

    /** A block with this word number; raw = value * factor (ln(value) * factor for 1024). */
    public Ods6 parameter(String name, int word, float factor, double[] values)
    {
      return add(name, word, null, factor, values);
    }

    /** Year (20002), month (20003), day (20004) and hour as hhmm (20005) of each point. */
    public Ods6 dates(int[] yyyymmdd, int[] hhmm)
    {
      dates = yyyymmdd;
      times = hhmm;
      double[][] parts = new double[3][yyyymmdd.length];
      for (int i = 0; i < yyyymmdd.length; i++)
      {
        parts[0][i] = yyyymmdd[i] / 10000;
        parts[1][i] = yyyymmdd[i] / 100 % 100;
        parts[2][i] = yyyymmdd[i] % 100;
      }
      return parameter("Year", 20002, 1, parts[0]).parameter("Month", 20003, 1, parts[1])
          .parameter("Day", 20004, 1, parts[2]).parameter("Hour", 20005, 1, toDouble(hhmm));
    }

    /**
     * One block per level, named name + " " + level, with this word; values[level][point].
     * Temperature words are 10000-10499; for dewpoint words 10500-10999 give the mixing ratio
     * (g/kg), stored as ln(value) * factor.
     */
    public Ods6 profile(String name, int word, float factor, float[] levels, double[][] values)
    {
      for (int l = 0; l < levels.length; l++)
        parameter(name + " " + (int)levels[l], word, factor, values[l]).level(levels[l]);
      return this;
    }

    public File write(File file) throws IOException
    {
      int headerLength = 116, blockLength = 1800 + 2 * points;
      long[] range = dateRange(dates, times, 100);
      try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file)))
      {
        int[] header = { 69687169, 6, gridded ? 1 : 0, headerLength, params.size(), blockLength, points, 0, 0,
                         range == null ? 0 : (int)(range[0] / 1000000), range == null ? 0 : (int)(range[0] % 1000000),
                         range == null ? 0 : (int)(range[1] / 1000000), range == null ? 0 : (int)(range[1] % 1000000),
                         -18000, 18000, 9000, -9000, points - 1,
                         Math.round(gridX * 100), Math.round(gridY * 100) };
        for (int h : header)
          out.writeInt(h);
        text(out, system, 36);
        for (Param p : params)
        {
          text(out, p.name, 36);
          out.writeShort(p.id);
          out.writeShort(p.visible ? 1 : 0);
          out.writeShort(500);
          out.writeShort((int)p.scale);
          out.writeInt(Math.round(p.min * 100));
          out.writeInt(Math.round(p.max * 100));
          out.writeInt(0);
          out.writeShort(Float.isNaN(p.level) ? -32768 : Math.round(p.level * 10));
          out.writeShort(0);
          text(out, "", 12);
          out.writeShort(0);
          for (int i = 0; i < 10; i++)
            out.writeInt(-32768);
          text(out, "", 120);
          out.writeShort(p.colorScale);
          out.write(new byte[1800 - 236]);
          boolean log = p.scale == 1024 || (p.id >= 10500 && p.id <= 10999);
          for (double v : p.values)
            out.writeShort((int)raw(v, p.scale, log));
        }
      }
      return file;
    }

    private static void text(DataOutputStream out, String s, int length) throws IOException
    {
      byte[] b = new byte[length];
      byte[] t = s.getBytes("ISO-8859-1");
      System.arraycopy(t, 0, b, 0, Math.min(t.length, length));
      out.write(b);
    }
  }
}
