/*
 * Shows BeOnWaypoint rows in a list through ArrayAdapter, setting each row's label from the
 * waypoint. It also stores a selected row position, and setting that position redraws the list. In
 * contact mode, each row looks up the core contact for its waypoint and hides the row image.
 */
package com.bridenia.rf.beonptt.android.ui.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.lib.converters.ContactConverter;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.util.BeOnUtilities;

public class WebMapItemAdapter extends ArrayAdapter<BeOnWaypoint> {
    private final static Logger logger = Logger.getLogger(WebMapItemAdapter.class.getSimpleName());
    /**
     * -1 means no row is selected; nothing here checks the range.
     */
    private int selectedPos = -1;
    private boolean isContact;

    public WebMapItemAdapter(Context context, int resource, int textViewResourceId, boolean contactList) {
        super(context, resource, textViewResourceId);
        isContact = contactList;
    }

    public void setSelectedPosition(int pos) {
        selectedPos = pos;
        // inform the view of this change
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Regular view
        View view = super.getView(position, convertView, parent);

        if (view != null) {
             BeOnWaypoint wp = getItem(position);
             TextView mainTV = (TextView) view.findViewById(R.id.itemLabel);
             TextView infoTV = (TextView) view.findViewById(R.id.itemInfo);
             ImageView icon = (ImageView) view.findViewById(R.id.itemImage);


            mainTV.setText(wp.getLabel());
            if (isContact) {

                BeOnUtilities.convertFormattedStringToUserId(wp.getId());
                BeOnContact contact = wp.getContact();
                // A waypoint without a contact gives a null coreUser without any lookup.
                com.bridenia.rf.bbptt.common.contact.BeOnContact coreUser = (contact == null)  ? null : Core.contactManager().getContact(contact.getCoreUserId());

              ContactConverter.convert(coreUser);
              // isContact is fixed per adapter, so every row of a contact list hides its image.
              icon.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
