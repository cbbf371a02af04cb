import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

//
// ComboBoxRenderer: shows a color scale entry of a combo box as its icon
// (a strip of the scale's colors) followed by its name, which is kept in
// the icon's description.
//
public class ComboBoxRenderer extends JLabel implements ListCellRenderer<ImageIcon>
{
  public ComboBoxRenderer()
  {
    setOpaque(true);
    setHorizontalAlignment(LEFT);
    setVerticalAlignment(CENTER);
  }

  public Component getListCellRendererComponent(JList<? extends ImageIcon> list,
    ImageIcon icon, int index, boolean isSelected, boolean cellHasFocus)
  {
    if (isSelected)
    {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
    }
    else
    {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }

    setFont(list.getFont());
    setIcon(icon);
    setText(icon == null ? "" : icon.getDescription());

    return this;
  }
}
