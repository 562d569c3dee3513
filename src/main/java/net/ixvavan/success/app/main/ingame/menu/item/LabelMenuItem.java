/*
 * A menu entry that only shows fixed text: its type is LABEL, it is never unavailable, and its
 * label is also its string form.
 */
package net.ixvavan.success.app.main.ingame.menu.item;

/**
 * A line of text in a menu; selecting it does nothing.
 */
public class LabelMenuItem implements MenuItem
{
    private String label;

    public LabelMenuItem(String label)
    {
        this.label = label;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public MenuItemType getMenuItemType()
    {
        return MenuItemType.LABEL;
    }

    @Override
    public void itemSelected()
    {
    }

    @Override
    public boolean isUnavailable()
    {
        return false;
    }

    @Override
    public String toString()
    {
        // Lists that render items through toString show the label.
        return getLabel();
    }
}
