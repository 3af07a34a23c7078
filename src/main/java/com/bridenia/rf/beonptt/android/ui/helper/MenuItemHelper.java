package com.bridenia.rf.beonptt.android.ui.helper;

/**
 * One entry of a menu built in code: the item id the handler switches on and the text shown.
 */
public class MenuItemHelper
{
    /**
     * Both fields are final, so an entry keeps its id and text once it is built.
     */
    private final int id;
    private final String displayString;

    public MenuItemHelper(int id, String displayString)
    {
        this.id = id;
        this.displayString = displayString;
    }

    public int getId()
    {
        return id;
    }

    public String getDisplayString()
    {
        return displayString;
    }
}
