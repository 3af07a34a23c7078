/*
 * Asks the user to confirm raising an emergency and, on Yes, raises it through RequestProxy. When
 * the current emergency group has a non-zero id, Yes first makes that group the selected group and
 * the next call target in BeOnPersonality. With id 0 the message names "Unit" and only the
 * emergency is raised. No cancels the dialog, and it cannot be dismissed any other way.
 */
package com.bridenia.rf.beonptt.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.lib.converters.GroupConverter;
import app.lib.emergency.EmergencyHelpers;
import app.lib.requests.RequestProxy;

import com.bridenia.rf.bbptt.core.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnNextCall;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;

public class EmergencyAlertConfirmationDialog extends AlertDialog {

    final String title = "Distress";

    public EmergencyAlertConfirmationDialog(Context context) {
        super(context);
        // Captured once at construction; this group decides both the message and, later, whether
        // Yes changes the selection.
        final BeOnGroup emergency = EmergencyHelpers.getCurrentEmergencyGroup();

        String name =
                (emergency.getGroupId() != 0)
                        ? EmergencyHelpers.getEmergencyGroupName()
                        : "Unit";

        this.setTitle(title);
        this.setCancelable(false);
        this.setMessage(
                String.format(
                        this.getContext().getText(R.string.Initiate_Emergency).toString(),
                        name));

        this.setButton(
                BUTTON_POSITIVE,
                "Yes",
                new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (emergency.getGroupId() != 0) {
                            // The group is looked up again at click time, so its id may differ
                            // from the one tested above if the emergency group changed while the
                            // dialog was open.
                            final BeOnGroup remoteGroup = EmergencyHelpers.getCurrentEmergencyGroup();
                            final com.bridenia.rf.beonptt.core.common.types.BeOnGroup group = GroupConverter.convert(BeOnPersonality.getInstance().getGroupById(remoteGroup.getGroupId()));
                            BeOnPersonality.getInstance().setSelectedGroup(group);
                            final BeOnNextCall nextCall = new BeOnNextCall(group);
                            // The next call targets the same group, converted back to the remote
                            // type.
                            nextCall.setTargetEntity(GroupConverter.convertBack(group));
                            BeOnPersonality.getInstance().setNextCallContact(nextCall);
                        }
                        RequestProxy.raiseEmergency();
                    }
                });

        this.setButton(
                BUTTON_NEGATIVE,
                "No",
                new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
    }

    /**
     * Returns the dialog without showing it; the caller must call show.
     */
    public static AlertDialog create(Context context) {
        EmergencyAlertConfirmationDialog dialog = new EmergencyAlertConfirmationDialog(context);

        return dialog;
    }
}
