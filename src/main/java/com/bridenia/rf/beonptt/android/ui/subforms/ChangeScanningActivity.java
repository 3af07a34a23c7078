/*
 * Edits which groups take part in scanning and, on save, turns the edits into a mask of disabled
 * groups. The group list and its adapter live in a ChangeScanningCommon that getSubCommon creates
 * lazily. The save button calls Save, which reads the adapter's changed groups and merges them
 * with the stored scan list state for every group in the personality. It then stores the mask in
 * the DisabledScanningGroups property, sets the active profile's trust-scanlist value to 0 and
 * sends the mask out through RequestProxy. When scanning is locked, nothing is saved and an alert
 * is shown instead.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import app.lib.requests.RequestProxy;
import app.lib.settings.Property;
import app.lib.settings.ScanListSettings;
import app.lib.settings.Value;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.common.BaseProfileCommon;
import com.bridenia.rf.beonptt.android.ui.subforms.common.ChangeScanningCommon;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChangeScanningActivity extends BaseProfileActivity
{
    private static final Logger logger = Logger.getLogger("ChangeScanningActivity");
    /**
     * Holds the adapter's changed entries and is replaced on each save; keys are positions in the
     * profile's group list, and values are the new enabled state.
     */
    private HashMap<Integer, Boolean> checkedGroups = new HashMap<Integer, Boolean>();

    @Override
    protected BaseProfileCommon getSubCommon()
    {
        if (subCommon == null)
        {
            // Overridden so the inherited field holds the scanning variant, which Save casts back
            // to reach its adapter.
            subCommon = new ChangeScanningCommon(this);
        }
        return subCommon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_scanning);

        // set up the command button
        getBaseActivityHelper().setCmdBtn((Button) findViewById(R.id.SaveButton));
        getBaseActivityHelper().getCmdBtn().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Save();
            }
        });
    }

    private void Save()
    {
        // Dont do anything if we're locked
        if (!Core.instance().isScanningLocked())
        {

            checkedGroups = ((ChangeScanningCommon) getSubCommon()).getGAdapter().getCheckedGroups();
            // An empty map means no group was toggled: the stored mask is left as it is, but the
            // form still closes.
            if (checkedGroups.size() > 0)
            {

                //
                // Process changed groups
                //

                //
                // Stick changed values into SparseArray for quick lookup
                //
                SparseArray<Boolean> groupStates = new SparseArray<Boolean>();
                for (Integer integer : checkedGroups.keySet())
                {
                    boolean isEnabled = checkedGroups.get(integer);
                    // The key is a list position, so it is mapped to the group's voice group id,
                    // which is the key used against the personality's groups below. Example: key
                    // 2, whose group has voice id 103, with value true stores 103 -> true.
                    int groupId = (int) ((BeOnGroup) getSubCommon().getProfile().getAllGroups().get(integer)).getGroupId().getVoiceGroupId();
                    groupStates.put(groupId, isEnabled);
                }

                /*rebuild the disabled groups - i.e. if they uncheck a group, disable it*/
                List<BeOnGroup> disabledGroups = new ArrayList<BeOnGroup>();
                Boolean groupIsEnabled = null;
                for (BeOnGroup group : BeOnPersonality.getInstance().getAllGroups())
                {

                    // Each group uses its edited state when there is one, otherwise its stored
                    // scan list state, so only toggled groups change. Example: with edits 101 ->
                    // false and 103 -> true, and 102 stored as disabled, groups 101 and 102 go
                    // into the disabled list and 103 is enabled even if it was stored as disabled.
                    groupIsEnabled = groupStates.get((int) group.getGroupId().getVoiceGroupId());
                    if (groupIsEnabled == null)
                    {
                        groupIsEnabled = ScanListSettings.isGroupInScanListEnabled((int) group.getGroupId().getVoiceGroupId());

                        // if the group is disabled, keep it that way, don't change anything (otherwise it gets enabled)
                        if (!groupIsEnabled)
                        {
                            disabledGroups.add(group);
                        }
                    }
                    else if (!groupIsEnabled)
                    {
                        disabledGroups.add(group);
                    }
                }

                // Build and store the mask
                int mask = ScanListSettings.makeScanListMask(disabledGroups);

                // set the property
                Property.DisabledScanningGroups.value = new Value(mask);

                //
                // invalidate the scan list
                ScanListSettings.setTrustScanlistPassedForProfile(BeOnPersonality.getInstance().getActiveProfileId(), 0);

                //
                // Send update message to transmit path
                RequestProxy.setScanListMask(mask);
            }
        }
        else
        {
            // Alert user we cant change
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getText(R.string.Alert).toString());
            builder.setMessage(getText(R.string.Emergency_Cannot_Change_Scanning).toString())
                    .setCancelable(true)
                    .setPositiveButton(getText(R.string.Ok).toString(), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.dismiss();
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener()
                    {
                        // Keys pressed while the alert is up still reach the device trigger, and
                        // its return value decides whether the dialog treats the key as consumed.
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                        {
                            // pass the key event on to the device trigger
                            return MainActivity.dispatchDeviceTriggerKeyEvent(event);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            // Returning here keeps the form open behind the alert, unlike the unlocked path, which
            // always ends in finish.
            return;
        }

        // Runs whenever scanning is not locked, so the form closes also when nothing changed.
        finish();
    }


}
