// Stand-in for the ParagraphLayout layout manager that the program's dialogs use (no package
// registry serves it); written from its callers. Components are laid out in rows. A component
// added with NEW_PARAGRAPH starts a row and goes in the left (label) column; NEW_LINE starts a
// row with an empty label column; other components follow left to right in the field column.
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParagraphLayout implements LayoutManager2
{
  public static final Object NEW_PARAGRAPH = "NEW_PARAGRAPH";
  public static final Object NEW_LINE = "NEW_LINE";

  private static final int H_GAP = 5, V_GAP = 5, BORDER = 5;

  private final Map<Component, Object> constraints = new HashMap<>();

  public ParagraphLayout()
  {
  }

  public void addLayoutComponent(Component comp, Object constraint)
  {
    if (constraint != null)
      constraints.put(comp, constraint);
  }

  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
    constraints.remove(comp);
  }

  // One row: its label (may be null) and its fields.
  private static class Row
  {
    Component label;
    List<Component> fields = new ArrayList<>();
  }

  private List<Row> rows(Container parent)
  {
    List<Row> rows = new ArrayList<>();
    Row row = null;

    for (Component c : parent.getComponents())
    {
      if (! c.isVisible())
        continue;

      Object constraint = constraints.get(c);

      if (row == null || constraint == NEW_PARAGRAPH)
      {
        row = new Row();
        rows.add(row);
        if (constraint == NEW_LINE)
          row.fields.add(c);
        else
          row.label = c;
      }
      else if (constraint == NEW_LINE)
      {
        row = new Row();
        rows.add(row);
        row.fields.add(c);
      }
      else
        row.fields.add(c);
    }

    return rows;
  }

  private int labelWidth(List<Row> rows)
  {
    int width = 0;
    for (Row row : rows)
      if (row.label != null)
        width = Math.max(width, row.label.getPreferredSize().width);
    return width;
  }

  private Dimension size(Container parent)
  {
    List<Row> rows = rows(parent);
    int label_width = labelWidth(rows);
    int width = 0, height = 0;

    for (Row row : rows)
    {
      int w = 0;
      int h = row.label != null ? row.label.getPreferredSize().height : 0;

      for (Component c : row.fields)
      {
        Dimension d = c.getPreferredSize();
        w += d.width + H_GAP;
        h = Math.max(h, d.height);
      }

      width = Math.max(width, w);
      height += h + V_GAP;
    }

    Insets insets = parent.getInsets();
    return new Dimension(insets.left + insets.right + 2 * BORDER + label_width + H_GAP + width,
                         insets.top + insets.bottom + 2 * BORDER + height);
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    synchronized (parent.getTreeLock()) { return size(parent); }
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return preferredLayoutSize(parent);
  }

  public Dimension maximumLayoutSize(Container parent)
  {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public void layoutContainer(Container parent)
  {
    synchronized (parent.getTreeLock())
    {
      List<Row> rows = rows(parent);
      Insets insets = parent.getInsets();
      int label_width = labelWidth(rows);
      int field_x = insets.left + BORDER + label_width + H_GAP;
      int y = insets.top + BORDER;

      for (Row row : rows)
      {
        int h = row.label != null ? row.label.getPreferredSize().height : 0;
        for (Component c : row.fields)
          h = Math.max(h, c.getPreferredSize().height);

        if (row.label != null)
        {
          Dimension d = row.label.getPreferredSize();
          row.label.setBounds(insets.left + BORDER, y + (h - d.height) / 2, d.width, d.height);
        }

        int x = field_x;
        for (Component c : row.fields)
        {
          Dimension d = c.getPreferredSize();
          c.setBounds(x, y + (h - d.height) / 2, d.width, d.height);
          x += d.width + H_GAP;
        }

        y += h + V_GAP;
      }
    }
  }

  public float getLayoutAlignmentX(Container parent) { return 0.5f; }
  public float getLayoutAlignmentY(Container parent) { return 0.5f; }
  public void invalidateLayout(Container parent) { }
}
