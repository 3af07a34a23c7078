/*
 * Turns presence states into drawable resource ids and display strings. load() asks Core for the
 * presence list, converts each entry and keeps the full list. It also keeps a selectable-only
 * string array and a parallel state list that share positions. The index-based methods take a
 * position in that selectable list, so load() must run first or they fall back to defaults. Icon
 * lookup picks one of four five-entry tables by platform and grayscale flag.
 */
package com.bridenia.rf.beonptt.android.ui.helper;

import android.content.Context;

import app.lib.converters.PresenceConverter;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnPresence;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.tabs.HomeTab;
import com.bridenia.rf.beonptt.core.common.types.BeOnPresenceState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PresenceDisplayHelper {
	/**
	 * The Constant logger.
	 */
	private static final Logger logger = Logger.getLogger("PresenceDisplayHelper");

	/**
	 * Presence images, indexed by primary state id - 1.
	 */
	private static final int[] imageAr;
	
	/**
	 * Must stay the same length as imageAr, because the bounds check before indexing either array
	 * uses imageAr.length only.
	 */
	private static final int[] grayImageAr;
	
	private static final int[] lmrImageAr;
	
	/**
	 * Must match lmrImageAr in length, which alone guards the index into both arrays.
	 */
	private static final int[] grayLmrImageAr;

	/**
	 * The instance field.
	 */
	private static final PresenceDisplayHelper myPresenceDisplayHelper;
	
	static {
		imageAr = new int[] { 
				R.drawable.pres_unavailable, 	// NONE
				R.drawable.pres_available,		// AVAILABLE
				R.drawable.pres_silent_black,	// SILENT
				R.drawable.pres_busy_border_red,// BUSY
				R.drawable.pres_donotdist		// DO_NOT_DISTURB
		};

		grayImageAr = new int[] { 
				R.drawable.pres_unavailable_gray, 	// NONE
				R.drawable.pres_available_gray,		// AVAILABLE
				R.drawable.pres_silent_black_gray,	// SILENT
				R.drawable.pres_busy_border_red_gray,// BUSY
				R.drawable.pres_donotdist_gray		// DO_NOT_DISTURB
		};
		
		// Only the AVAILABLE position differs; every other state shows lmr_unavailable.
		lmrImageAr = new int[] { 
				R.drawable.lmr_unavailable, 	// NONE
				R.drawable.lmr_available,		// AVAILABLE
				R.drawable.lmr_unavailable,	// SILENT
				R.drawable.lmr_unavailable,// BUSY
				R.drawable.lmr_unavailable		// DO_NOT_DISTURB
		};
		
		grayLmrImageAr = new int[] { 
				R.drawable.lmr_unavailable_gray, 	// NONE
				R.drawable.lmr_available_gray,		// AVAILABLE
				R.drawable.lmr_unavailable_gray,	// SILENT
				R.drawable.lmr_unavailable_gray,// BUSY
				R.drawable.lmr_unavailable_gray		// DO_NOT_DISTURB
		};

		myPresenceDisplayHelper = new PresenceDisplayHelper();
	}
	
	private List<BeOnPresenceState> presStates = null;
	/**
	 * presStrs and presSettableAr are filled together in load(), so presStrs[i] is the text of
	 * presSettableAr.get(i).
	 */
	private CharSequence[] presStrs = null;
	private ArrayList<BeOnPresenceState> presSettableAr = null;

	/**
	 * Instantiates a new presence display helper.
	 */
	private PresenceDisplayHelper() {
		super();
	}
	
	/**
	 * Gets the single instance of PresenceDisplayHelper.
	 */
	public static PresenceDisplayHelper getInstance() {
		return myPresenceDisplayHelper;
	}

	public void load()
	{
		try
		{
			if (presStates != null && !presStates.isEmpty())
			{
				presStates.clear();
			}
			presStates = getCorePresences();

			// If Core returns no presences, presStrs and presSettableAr keep their values from the
			// previous load while presStates becomes empty.
			if ((presStates != null) && !(presStates.isEmpty()))
			{
				// The first pass counts selectable states to size the array and the second fills
				// it. Example: AVAILABLE selectable, BUSY not, SILENT selectable gives length 2,
				// with SILENT at position 1 in both structures.
				int length = 0;
				for (BeOnPresenceState Ps : presStates)
				{
					if (Ps.isSelectable())
						length++;
				}
				presStrs = new String[length];
				presSettableAr = new ArrayList<BeOnPresenceState>();
				int limit = 0;
				for(BeOnPresenceState Ps : presStates)
				{
					if (Ps.isSelectable())
					{
						presStrs[limit++] = Ps.getPresenceStr();
						presSettableAr.add(Ps);
					}
				}
			}
		}
		catch (Exception e)
		{
			logger.error("Get PresenceStates failed", e);
		}

	}

	/**
	 * Core fills the passed list, and each entry is converted in order, so the result is empty,
	 * not null, when Core adds nothing.
	 */
	private ArrayList<BeOnPresenceState> getCorePresences() {
		List<BeOnPresence> list = new ArrayList<BeOnPresence>();
		Core.instance().getPresences(list);

		ArrayList<BeOnPresenceState> ret = new ArrayList<BeOnPresenceState>();

		for(BeOnPresence beOnPres : list) 
			ret.add(PresenceConverter.convert(beOnPres));

		return ret;
	}

	public CharSequence[] getPresStrs() {
		return presStrs;
	}

	/**
	 * Key off of index
	 */
	public int setDisplayIconResourceId(int i_index) {
		// An id of 0 means no match, and an i_index at or past the selectable count leaves it at
		// 0. Example: primary id 2 gives imageAr[1]. Ids of 0 or above 5 return pres_available
		// here, unlike the static lookup, which returns pres_unavailable.
		int index = 0;
		if ((presSettableAr != null) && !(presSettableAr.isEmpty()) && presSettableAr.size() > i_index) {
			BeOnPresenceState state = presSettableAr.get(i_index);
			index = state.getPrimaryStateId();
		}
		if ((index > 0) && (index <= imageAr.length)) {
			// return the image
			return imageAr[index - 1];
		} else {
			return R.drawable.pres_available; // indicates none
		}
	}
    
	/**
	 * Key off of index
	 */
	public BeOnPresenceState notifyUserServicesOfPresenceChange(Context context, int i_index) {
		BeOnPresenceState presSelected = null;
		// Only an in-range position updates HomeTab; otherwise nothing is sent and null is
		// returned.
		if ((presSettableAr != null) && !(presSettableAr.isEmpty()) && presSettableAr.size() > i_index) {
			presSelected = presSettableAr.get(i_index);
			HomeTab.updatePresence(presSelected);
		}
		return presSelected;
	}

	public int getDisplayIconResourceId(BeOnPresenceState state, short platform)
	{
		return getDisplayIconResourceId(state, platform, false);
	}
	
	/**
	 * Static and reads only the static tables, so it works before load(). Example: platform 3, id
	 * 2, grayscale gives grayLmrImageAr[1], and platform 1 with id 7 gives pres_unavailable.
	 */
	public static int getDisplayIconResourceId(BeOnPresenceState state, short platform, boolean grayscale)
	{
		if (state == null)
		{
			return R.drawable.icall;
		}
		else
		{
			int index = state.getPrimaryStateId();
			// platforms 2, 3 and 4 use the LMR images
			if (platform == 2 || platform == 3 || platform == 4)
			{
				if ((index > 0) && (index <= lmrImageAr.length))
				{
					// return the image
					return (grayscale) ? grayLmrImageAr[index-1] : lmrImageAr[index - 1] ;
				}
				else
				{
					// Out-of-range ids on these platforms get the non-gray drawable even when
					// grayscale is set.
					return R.drawable.lmr_unavailable;
				}
			}
		
			// Otherwise just return what the state suggests
			if ((index > 0) && (index <= imageAr.length))
			{
				// return the image
				return (grayscale) ? grayImageAr[index - 1] : imageAr[index - 1] ;
			}
			else
			{
				return R.drawable.pres_unavailable; // indicates none
			}
		}
	}

	public String getDisplayPresString(BeOnPresenceState state) 
	{
		if (state != null)
		{
			int index = state.getPrimaryStateId();
			// Negative ids skip the lookup and use the state's own text, and id 0 falls through to
			// the empty string. Positive ids need load() to have filled presStates, and they match
			// on both primary and secondary ids.
			if (index < 0)
				return state.getPresenceStr();
			
			if (presStates != null && !presStates.isEmpty())
			{
				// Only positive ids are searched for; a state with no match in the loaded list
				// returns an empty string.
				if (index > 0)
				{
					for (BeOnPresenceState s : presStates)
					{
						if (s.getPrimaryStateId() == state.getPrimaryStateId() 
								&& s.getSecondaryStateId() == state.getSecondaryStateId())
							return s.getPresenceStr();
					}
				}
			}
		}
		return "";
	}

	public BeOnPresenceState getPresenceState(short platformType) {
		return null;
	}

}
