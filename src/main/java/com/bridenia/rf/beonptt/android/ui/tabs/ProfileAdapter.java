/*
 * Renders profile rows for a list, filling each row's name, group count, emergency behaviour text
 * and icon from a BeOnProfile item. getView builds on the view the base adapter returns. It then
 * highlights the row whose profile id matches the active profile in BeOnPersonality. As a side
 * effect of drawing, it records that row as the selected position. setSelectedPosition stores a
 * position and asks the list to redraw.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.types.BeOnProfile;

public class ProfileAdapter extends ArrayAdapter<BeOnProfile>  {
	private static final Logger logger = Logger.getLogger("ProfileAdapter");
	
	private Context ctx;
	/**
	 * -1 means no row is selected; getView overwrites this whenever it draws the active profile's
	 * row, so a value set through setSelectedPosition can be replaced on the next redraw.
	 */
	private int selectedPos = -1;	
	
	/**
	 * resourceId is the row layout, which the base class inflates for each row.
	 */
	public ProfileAdapter(Context context, int resourceId, int textViewResourceId) {
		super(context, resourceId, textViewResourceId);
		this.ctx = context;
	}
	
	public void setSelectedPosition(int pos){
		selectedPos = pos;
		// inform the view of this change
		notifyDataSetChanged();
	}

	public int getSelectedPosition(){
		return selectedPos;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // assign the view we are converting to a local variable
	    View v = super.getView(position, convertView, parent);
	    if (v != null) {
		    try {
			    BeOnProfile currentProfile = getItem(position);
			    
			    // set title
			    TextView name = (TextView)v.findViewById(R.id.profileName);
			    TextView groupCount = (TextView)v.findViewById(R.id.profileGroupCount);
			    TextView emBehavior = (TextView)v.findViewById(R.id.profileEmBehavior);
			    ImageView iv = (ImageView)v.findViewById(R.id.profileImageID);
			    
			    name.setText(currentProfile.getName());
			    
			    // Exactly one group uses the singular string; any other count, zero included, is
			    // formatted into the plural string, so 3 fills its placeholder with "3".
			    if(currentProfile.getGroupCount() == 1) {
			    	groupCount.setText(ctx.getText(R.string.Groups_One).toString());
			    } else {
			    	groupCount.setText(String.format(ctx.getText(R.string.Groups_Plural).toString(), Integer.toString(currentProfile.getGroupCount())));
			    }
		    	
			    // A behaviour with no case here leaves whatever text a recycled view already
			    // showed; a null behaviour would throw, which the catch below logs.
			    switch (currentProfile.getEmergencyBehavior())
			    {
			    case BEHAVIOR_NONE:
			    	emBehavior.setText(ctx.getText(R.string.None).toString());
			    	break;
		    	case BEHAVIOR_SELF_ONLY:
		    		emBehavior.setText(ctx.getText(R.string.Self_Only).toString());
		    		break;
		    	case BEHAVIOR_FIXED_GROUP_SELF:
		    		emBehavior.setText(ctx.getText(R.string.Fixed_Group_Self_User_Clears).toString());
			    	break;
		    	case BEHAVIOR_SELECTED_GROUP_SELF:
		    		emBehavior.setText(ctx.getText(R.string.Selected_Group_Self_User_Clears).toString());
			    	break;
		    	case BEHAVIOR_FIXED_GROUP:
		    		emBehavior.setText(ctx.getText(R.string.Fixed_Group_User_Clears).toString());
			    	break;
		    	case BEHAVIOR_SELECTED_GROUP:
		    		emBehavior.setText(ctx.getText(R.string.Selected_Group_User_Clears).toString());
			    	break;
			    }
	
			    // get the active profile
			    if(currentProfile.getProfileId() == BeOnPersonality.getInstance().getActiveProfileId())
			    {
			    	// change the icon for selected profile
			    	iv.setImageResource(R.drawable.profile_selected);
	
			    	v.setBackgroundColor(Color.rgb(85, 146, 204)); // TODO: make this a resource
			    	selectedPos = position;
			    }
			    else
			    {	
			    	// change the icon for regular profile
			    	iv.setImageResource(R.drawable.profile);
	
			    	v.setBackgroundColor(Color.BLACK); // TODO: make this a resource
			    }
		    } catch (Exception e) {
		    	// Any failure here, such as a missing child view, is logged and the row is
		    	// returned partly filled rather than breaking the list.
		    	logger.error(e.toString());
		    }
	    }
	    
	    // return the view
	    return v;
	}
}
