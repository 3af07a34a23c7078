/*
 * Binds each contact in the list to a row, filling in name, nickname, user id, presence text and a
 * status icon, and routing taps on the row to a registered ListClickListener. One row can be
 * marked as selected by position; that row gets a highlight and a scrolling first name. Calls to
 * setSelectedPosition trigger a redraw, so the highlight follows the last position set.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.PresenceDisplayHelper;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;

/**
 * This list adapter is responsible for displaying a list of contacts.
 * 
 */
public class ContactAdapter extends ArrayAdapter<BeOnContact> {

    /**
     * The selected pos.
     */
    private int selectedPos = -1;

    /**
     * Receives row clicks and long clicks with the row's position; when null, taps on rows do
     * nothing here.
     */
    private ListClickListener onClickListener;

    /**
     * Instantiates a new contact adapter.
     * 
     * @param context the context
     * @param resource the resource
     * @param textViewResourceId the text view resource id
     */
    public ContactAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    /**
     * Sets the selected position.
     * 
     * @param position the new selected position
     */
    public void setSelectedPosition(int position) {
        selectedPos = position;

        // Forces the list to rebind its visible rows, so the old row loses its highlight and the
        // new one gains it.
        notifyDataSetChanged();
    }

    public void setClickListener(ListClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Gets the selected position.
     * 
     * @return the selected position
     */
    public int getSelectedPosition() {
        return selectedPos;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ArrayAdapter inflates or reuses the row layout given to the constructor and puts the
        // item's text into the view given by the text view id; the lines below then overwrite the
        // individual fields.
        View view = super.getView(position, convertView, parent);

        // Listeners are set again on every bind because a recycled row view would otherwise still
        // report the position it was first bound to.
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onLongClick(position);
                }
                // Returning false leaves the long press unconsumed, so the platform may also
                // deliver a click when the finger is lifted.
                return false;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
            }
        });

        if (view != null) {
            BeOnContact contact = getItem(position);

            TextView firstName = (TextView) view.findViewById(R.id.contactFName);
            TextView lastName = (TextView) view.findViewById(R.id.contactLName);
            TextView nickName = (TextView) view.findViewById(R.id.contactNickname);
            TextView userIdString = (TextView) view.findViewById(R.id.contactUserId);
            TextView presence = (TextView) view.findViewById(R.id.contactPresence);

            ImageView contactStatus = (ImageView) view.findViewById(R.id.contactImageID);

            String contactFName = contact.getFirstName();
            
            firstName.setText(contactFName);
            lastName.setText(contact.getLastName());

            // The first name view is hidden when the name is null or empty, while the last name is
            // always shown, even when empty.
            if (contactFName == null || contactFName.length() == 0) {
                firstName.setVisibility(View.GONE);
            }
            else {
                firstName.setVisibility(View.VISIBLE);
            }

            nickName.setText(contact.getNickName());

            userIdString.setText(contact.getStrUserId());

            // With presence enabled the icon depends on both presence state and UE type; otherwise
            // every contact shows the same call icon. The presence text below is set either way.
            if (Core.instance().isFeatureEnabled(
                IBbPttCore.FeatureType.FEATURE_TYPE_PRESENCE_AND_LOCATION)) {
                contactStatus.setImageResource(PresenceDisplayHelper.getInstance()
                    .getDisplayIconResourceId(contact.getPresence(), contact.getUeType()));
            }
            else {
                contactStatus.setImageResource(R.drawable.icall);
            }

            presence.setText(PresenceDisplayHelper
                .getInstance().getDisplayPresString(contact.getPresence()));

            // Marking the text views selected is what lets a MARQUEE ellipsize actually scroll.
            firstName.setSelected(true);
            lastName.setSelected(true);

            if (selectedPos == position) {
                // The selected row gets a blue background and its first name scrolls at most
                // twice; every other row is black, with its first name cut off by an ellipsis.
                view.setBackgroundColor(Color.rgb(85, 146, 204));
                firstName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                firstName.setMarqueeRepeatLimit(2);
            }
            else {
                view.setBackgroundColor(Color.BLACK);
                firstName.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        return view;
    }
}
