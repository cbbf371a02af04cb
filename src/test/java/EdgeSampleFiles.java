import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * Makes small EDGE6 (ODS6) and EDGE5 grid files for the file viewer tests, with the layouts that
 * EdgeFileViewerReader and Edge5FileViewerReader read.
 */
public class EdgeSampleFiles
{
  /** An EDGE6 file: version 0.5, gridded, 2 values per block, one block per name. */
  public static File edge6(File dir, String... names) throws Exception
  {
    int values = 2, block_length = 1800 + 2 * values;
    ByteBuffer b = ByteBuffer.allocate(116 + names.length * block_length);
    b.putInt(69687169).putInt(5).putInt(1).putInt(116).putInt(names.length).putInt(block_length)
     .putInt(values).putInt(20240101).putInt(20240315).putInt(20240314).putInt(120000)
     .putInt(20240315).putInt(180000).putInt(-18000).putInt(18000).putInt(9000).putInt(-9000)
     .putInt(1).putInt(100).putInt(100);
    b.put("Sample system".getBytes());
    for (int i = 0; i < names.length; i++)
    {
      int at = 116 + i * block_length;
      b.position(at);
      b.put(names[i].getBytes());
      b.position(at + 36);
      b.putShort((short)(i + 1)).putShort((short)1).putShort((short)450).putShort((short)10)
       .putInt(0).putInt(10000).putInt(0).putShort((short)5000).putShort((short)1);
      b.put("K".getBytes());
      b.position(at + 72);
      b.putShort((short)0);
      for (int k = 0; k < 10; k++)
        b.putInt(-32768);
      b.position(at + 234);
      b.putShort((short)1);
    }
    File file = new File(dir, "sample.edge6");
    Files.write(file.toPath(), b.array());
    return file;
  }

  /** An EDGE5 grid file: data from 2024-03-15 12h to 2024-03-16 18h, one block per name. */
  public static File edge5(File dir, String... names) throws Exception
  {
    ByteBuffer b = ByteBuffer.allocate(256 + names.length * 128).order(ByteOrder.LITTLE_ENDIAN);
    for (int word : new int[] { 1, 3, 2024, 3, 15, 12, 2024, 3, 16, 18, names.length, 100 })
      b.putShort((short)word);
    b.put("EDGEGrid".getBytes());
    b.position(56);
    b.put("Sample grid".getBytes());
    for (int i = 0; i < names.length; i++)
    {
      b.position(256 + i * 128);
      b.putShort((short)(i + 1)).putShort((short)10).putShort((short)1);
      b.put(names[i].getBytes());
    }
    File file = new File(dir, "sample.edge5");
    Files.write(file.toPath(), b.array());
    return file;
  }
}
