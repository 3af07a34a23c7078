package com.bridenia.rf.beonptt.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout row that a ListView in a choice mode can check; the checked state is shown as
 * the activated state of the row and its children.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable
{
    private boolean checked = false;

    public CheckableRelativeLayout(Context context)
    {
        super(context);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void setChecked(boolean checked)
    {
        // Setting the same state again does nothing, so no extra drawable refresh.
        if (this.checked != checked)
        {
            this.checked = checked;
            // setActivated also reaches the children, so their state_activated selectors follow
            // the check.
            setActivated(checked);
            // Picks up the new state in the drawables at once.
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked()
    {
        return checked;
    }

    @Override
    public void toggle()
    {
        setChecked(!checked);
    }
}
