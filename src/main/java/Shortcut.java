import java.awt.Color;
import java.io.File;
import java.io.Serializable;

//
// Shortcut: one entry of the file chooser's shortcut list. It holds a
// directory path, an optional alias shown in place of the path, and the
// name of the color the entry is shown in. Shortcuts are kept in the
// saved program settings.
//
public class Shortcut implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String alias;
  private String path;
  private String color;

  public Shortcut(String alias, String path, String color)
  {
    setAlias(alias);
    this.path = path;
    setColor(color);
  }

  public String getAlias() { return alias; }
  public void setAlias(String alias) { this.alias = (alias == null) ? "" : alias; }
  public boolean hasAlias() { return alias.length() > 0; }

  public String getPath() { return path; }

  // The alias if there is one, else the full path.
  public String getDisplayName() { return hasAlias() ? alias : path; }

  // The sort key: the alias if there is one, else the last part of the path.
  public String getName()
  {
    if (hasAlias())
      return alias;

    String name = new File(path).getName();
    return name.length() > 0 ? name : path;
  }

  public String getColorString() { return color; }

  public void setColor(String color)
  {
    this.color = (color == null || color.length() == 0) ? "black" : color;
  }

  // The color named by the color string, e.g. "red" or "darkGray", as
  // one of java.awt.Color's named colors; black if there is none.
  public Color getColor()
  {
    try {
      Object value = Color.class.getField(color).get(null);
      if (value instanceof Color)
        return (Color)value;
    }
    catch (Exception e) {}

    return Color.black;
  }
}
