import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class StackLayout implements LayoutManager
{
	int vgap;
	public StackLayout()
	{
		vgap = 0;
	}

	public StackLayout(int vgap)
	{
		this.vgap = Math.max(vgap,0);
	}

	public void addLayoutComponent(String name, Component component) {}

	public void removeLayoutComponent(Component component) {}

	public Dimension preferredLayoutSize(Container container)
	{
		Insets insets = container.getInsets();

		// find the width of the largest component
		// calculate the total preferred height of all the components
		int width = 0;
		int height = 0;
		int components = container.getComponentCount();
		for (int i=0; i<components; i++)
		{
			Dimension preferred_size = container.getComponent(i).getPreferredSize();
			if (width < preferred_size.width)
			{
				width = preferred_size.width;
			}
			height = height + preferred_size.height;

			// add the vgap
			if (i != 0)
			 	height = height + vgap;
			}

		// add the insets to the width and height
		width = width + insets.left + insets.right;
		height = height + insets.top + insets.bottom;
		return new Dimension(width,height);
	}

	public Dimension minimumLayoutSize(Container container)
	{
		return preferredLayoutSize(container);
	}

	public void layoutContainer(Container container)
	{
		Insets insets = container.getInsets();

		// set the x and y values to the top left corner of the container
		int x = insets.left;
		int y = insets.top;

		// set the width of each component to the preferred inner width of the container
		int width = preferredLayoutSize(container).width - insets.left - insets.right;

		// loop through all the components and position them one by one
		int components = container.getComponentCount();
		for (int i=0; i<components; i++)
		{
			Component component = container.getComponent(i);
			Dimension preferred_size = component.getPreferredSize();
			component.setBounds(x,y,width,preferred_size.height);
			y = y + preferred_size.height + vgap;
		}
	}
}
