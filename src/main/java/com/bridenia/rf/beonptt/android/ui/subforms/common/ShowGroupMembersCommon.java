/*
 * Drives a screen listing a group's members. It reads a group-members event from the hosting
 * activity's intent, sets the title from it, and fills a shared adapter with members, putting the
 * local user first. A long-press menu on a member offers talk, add or modify contact, a one-time
 * presence request, message history and text messaging. A presence request shows a progress dialog
 * guarded by a ten-second timer, and processContactPresence later cancels that timer and updates
 * the matching member in place. The context must be an Activity, and initSubData must run before
 * loadGroupMembers, which uses gAdapter directly.
 */
package com.bridenia.rf.beonptt.android.ui.subforms.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.lib.converters.ContactConverter;
import app.lib.converters.UserConverter;
import app.lib.requests.RequestProxy;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.mobileTalk.application.User;
import com.bridenia.rf.bbptt.core.BeOnInterestedUeData;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.BeOnProgressDialog;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.BaseContextHelper;
import com.bridenia.rf.beonptt.android.ui.subforms.GroupMemberAdapter;
import com.bridenia.rf.beonptt.android.ui.tabs.BaseTab;
import com.bridenia.rf.beonptt.android.ui.tabs.GroupsTabCommon;
import com.bridenia.rf.beonptt.core.common.events.BeOnGroupMembersEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroupMember;
import com.bridenia.rf.beonptt.core.common.types.BeOnPresenceState;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShowGroupMembersCommon
{

   /**
    * Raw member entries from the last event handled by initializeView; loadGroupMembers turns them
    * into adapter rows.
    */
   private List<BeOnInterestedUeData> memberData;
   /**
    * Members actually added to the adapter, in event order (not adapter order, since the local
    * user is moved to the top); processContactPresence searches this list.
    */
   private List<BeOnGroupMember> groupMemberList;
   /**
    * Created on first use by getContextMenuHelper.
    */
   private BaseContextHelper contextMenuHelper = null;

   /**
    * Static, so the timer task and any instance's processContactPresence reach the same dialog and
    * timer.
    */
   private static BeOnProgressDialog display;
   private static Timer timer;

   private Context context;
   private static final Logger logger = Logger.getLogger("ShowGroupMembersCommon");

   /**
    * Static and shared by all instances; each initializeView(event) overwrites it.
    */
   public static BeOnGroup targetGroup = null;

   /**
    * Static and shared, so the adapter built with the first caller's context is reused by every
    * later instance.
    */
   public static GroupMemberAdapter gAdapter = null;
   
   /**
    * Creates the shared adapter on first call only; later calls return the existing one whatever
    * this instance's context is.
    */
   public GroupMemberAdapter  getGAdapter() {
	   if (gAdapter == null) {
		   gAdapter = new GroupMemberAdapter( context,R.layout.groupmemberitem,R.id.groupMemberFName);
	   }
		return gAdapter;
   }

   public BeOnGroup getTargetGroup()
   {
      return targetGroup;
   }

   public void setTargetGroup(BeOnGroup tg)
   {
      targetGroup = tg;
   }

   public ShowGroupMembersCommon(Context context)
   {
      this.context = context;
   }

   private BaseContextHelper getContextMenuHelper()
   {
      if (contextMenuHelper == null)
      {
         contextMenuHelper = new BaseContextHelper(context);
      }

      return contextMenuHelper;
   }

   /**
    * Initialize fields from the target group Java Object
    */
   public void initializeView()
   {
      // The members event travels in the activity intent as a bundle under "EventBundle", holding
      // the event under "EventObject".
      Bundle extras = ((Activity) context).getIntent().getBundleExtra("EventBundle");

      if (extras != null)
      {
         BeOnGroupMembersEvent event = (BeOnGroupMembersEvent) extras.get("EventObject");
         initializeView(event);

      }
      // Runs whether or not the bundle was present, so the groups tab's progress dialog is always
      // closed.
      GroupsTabCommon.dismissProgressDialog();
   }

   public void initializeView(BeOnGroupMembersEvent extras)
   {
      targetGroup = extras.getTargetGroup();
      memberData = extras.getMemberData();
      String name = extras.getGroupName();

      // Title is name, the title string and shown/total counts, e.g. group "Alpha" with 4 entries
      // of 12 UEs gives "Alpha <title> (4/12)"; the count includes entries later skipped for
      // presence index -1, and the title is left unchanged when the name is null.
      if (name != null)
         ((TextView) ((Activity) context).findViewById(R.id.Title)).setText(name + " " + ((Activity) context).getText(R.string.Show_Group_Members_Title) + " (" + memberData.size() + "/" + extras.getTotalNumUEs() + ")");
   }

   /**
    * Returns the shared adapter, creating it if needed; call this before loadGroupMembers.
    */
   public ListAdapter initSubData()
   {
      getGAdapter();
      return gAdapter;
   }

   /**
    * Loads the members into the list
    */
   public void loadGroupMembers()
   {
      try
      {
         logger.debug("loadGroupMembers count = {} ", memberData.size());
         // Rebuilt on every load so presence updates only match the current members.
         groupMemberList = new ArrayList<BeOnGroupMember>();
         BeOnContact memberCon = null;

         // The shared adapter is cleared first, so an empty event leaves no previous members on
         // screen.
         gAdapter.clear();
         if (memberData != null && !memberData.isEmpty())
         {

            for (BeOnInterestedUeData member : memberData)
            {
               boolean isMe = User.isMe(member.getUserId());

               // Entries with presence index -1 are skipped entirely.
               if (member.getPresenceIndex() != -1)
               {

                  //Find out if contact is already added in contacts
                  BeOnUserId userId = member.getUserId();
                  // Looks up the stored contact; for the local user this is replaced by the own
                  // contact carrying the session's current presence.
                  memberCon = ContactConverter.convert(Core.contactManager().getContact(userId));

                  if (User.isMe(userId))
                  {
                     memberCon = ContactConverter.convert(User.getMeContact());
                     memberCon.setPresence(EndUserSession.getPresence());
                  }

                  // A converted contact with the (-1,-1,-1,-1) id means no stored contact, so only
                  // stored contacts and the local user become rows.
                  if (userId != null && memberCon != null && !memberCon.getUserId().equals(new UserId(-1, -1, -1, -1L)))
                  {
                     BeOnGroupMember groupMember = new BeOnGroupMember(memberCon, false);
                     logger.debug("loadGroupMembers groupMember: " + groupMember.toString());
                    
                     // The local user goes to position 0 so it stays on top; others are appended
                     // in event order.
                     if (isMe) {
                    	 gAdapter.insert(groupMember,0);
                     }
                     else {
                    	 gAdapter.add(groupMember);
                     }

                     groupMemberList.add(groupMember);
                  }
               }
            }
            gAdapter.notifyDataSetChanged();
         }

      } catch (Exception e)
      {
         // Any failure is only logged, leaving the list with whatever rows were added before it.
         logger.error("Unable to load group members: {}", e.getMessage(), e);
      }
   }

   /**
    * Creates the Context Menu which is displayed when user holds down on a List item
    */
   public void onCreateContextMenu(ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo)
   {
      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

      BeOnGroupMember groupMember = gAdapter.getItem(info.position);
      // Returning before inflating leaves the menu empty, so the local user's own row gets no
      // context menu.
      if (groupMember == null || User.isMe(UserConverter.convertBack(groupMember.getUserId())))
      {
         return;
      }

      MenuInflater inflater = ((Activity) context).getMenuInflater();
      inflater.inflate(R.menu.group_members_context_menu, menu);

      //Change text of Talk To Contact context menu item based on having a contact name or not
      String talkToNextCall = (String) context.getText(R.string.Next_Call) + ": ";
      String talkToText;
      BeOnUserId beOnUserId = UserConverter.convertBack(groupMember.getUserId());
      BeOnContact beOnContact = ContactConverter.convert(Core.contactManager().getContact(beOnUserId));
      // A stored contact gets "Modify" and the talk target shows the nickname. An unknown user,
      // converted to the (-1,-1,-1,-1) placeholder, gets "Add" and the generic user label.
      if (!beOnContact.getUserId().equals(new UserId(-1, -1, -1, -1L)))
      {
         menu.findItem(R.id.grpMemEditContact).setTitle(((Activity) context).getText(R.string.Modify_Contact).toString());
         talkToText = talkToNextCall + groupMember.getNickName();
      }
      else
      {
         menu.findItem(R.id.grpMemEditContact).setTitle(((Activity) context).getText(R.string.Add_Contact).toString());
         talkToText = talkToNextCall + ((Activity) context).getText(R.string.User);
      }

      menu.findItem(R.id.grpMemTalkToContact).setTitle(talkToText);
      // Text messaging is offered but greyed out unless the session has that feature enabled.
      menu.findItem(R.id.grpMemTextContact).setEnabled(EndUserSession.isFeatureEnabled(FeatureEnabled.TEXT_MESSAGING));
   }

   /**
    * Handle menu Selection
    *
    * @param item
    */
   public void onContextItemSelected(MenuItem item)
   {
      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

      switch (item.getItemId())
      {
         case R.id.grpMemTalkToContact:
            BeOnGroupMember groupMember = gAdapter.getItem(info.position);

            BeOnUserId userId = UserConverter.convertBack(groupMember.getUserId());

            BeOnContact beOnContact = ContactConverter.convert(Core.contactManager().getContact(userId));
            // A stored contact is passed so its saved details are used; an unknown user is passed
            // as the group member itself.
            if (!beOnContact.getUserId().equals(new UserId(-1, -1, -1, -1L)))
            {
               BaseTab.contactSelected(beOnContact, context);
            }
            else
            {
               BaseTab.contactSelected(groupMember, context);
            }
            break;
         case R.id.grpMemEditContact:
            if (gAdapter == null || gAdapter.isEmpty())
               return;

            groupMember = gAdapter.getItem(info.position);
            if (groupMember == null)
            {
               return;
            }

            userId = UserConverter.convertBack(groupMember.getUserId());

            beOnContact = ContactConverter.convert(Core.contactManager().getContact(userId));
            // The placeholder id means no stored contact, so the member's id is used to add one;
            // otherwise the stored contact is opened for editing.
            if (beOnContact.getUserId().equals(new UserId(-1, -1, -1, -1L)))
            {
               getContextMenuHelper().addContact(groupMember.getUserId());
            }
            else
            {
               //modify contact
               getContextMenuHelper().modifyContact(beOnContact);
            }
            break;

         case R.id.getPresence:
            //Request for the presence and update in BaseContact and UI
            if (gAdapter.isEmpty())
            {
               return;
            }
            // The dialog is closed either by the timer after 10000 ms or by processContactPresence
            // when the answer arrives first.
            showProgressDialog();
            TimerTask pollOneTimeSubscription = new TimerTask()
            {

               @Override
               public void run()
               {
                  dismissTimer();
               }

            };
            // Replaces the static timer, which processContactPresence cancels when the presence
            // answer comes in.
            timer = new Timer();
            timer.schedule(pollOneTimeSubscription, 10000);

            UserId userid = gAdapter.getItem(info.position).getUserId();

            // A clone is used so the adapter's row is not altered here; the row only changes when
            // processContactPresence gets the result.
            BeOnContact con = gAdapter.getItem(info.position).clone();
            BeOnPresenceState p = new BeOnPresenceState(-1, -1, (String) ((Activity) context).getText(R.string.Presence_Pending), false);
            con.setPresence(p);

            ArrayList<BeOnUserId> subscribeArray = new ArrayList<BeOnUserId>();

            BeOnUserId key = UserConverter.convertBack(con.getUserId());

            subscribeArray.add(key);

            // The single id must have converted to a non-null value; otherwise the user sees an
            // "unavailable" toast and nothing is requested.
            if (subscribeArray.size() > 0 && !subscribeArray.contains(null))
            {
               // Asks for one-time presence and location of this one user; the reply is expected
               // to reach processContactPresence.
               RequestProxy.getOneTimePresenceLocation(subscribeArray.toArray(new BeOnUserId[subscribeArray.size()]), subscribeArray.size());
            }
            else
            {
               Toast.makeText(context, context.getText(R.string.Operation_Unavailable), Toast.LENGTH_LONG).show();
               logger.info(context.getText(R.string.Subscription_Failed).toString());

            }
            break;

         case R.id.grpMemMessageHistory:
            //Show message history
            if (gAdapter == null || gAdapter.isEmpty())
               return;

            groupMember = gAdapter.getItem(info.position);
            if (groupMember == null)
            {
               return;
            }

            getContextMenuHelper().showContactHistory(groupMember.getUserId(), groupMember.getNickName());
            break;

         case R.id.grpMemTextContact:
            if (gAdapter == null || gAdapter.isEmpty())
               return;

            groupMember = gAdapter.getItem(info.position);
            if (groupMember == null)
            {
               return;
            }

            getContextMenuHelper().sendTextMessage(groupMember.getUserId(), false, -1L);
            break;
         default:
            break;
      }
   }

   /**
    * Shows Spinner
    */
   public void showProgressDialog()
   {
      display = new BeOnProgressDialog(context, "Please wait...");
      display.show();
   }

   public void dismissTimer()
   {
      if (display != null)
      {
         if (display.isShowing())
         {
            display.dismiss();
         }
      }
   }

   public void processContactPresence(Intent intent)
   {

      // Cancelling and clearing the timer stops its pending task from firing after the answer has
      // arrived.
      if (timer != null)
      {
         timer.cancel();
         timer.purge();

         timer = null;
      }
      dismissTimer();

      try
      {
    	 // Ensures the shared adapter exists before it is searched and edited.
    	 getGAdapter();
         Bundle extras = intent.getBundleExtra("EventBundle");
         BeOnContact con = (BeOnContact) extras.get("contact");

         // Check to see if presence has succeeded
         boolean set = true;
         try
         {
            // If "success" is missing or not a Boolean the exception is caught and set stays true,
            // so a missing flag counts as success.
            set = (Boolean) extras.get("success");
         } catch (Exception e1)
         {
            e1.printStackTrace();
         }
         logger.trace("processContactPresEvent: {} ", con);

         if (set && con != null)
         {
            //	 group members presence
            if (groupMemberList != null && !groupMemberList.isEmpty())
            {
               for (BeOnGroupMember member : groupMemberList)
               {
                  // Members are matched by user id, and only the first match is updated.
                  if (member.getUserId().equals(con.getUserId()))
                  {

                     //  Check to see if the presence hasnt changed
                     if (member.getPresence() != null && member.getPresence().equals(con.getPresence()))
                     {
                        return;
                     }
                     else
                     {
                        // Removing and reinserting at the same index keeps the row in place, e.g.
                        // a member at position 2 goes back to position 2 with its new presence.
                        int index = gAdapter.getPosition(member);
                        gAdapter.remove(member);

                        member.setPresence(con.getPresence());

                        gAdapter.insert(member, index);
                        gAdapter.notifyDataSetChanged();
                        break;
                     }
                  }
               }
            }
         }
      } catch (Exception e)
      {
         logger.error("exception in processContactPresence = ", e);

      }
   }
}
