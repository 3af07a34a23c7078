/*
 * Tracks, as a TextWatcher, whether the watched text has changed at least once since construction.
 */
package app.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

public class TextChangedDetector implements TextWatcher
{
    private boolean hasTextChanged = false;

    public boolean hasTextChanged()
    {
        return hasTextChanged;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Set on every change and never cleared here, so the flag stays true for the detector's
        // lifetime.
        hasTextChanged = true;
    }



    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }
}
