package com.bridenia.rf.beonptt.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The Spinner of the sort and filter bars (layout id spinnerWidget); the screens use only the
 * Spinner API on it.
 */
public class SpinnerExtension extends Spinner
{
    /**
     * The constructors only pass through, so the view inflates from layouts like a plain Spinner.
     */
    public SpinnerExtension(Context context)
    {
        super(context);
    }

    public SpinnerExtension(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SpinnerExtension(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
