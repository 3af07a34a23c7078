/*
 * ArrayAdapter for multiple-choice contact lists. It inflates the given row layout once per new
 * row and caches its views in a ViewHolder stored as the view's tag. Each row is filled with name,
 * last name, nickname, user id, presence text and an icon. The checked state is read per row from
 * the parent ListView, so the adapter must be attached to a ListView. Apart from the first name,
 * every field is optional, so layouts lacking some of those ids still work.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.PresenceDisplayHelper;
import com.bridenia.rf.beonptt.android.ui.widget.CheckableRelativeLayout;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;

/**
 * Custom contact array adapter. The adapter shows contacts that can be checked in a multiple
 * choice list; the checked state comes from the ListView.
 */
public class CheckedContactAdapter extends ArrayAdapter<BeOnContact> {

    /**
     * Fetched once from the context and reused for every inflate.
     */
    private LayoutInflater li;

    /**
     * Row layout inflated for each new row; it also goes to super together with the text view id.
     */
    private final int resource;

    /**
     * Instantiates a new checked contact adapter.
     *
     * @param context the context
     * @param resource the resource
     * @param textViewResourceId the text view resource id
     */
    public CheckedContactAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
        this.resource = resource;
        li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Get the view for a contact item and fill in its name, id and presence
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // With a null root, the layout_ attributes on the row's XML root are not applied.
            convertView = li.inflate(resource, null);
            // The holder is built once per inflated view, so recycled rows skip the findViewById
            // lookups.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BeOnContact contact = getItem(position);

        holder.name.setText(contact.getFirstName());
        // A TextView runs its marquee only while selected, so this is needed for the checked-row
        // scrolling below.
        holder.name.setSelected(true);

        // Views missing from the layout are null in the holder and are skipped.
        if (holder.lastName != null) {
            holder.lastName.setText(contact.getLastName());
        }

        if (holder.nickName != null) {
            holder.nickName.setText(contact.getNickName());
        }

        if (holder.userId != null) {
            holder.userId.setText(contact.getStrUserId());
        }

        if (holder.presence != null) {
            holder.presence.setText(PresenceDisplayHelper.getInstance().getDisplayPresString(contact.getPresence()));
        }

        // Without the presence and location feature, every contact gets the same icall icon
        // whatever its presence.
        if (holder.icon != null) {
            if (Core.instance().isFeatureEnabled(IBbPttCore.FeatureType.FEATURE_TYPE_PRESENCE_AND_LOCATION)) {
                holder.icon.setImageResource(PresenceDisplayHelper.getInstance()
                    .getDisplayIconResourceId(contact.getPresence(), contact.getUeType()));
            }
            else {
                holder.icon.setImageResource(R.drawable.icall);
            }
        }

        // The cast requires the adapter's parent to be a ListView.
        final ListView listView = (ListView) parent;
        final boolean checked = listView.isItemChecked(position);
        if (holder.layout != null) {
            // Mirrors the ListView's checked state on the row layout, since recycled rows keep the
            // previous contact's state otherwise.
            holder.layout.setChecked(checked);
        }

        // A checked row scrolls a long first name twice, while an unchecked one cuts it with an
        // ellipsis at the end.
        if (checked) {
            holder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.name.setMarqueeRepeatLimit(2);
        }
        else {
            holder.name.setEllipsize(TextUtils.TruncateAt.END);
        }

        return convertView;
    }

    /**
     * Cache of one row's views, kept in the row's tag.
     */
    private static class ViewHolder {
        public TextView name;

        public TextView lastName;

        public TextView nickName;

        public TextView userId;

        public TextView presence;

        public ImageView icon;

        public CheckableRelativeLayout layout;

        /**
         * Any id absent from the layout leaves its field null; only name is used without a null
         * check.
         */
        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.contactFName);
            lastName = (TextView) view.findViewById(R.id.contactLName);
            nickName = (TextView) view.findViewById(R.id.contactNickname);
            userId = (TextView) view.findViewById(R.id.contactUserId);
            presence = (TextView) view.findViewById(R.id.contactPresence);
            icon = (ImageView) view.findViewById(R.id.contactImageID);
            layout = (CheckableRelativeLayout) view.findViewById(R.id.checkedlayout);
        }
    }
}
