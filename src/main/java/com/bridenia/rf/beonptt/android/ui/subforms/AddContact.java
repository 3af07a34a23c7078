/*
 * Contact form that hands filling, checking and saving to an AddContactCommon created on first
 * use. With the "edit" extra it loads the serialized "contact". Otherwise it sets the add title
 * and shows an empty form. Save finishes with RESULT_OK only when addContact succeeds. Back
 * finishes with RESULT_CANCELED, asking for confirmation first when there are unsaved changes.
 * Both results hand back the starting intent.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.BaseContextHelper;
import com.bridenia.rf.beonptt.android.ui.subforms.common.AddContactCommon;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;

/**
 * Form to add a contact ("add" extra with the id parts) or to modify one ("edit" extra with the
 * contact). The result is BaseContextHelper.RESULT_OK once the contact was saved.
 */
public class AddContact extends BaseSubformActivity
{
    /**
     * Created lazily by getSubCommon; every use goes through that method.
     */
    private AddContactCommon subCommon = null;

    private AddContactCommon getSubCommon()
    {
        if (subCommon == null)
        {
            subCommon = new AddContactCommon(this);
        }
        return subCommon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addcontact);

        Intent intent = getIntent();
        // Without the extra, the form opens in add mode.
        if (intent.getBooleanExtra("edit", false))
        {
            getSubCommon().initializeView((BeOnContact) intent.getSerializableExtra("contact"), -1);
        }
        else
        {
            ((TextView) findViewById(R.id.Title)).setText(R.string.Add_Contact);
            getSubCommon().initializeView();
        }

        Button saveButton = (Button) findViewById(R.id.SaveButton);
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // On false the activity stays open, with the form as it was.
                if (getSubCommon().addContact())
                {
                    // Hands back the starting intent, so the caller gets its own extras with the
                    // result.
                    setResult(BaseContextHelper.RESULT_OK, getIntent());
                    finish();
                }
            }
        });
    }

    /**
     * Leaving with unsaved changes asks first.
     */
    @Override
    public void onBackPressed()
    {
        // With nothing unsaved, the screen closes at once without a dialog.
        if (!getSubCommon().unsavedChanges())
        {
            setResult(BaseContextHelper.RESULT_CANCELED, getIntent());
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cancelable, so back or a touch outside only closes the dialog.
        builder.setMessage(R.string.Unsaved_Changes_Confirm)
                .setCancelable(true)
                .setPositiveButton(R.string.Yes_Label, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        setResult(BaseContextHelper.RESULT_CANCELED, getIntent());
                        finish();
                    }
                })
                .setNegativeButton(R.string.No_Label, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // No closes only the dialog and keeps the form open.
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
