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

import app.lib.settings.Property;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.widget.CheckableRelativeLayout;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;

/**
 * Custom group array adapter. The adapter is designed to show groups that can be checked. Includes extra display
 * options for Patch/SS and Emergency Groups and shows Video indicator if video is enabled.
 * 
 */

public class CheckedGroupAdapter extends ArrayAdapter<BeOnGroup> {

    private LayoutInflater li;

    //whether the group is the selected group
    private boolean isSelGroup;

    //whether the group is emergency declarable (or a patch group)
    private boolean selGroupEmDeclarable;

    //checks if the group is a patch group
    private boolean selGrpPatch;

    //whether the emergency icon goes next to the selected group
    private boolean iconNextToSelGroup;

    //whether the emergency icon goes next to the default emergency group because
    // the group does not have an emergency button.
    private boolean iconNextToDefGroup;

    /**
     * Instantiates a new checked group adapter.
     * 
     * @param context the context
     * @param resource the resource
     * @param textViewResourceId the text view resource id
     */
    public CheckedGroupAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);

        init();
    }

    /**
     * Inits the Adapter.
     */
    private void init() {
        li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Get the view for a group item and inflate the views resources
     * 
     * @param position the position
     * @param convertView the convert view
     * @param parent the parent
     * @return the view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = li.inflate(R.layout.checkedgroupitem, null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each row is rebuilt in full on every call, because a recycled convertView still carries
        // the icons and labels of whatever group it showed last.
        final BeOnGroup group = getItem(position);

        holder.name.setText(group.getName());

        // Selecting the name lets its marquee scroll, which TextView only does for a selected
        // view.
        holder.name.setSelected(true);

        // The lock is read once per row so the scan and emergency steps below judge the same
        // state.
        final boolean scanningLocked = Core.instance().isScanningLocked();

        // Set the scan priority icon and label.
        addScanPriorityIcon(group, scanningLocked, holder.groupIcon, holder.scanning);

        //Checks if group is a patchSS group then displays if its a patch or simulSelect group
        addPatchSSIcon(group, holder.patchSSName, holder.groupIcon);

        // This runs after the scan and patch steps, so any icon it sets would win over theirs; as
        // shown it only reads the selected group.
        addEmegencyGroupIcon(group, scanningLocked, holder.groupIcon, holder.scanning);

        addVideoIcon(group, convertView);

        // The encryption icon is always hidden here, whatever the group.
        final ImageView encryptionStatus =
            (ImageView) convertView.findViewById(R.id.groupEncryptionStatusIcon);
        encryptionStatus.setVisibility(View.GONE);

        // The cast assumes the adapter only ever backs a ListView; any other parent throws
        // ClassCastException.
        final ListView listView = (ListView) parent;

        // Checked state comes from the ListView, not the group, so it follows the list's choice
        // mode.
        holder.layout.setChecked(listView.isItemChecked(position));

        // A row that is not checked keeps whatever ellipsize setting the layout or a recycled row
        // left on the name.
        if (holder.layout.isChecked()) {
            holder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.name.setMarqueeRepeatLimit(2);
        }

        return convertView;
    }

    /**
     * Adds the video icon to the view. Shown only if the video feature is enabled and a video address is set,
     * hidden otherwise.
     * 
     * @param group the group
     * @param view the view
     */
    protected void addVideoIcon(BeOnGroup group, View view) {
        // Both the feature flag and a non-empty video address are required; the icon does not
        // depend on the group passed in.
        boolean isVideoEnabled =
            EndUserSession.isFeatureEnabled(FeatureEnabled.VIDEO)
                && !Property.VideoAddress.value.getString().isEmpty();

        ImageView videoIcon = (ImageView) view.findViewById(R.id.videoImage);

        if (isVideoEnabled) {
            videoIcon.setVisibility(View.VISIBLE);
            videoIcon.setImageDrawable(this.getContext().getResources()
                .getDrawable(R.drawable.videocamera));
        }
        else {
            videoIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the patch/simulSelect icon to the view.
     * 
     * @param group the group
     * @param patchName the patch/SS name label
     * @param icon the group icon
     */
    protected void addPatchSSIcon(BeOnGroup group, TextView patchName, ImageView icon) {
        // The patch/SS name label is set on every row, so ordinary groups show whatever
        // getPatchSSName returns for them.
        patchName.setText(group.getPatchSSName());
        // Ordinary groups leave the icon untouched, so the image set by addScanPriorityIcon stays.
        if (group.getPatchSSType() == BeOnGroup.GroupPatchSSType.PATCHSS_PATCH) {
            icon.setImageResource(R.drawable.patch_call);
        }
        else if (group.getPatchSSType() == BeOnGroup.GroupPatchSSType.PATCHSS_GROUP_SIMULSELECT) {
            icon.setImageResource(R.drawable.simulselect_group);
        }
    }

    /**
     * Adds the scan priority to the view.
     * 
     * @param group the group
     * @param scanningLocked is there scanning lock present in HMI
     * @param icon the group icon
     * @param scanlabel the scan state label
     */
    protected void addScanPriorityIcon(BeOnGroup group, boolean scanningLocked, ImageView icon,
            TextView scanlabel) {

        // While scanning is locked every group shows the plain group icon and the "none" label,
        // whatever its priority.
        if (scanningLocked) {
            icon.setImageResource(R.drawable.groups);
            scanlabel.setText(R.string.Scan_Prio_None);
        }
        else {

            if (group.isSupervisor()) {
                // Supervisor groups use the supervisor icon set; the labels match the
                // non-supervisor branch.
                switch (group.getScanPriority()) {
                    case SCAN_PRIORITY_NONE:
                        icon.setImageResource(R.drawable.groups);
                        scanlabel.setText(R.string.Scan_Prio_None);
                        break;
                    case SCAN_PRIORITY_ONE:
                        icon.setImageResource(R.drawable.groupscan_p1_supervisor);
                        scanlabel.setText(R.string.Scan_Prio_One);
                        break;
                    case SCAN_PRIORITY_TWO:
                        icon.setImageResource(R.drawable.groupscan_p2_supervisor);
                        scanlabel.setText(R.string.Scan_Prio_Two);
                        break;
                    case SCAN_PRIORITY_THREE:
                        icon.setImageResource(R.drawable.groupscan_p3_supervisor);
                        scanlabel.setText(R.string.Scan_Prio_Three);
                        break;
                    // An unlisted priority leaves the icon and label as they were, which on a
                    // recycled row may belong to another group.
                    default:
                }
            }
            else {

                switch (group.getScanPriority()) {
                    case SCAN_PRIORITY_NONE:
                        icon.setImageResource(R.drawable.groups);
                        scanlabel.setText(R.string.Scan_Prio_None);
                        break;
                    case SCAN_PRIORITY_ONE:
                        icon.setImageResource(R.drawable.groupscan_p1);
                        scanlabel.setText(R.string.Scan_Prio_One);
                        break;
                    case SCAN_PRIORITY_TWO:
                        icon.setImageResource(R.drawable.groupscan_p2);
                        scanlabel.setText(R.string.Scan_Prio_Two);
                        break;
                    case SCAN_PRIORITY_THREE:
                        icon.setImageResource(R.drawable.groupscan_p3);
                        scanlabel.setText(R.string.Scan_Prio_Three);
                        break;
                    default:
                }
            }
        }

    }

    protected void addEmegencyGroupIcon(BeOnGroup group, boolean scanningLocked, ImageView icon,
            TextView scanlabel) {
        BeOnPersonality.getInstance().getSelectedGroup();
    }

    /**
     * Besides returning the answer, this stores each intermediate result in the adapter's fields,
     * so they hold the state of the last group checked.
     */
    protected boolean isSelEmergencyShouldShowEmergencyIcon(BeOnGroup group, BeOnGroup selGroup) {
        boolean displayGroupEmergencyIcon = false;

        // A patch group counts as emergency declarable even when the group itself is not.
        if (group.getPatchSSType() == BeOnGroup.GroupPatchSSType.PATCHSS_PATCH) {
            selGrpPatch = true;
        }
        else {
            selGrpPatch = false;
        }

        //is the group selected.
        isSelGroup = selGroup.getGroupId() == group.getGroupId();

        //if the group is emergancyDeclaraable or its a patch.
        selGroupEmDeclarable = group.isEmergencyDeclarable() || selGrpPatch;

        //is the group the selected group and it has an emergency button associated
        iconNextToSelGroup = selGroupEmDeclarable && isSelGroup;

        //the group is not declarable and the selected group is the default emergency group
        iconNextToDefGroup = !selGroupEmDeclarable && selGroup.isDefaultEmergency();

        //add emergency icon to selected grou or default group.
        displayGroupEmergencyIcon = iconNextToDefGroup || iconNextToSelGroup;

        return displayGroupEmergencyIcon;
    }

    /**
     * Same rule as isSelEmergencyShouldShowEmergencyIcon, but patch groups get no special case.
     */
    protected boolean isfixEmergencyShouldShowEmergencyIcon(BeOnGroup group, BeOnGroup selGroup) {
        boolean displayGroupEmergencyIcon = false;

        /*
         *the defined group is not a patch group in this case and 
         *if its the selected group and declaraible and 
         *if its different from defined voiceUe emergency 
         */

        isSelGroup = selGroup.getGroupId() == group.getGroupId();

        //checks if the emergency call button can show for this group
        selGroupEmDeclarable = group.isEmergencyDeclarable();

        //is the group the selected group and it has an emergency button associated
        iconNextToSelGroup = selGroupEmDeclarable && isSelGroup;

        //the group is not declarable and the selected group is the default emergency group
        iconNextToDefGroup = !selGroupEmDeclarable && selGroup.isDefaultEmergency();

        //add emergency icon to selected grou or default group.
        displayGroupEmergencyIcon = iconNextToDefGroup || iconNextToSelGroup;
        return displayGroupEmergencyIcon;
    }

    protected void simpleAddEmegencyGroupIcon(BeOnGroup group, boolean scanningLocked, ImageView icon,
            TextView scanlabel) {

        // The patch and simulSelect types take priority over the supervisor flag when choosing the
        // emergency icon.
        if (group.getPatchSSType() == BeOnGroup.GroupPatchSSType.PATCHSS_PATCH) {
            icon.setImageResource(R.drawable.patch_call_emergency);
        }
        else if (group.getPatchSSType() == BeOnGroup.GroupPatchSSType.PATCHSS_GROUP_SIMULSELECT) {
            icon.setImageResource(R.drawable.simulselect_group_emergency);
        }
        else {
            //if it's not patch/simulSelect
            if (group.isSupervisor()) {
                icon.setImageResource(R.drawable.emergency_grp_supervisor);
            }
            else {//if not supervisor (normal group)
                icon.setImageResource(R.drawable.emergency_grp);
            }
        }

        // The emergency lock label replaces the scan label only when scanning is locked; otherwise
        // the label set earlier stays.
        if (scanningLocked) {
            scanlabel.setText(R.string.Scan_Prio_Emergency_Lock);

        }

    }

    /**
     * The Class ViewHolder. Improves performance in ListViews by keeping references to views.
     */
    private static class ViewHolder {
        public TextView name;

        public ImageView groupIcon;

        public TextView scanning;

        public TextView patchSSName;

        public CheckableRelativeLayout layout;

        /**
         * Instantiates a new group view holder.
         * 
         * @param view the view
         */
        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.groupName);

            scanning = (TextView) view.findViewById(R.id.groupScanState);

            patchSSName = (TextView) view.findViewById(R.id.groupPatchSSName);

            groupIcon = (ImageView) view.findViewById(R.id.groupIcon);

            layout = (CheckableRelativeLayout) view.findViewById(R.id.checkedlayout);
        }
    }
}
