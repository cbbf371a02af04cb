/*
 * Builds small ODS7 zip and ODS6 files with SampleFiles, reads them through ODSFileReader, and
 * checks both the parameter list that getFileData gives and the values that getImageData places at
 * each footprint. The values helper draws a 360 x 180 image of set1 and reads the raw value at the
 * pixel each footprint projects to, so every value check compares one number per footprint in LATS
 * order. MISSING is the value expected where a footprint has no data or is filtered out.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

/**
 * The rules of ODSFileReader that Select Data rests on: what getFileData lists and what
 * getImageData draws at the footprints' places, for ODS7 and ODS6 files.
 */
public class FileReaderTest
{
  /**
   * Three footprints at different latitudes and longitudes; values() returns one number for each,
   * in this order.
   */
  private static final double[] LATS = { -30, 20, 45 }, LONS = { -100, 60, 120 };
  /**
   * A NaN written into a sample file reads back as this value.
   */
  private static final float MISSING = -32768;

  @Test
  public void findsParametersByNameAndScalesOnlyScaledTypesInBothFormats() throws Exception
  {
    File dir = TestSupport.newDirectory();
    double nan = Double.NaN;
    // Each ODS7 file is read in both byte orders and must give the same numbers.
    for (boolean swapped : new boolean[] { false, true })
    {
      SampleFiles.Ods7 ods7 = new SampleFiles.Ods7(LATS, LONS)
          .parameter("Temp", 1, "float", 100, new double[] { 250.25, nan, 270.5 })
          .parameter("Ratio", 2, "double", 1024, new double[] { 1, 2, Math.exp(2) })
          .parameter("Count", 3, "short", 1000, new double[] { 3, 4, 5 });
      File file = (swapped ? ods7.byteSwapped() : ods7).write(new File(dir, swapped + ".zip"));

      assertArrayEquals(new float[] { 250.25f, MISSING, 270.5f }, values(file, "Temp", null), 0.001f, "swapped " + swapped);
      // Ratio is a double stored with scale 1024; the message states the rule that raw / 1024 is
      // exponentiated, so exp(2) comes back within 0.01.
      assertEquals(Math.exp(2), values(file, "Ratio", null)[2], 0.01, "1024 means exp(raw / 1024)");
      // Count has scale 1000, but a short is read as written.
      assertArrayEquals(new float[] { 3, 4, 5 }, values(file, "Count", null), "a short is not scaled");
    }

    // The ODS6 files give each parameter an ID and a scale, with the same NaN in Temp.
    File ods6 = new SampleFiles.Ods6(LATS, LONS).parameter("Temp", 100, 100, new double[] { 250.25, nan, 270.5 })
        .parameter("Wind", 101, 10, new double[] { 1.5, 2.5, 3.5 }).write(new File(dir, "sample.ods"));
    assertArrayEquals(new float[] { 250.25f, MISSING, 270.5f }, values(ods6, "Temp", null), 0.001f);
    assertArrayEquals(new float[] { 1.5f, 2.5f, 3.5f }, values(ods6, "Wind", null), 0.001f);
  }

  @Test
  public void invisibleOds7ParametersStayOutOfTheListButTheOthersAndFiltersStillWork() throws Exception
  {
    File file = new SampleFiles.Ods7(LATS, LONS).parameter("Temp", 1, "float", 100, new double[] { 250, 260, 270 })
        .parameter("QC", 50, "short", 1, new double[] { 0, 1, 0 }).hidden()
        .parameter("Wind", 3, "short", 1, new double[] { 5, 10, 15 })
        .filter("Quality", 50, new String[] { "Good", "Bad" }, new float[] { 0, 1 })
        .write(new File(TestSupport.newDirectory(), "hidden.zip"));

    EdgeFileData data = (EdgeFileData)new ODSFileReader(file.getPath()).getFileData();
    // The hidden QC parameter is left out, while Latitude and Longitude come first.
    assertEquals(Arrays.asList("Latitude", "Longitude", "Temp", "Wind"), Arrays.asList(data.getParameters()));
    // Wind follows the hidden parameter in the file and must still read its own values.
    assertArrayEquals(new float[] { 5, 10, 15 }, values(file, "Wind", null), "the last listed parameter");

    // Clearing "Bad" on the file's filter panel drops the footprint whose hidden QC is 1.
    ODSDataFilterPanel panel = (ODSDataFilterPanel)data.getDataFilterUIVector().get(0);
    // Unchecking Bad on the file's first filter panel excludes footprints whose QC value is 1,
    // which is the middle one only.
    for (Component box : panel.getComponents())
      if (box instanceof JCheckBox && ((JCheckBox)box).getText().equals("Bad"))
        ((JCheckBox)box).setSelected(false);
    assertArrayEquals(new float[] { 250, MISSING, 270 }, values(file, "Temp", new Vector<ODSDataFilter>(panel.getDataFilters())));
  }

  @Test
  public void ods6FileDataGivesTheWordsLevelsAndDatesOfItsVisibleBlocks() throws Exception
  {
    // The dates are out of order, so the set's start and end must come from the smallest and the
    // largest date.
    File file = new SampleFiles.Ods6(LATS, LONS).dates(new int[] { 20240316, 20240315, 20240317 }, new int[] { 1200, 0, 2300 })
        .parameter("Temp", 100, 100, new double[] { 250, 260, 270 })
        .parameter("Flag", 101, 1, new double[] { 0, 1, 0 }).hidden()
        .parameter("Temp 500", 10000, 100, new double[] { 250, 260, 270 }).level(500)
        .write(new File(TestSupport.newDirectory(), "levels.ods"));

    EdgeFileData data = (EdgeFileData)new ODSFileReader(file.getPath()).getFileData();
    // Year, Month, Day and Hour follow Latitude and Longitude; the hidden Flag block is not
    // listed.
    assertEquals(Arrays.asList("Latitude", "Longitude", "Year", "Month", "Day", "Hour", "Temp", "Temp 500"),
                 Arrays.asList(data.getParameters()));
    // The IDs line up with the names above, ending with the two visible blocks' own IDs.
    assertArrayEquals(new int[] { 20000, 20001, 20002, 20003, 20004, 20005, 100, 10000 }, data.getParameterIDs());
    assertEquals(8, data.getParameterPressures().length);
    // One pressure per listed parameter; the last one, Temp 500, carries the level given to its
    // block.
    assertEquals(500, data.getParameterPressures()[7]);
    assertEquals(20240315, data.getSetStartDate(0), "the title's first date");
    assertEquals(20240317, data.getSetEndDate(0));

    // A gzipped copy gives the same dates and values.
    File gz = new File(file.getPath() + ".gz");
    // A gzipped copy of the same file, which the reader must accept by its .gz name.
    try (OutputStream out = new GZIPOutputStream(new FileOutputStream(gz)))
    {
      Files.copy(file.toPath(), out);
    }
    data = (EdgeFileData)new ODSFileReader(gz.getPath()).getFileData();
    assertEquals(20240315, data.getSetStartDate(0));
    assertEquals(20240317, data.getSetEndDate(0));
    assertArrayEquals(new float[] { 250, 260, 270 }, values(gz, "Temp", null));
  }

  @Test
  public void aFileOfNeitherFormatOrABrokenOneGivesNoDataOrTheReadersMessage() throws Exception
  {
    File dir = TestSupport.newDirectory();
    File text = new File(dir, "notes.txt");
    try (FileWriter out = new FileWriter(text))
    {
      out.write("neither an ODS7 zip nor an ODS6 file\n");
    }
    // For a file of neither format getFileData returns null.
    assertNull(new ODSFileReader(text.getPath()).getFileData(), "Select File then says it is no ODS data file");

    // An ODS7 zip that has its byte check but none of its XML files.
    File broken = new File(dir, "broken.zip");
    // A zip with only the byte check entry and no XML files.
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(broken)))
    {
      zip.putNextEntry(new ZipEntry("ods/byte_check.dat"));
      zip.write(new byte[] { 0x04, (byte)0xBF, (byte)0xF2, (byte)0xA3 });
    }
    // The broken zip gives the reader's error text as a String in place of file data.
    assertEquals("An error occurred while reading the file.", new ODSFileReader(broken.getPath()).getFileData());
  }

  @Test
  public void aParameterWithNoValuesGetsTheRange0To100AndAnEquationOverAMissingFileTheReadersMessage() throws Exception
  {
    File dir = TestSupport.newDirectory();
    double nan = Double.NaN;
    // Every value is NaN, so there is no range to take from the data.
    File file = new SampleFiles.Ods7(LATS, LONS).parameter("Temp", 1, "float", 100, new double[] { nan, nan, nan })
        .write(new File(dir, "empty.zip"));
    ImageInformation info = new ImageInformation();
    info.setImageSize(360, 180);
    ImageData image = (ImageData)new ODSFileReader(file.getPath()).getImageData(info, TestSupport.source(file, "Temp"));
    assertEquals(0f, image.getMinimumValue());
    // With no values the reader falls back to 0 as minimum and 100 as maximum.
    assertEquals(100f, image.getMaximumValue());

    // gone.zip is never written, so reading fails and getImageData returns a message String.
    ODSMathFunction gone = new ODSMathFunction("OPERAND", TestSupport.source(new File(dir, "gone.zip"), "Temp"), "A");
    assertTrue(gone.getImageData(info) instanceof String);
    // A subtraction whose operand fails must return a String too, not image data.
    assertTrue(new ODSMathFunction("-", gone, new ODSMathFunction("OPERAND", TestSupport.source(new File(dir, "gone.zip"), "Temp"), "B"))
               .getImageData(info) instanceof String);
  }

  /** The parameter's values at the footprints in a 360 x 180 Cartesian image of set1. */
  static float[] values(File file, String parameter, Vector<ODSDataFilter> filters)
  {
    // A 360 x 180 image with the default projection data of ImageInformation, the same one the
    // Projection below is built from.
    ImageInformation info = new ImageInformation();
    info.setImageSize(360, 180);
    ImageSourceInformation source = new ImageSourceInformation();
    source.setFileName(file.getPath());
    source.setSetName("set1");
    source.setParameterName(parameter);
    // Without filters the source keeps its own default filters.
    if (filters != null)
      source.setDataFilters(filters);
    Object image = new ODSFileReader(file.getPath()).getImageData(info, source);
    // On failure the reader's message is shown as the assertion text.
    assertTrue(image instanceof ImageData, String.valueOf(image));

    float[][] raw = ((ImageData)image).getRawData();
    Projection projection = new Projection(info.getProjectionData(), 360, 180);
    float[] values = new float[LATS.length];
    for (int i = 0; i < LATS.length; i++)
    {
      // Each footprint's latitude and longitude map to one pixel of the raw data, indexed as
      // [x][y].
      Point p = projection.getXY((float)LATS[i], (float)LONS[i]);
      values[i] = raw[p.x][p.y];
    }
    return values;
  }
}
