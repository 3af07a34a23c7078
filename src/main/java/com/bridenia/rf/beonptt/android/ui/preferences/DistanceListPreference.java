/*
 * Lists location update distance intervals whose labels and stored values switch between metric
 * and English arrays according to the DistanceUnit property. The arrays are chosen in the
 * constructor and again each time the dialog is about to open, when the value is carried over to
 * the current unit and the summary is refreshed.
 */
package com.bridenia.rf.beonptt.android.ui.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import app.lib.settings.DistanceUnits;
import app.lib.settings.Property;

import com.bridenia.rf.beonptt.android.ui.R;

public class DistanceListPreference extends ListPreference
{
    private Context context;

    // ===============================================

    public DistanceListPreference(Context context,AttributeSet attrs)
    {
        super(context,attrs);
        this.context = context;
        updateEntriesOnUnitsChange(Property.DistanceUnit.value.getDistanceUnit());
    }

    // ===============================================

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        // The arrays and value are updated before the builder is filled, so the dialog lists the
        // entries for the current unit.
        updateDistanceInterval();
        super.onPrepareDialogBuilder(builder);
    }

    // ===============================================

    public void updateDistanceInterval()
    {
        DistanceUnits personalDistanceUnit = Property.DistanceUnit.value.getDistanceUnit();
        String summary;

        // The lookup uses the entry values still set from the previous unit; -1 covers both a
        // missing value and one not in that list.
        int index = findIndexOfValue(getValue());
        String[] entries;

        if (personalDistanceUnit == DistanceUnits.METRIC)
        {
            entries = context.getResources().getStringArray(R.array.Preference_Location_Update_Distance_Interval_Metric);
        }
        else
        {
            entries = context.getResources().getStringArray(R.array.Preference_Location_Update_Distance_Interval_English);
        }

        // Swapping arrays after the lookup lets the position carry over: index 3 in the metric
        // values becomes index 3 in the English values.
        updateEntriesOnUnitsChange(personalDistanceUnit);

        if(index == -1)
        {
            summary = context.getString(R.string.Preference_Location_Update_Distance_Interval_Summary_Unknown_Value);
        }
        else
        {
            summary = entries[index];
            // setValueIndex stores the value at that position in the new value array, so the saved
            // choice is converted to the current unit.
            setValueIndex(index);
        }
        setSummary(String.format(context.getString(R.string.Preference_Location_Update_Distance_Interval_Summary),
                summary));
    }

    // ===============================================

    public void updateEntriesOnUnitsChange(DistanceUnits newUnitsValue)
    {
        if (newUnitsValue == DistanceUnits.METRIC)
        {
            setEntries(R.array.Preference_Location_Update_Distance_Interval_Metric);
            setEntryValues(R.array.Preference_Location_Update_Distance_Interval_Metric_Values);
        }
        else
        {
            setEntries(R.array.Preference_Location_Update_Distance_Interval_English);
            setEntryValues(R.array.Preference_Location_Update_Distance_Interval_English_Values);
        }
    }
}
