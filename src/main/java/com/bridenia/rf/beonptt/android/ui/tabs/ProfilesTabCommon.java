package com.bridenia.rf.beonptt.android.ui.tabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.converters.ProfileConverter;
import app.lib.requests.RequestProxy;
import app.lib.settings.AppProperties;
import app.lib.settings.Property;
import app.lib.settings.ScanListSettings;
import app.lib.settings.Value;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;
import app.services.ResponseBroadcaster;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnProfile;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.BeOnProgressDialog;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

/**
 * Common functionality required by the profile selection tab.
 * 
 */
public class ProfilesTabCommon
{
   private static final Logger logger = Logger.getLogger("ProfilesTabCommon");
   public static final int DEFAULT_PROFILE_INDEX = -1;             // default profile
   
   private static AlertDialog alertDialog;
   private static boolean brPTReceiversRegistered = false;
   /**
    * The value is false only while a user-initiated switch is waiting for its broadcast.
    */
   public static boolean notCurrentlyUpdatingProfile = true;
   /**
    * Holds a list position, not a profile id. -1 means the default profile, and the value is
    * shared by all instances.
    */
   public static int selectedProfilePos = DEFAULT_PROFILE_INDEX;
   private static ProgressDialog progressDialog = null;
   private Context context;
   
   private long previousSelectedGroup = 0;
   
   
   /**
    * This adapter is instantiated once and never reconstructed.
    */
   private ProfileAdapter pAdapter = null;
   
   public ProfilesTabCommon(Context aContext)
   {
      context = aContext;
      // the adapter is created lazily in getPAdapter()
   }
   
   /**
    * Delayed instantiation of an adapter for the underlying list
    */
   public ProfileAdapter getPAdapter()
   {
      if (pAdapter == null)
      {
         pAdapter = new ProfileAdapter(context, R.layout.profileitem, R.id.profileName);
      }
      return pAdapter;
   }
   
   /**
    * Register BR Receivers for common activity
    */
   public void registerBrReceivers()
   {
      // A static flag guards registration, so it is shared across instances. A second instance
      // will not register its own receivers while the first one is registered.
      if (!brPTReceiversRegistered)
      {
         LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
         
         // Register a receiver for profile updates
         localBroadcastManager.registerReceiver(brScanUpdateProfile, new IntentFilter("ScanUpdateProfileSelected"));
         
         // register BR receivers               
         IntentFilter intentFilterForPersonalityUpdate = new IntentFilter();
         intentFilterForPersonalityUpdate.addAction("PersonalityUpdateEvent");
         intentFilterForPersonalityUpdate.addAction("PersonalityUpdateEndEventPss");
         intentFilterForPersonalityUpdate.addAction("StartProvisioningSpinnerMessage");         
         localBroadcastManager.registerReceiver(brPersonalityUpdate, intentFilterForPersonalityUpdate);

         brPTReceiversRegistered = true;
      }      
   }

   /**
    * Unregister BR Receivers for this activity.
    */
   public void unregisterBrReceivers()
   {
      try
      {
         if (brPTReceiversRegistered)
         {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            localBroadcastManager.unregisterReceiver(brScanUpdateProfile);            
            localBroadcastManager.unregisterReceiver(brPersonalityUpdate);
            brPTReceiversRegistered = false;
         }
      }
      catch(IllegalArgumentException e)
      {
         logger.debug(e.toString());
      }
   }
   
   /**
    * This is called when the end user has changed the profile selection
    * by selecting an item in the list.
    */
   public void selectListItem(int position)
   {
      // If the user selected the item that's already selected, bail out
      ProfileAdapter profileAdapter = pAdapter;
      // selectListItem relies on pAdapter having been created already, through getPAdapter() or
      // initTabData(). If it is still null, this throws.
      if (profileAdapter.getSelectedPosition() == position)
      {
         return;
      }
      
      // If we're not registered, display the warning and bail out
      if (!EndUserSession.isRegistered())
      {
         notCurrentlyUpdatingProfile = true;
         Toast.makeText(context, ((Activity)context).getText(R.string.Process_Request_Warning), Toast.LENGTH_LONG).show();
         return;
      }
      
      // A profile update is now in progress
      notCurrentlyUpdatingProfile = false;
      
      com.bridenia.rf.beonptt.core.common.types.BeOnProfile beOnProfile = profileAdapter.getItem(position);
      // Negative profile ids, a null item and locked scanning are all reported to the user as
      // SCANNING_LOCKED.
      if ((beOnProfile != null) && (beOnProfile.getProfileId() >= 0) && !Core.instance().isScanningLocked())
      {
         // The update goes through the core
         createProgressDialog("Updating active profile...");
         // The progress dialog stays up until a broadcast or a failure dismisses it. loadProfiles
         // also hides it after two seconds.
         //Let the response broadcaster know that a profile switch was manually selected by the user,
         //before the core's events for it arrive on the broadcaster's thread
         ResponseBroadcaster.manualProfileSwitch = true;
         if (RequestProxy.setSelectedProfile(beOnProfile.getProfileId()) == false)
         {
            ResponseBroadcaster.manualProfileSwitch = false;
            handleFailedProfileSwitch(PROFILE_SWITCH_FAILURES.CORE_SEND_FAILED);
         }
      }
      else
      {
         // Invalid profile or scanning is locked
         handleFailedProfileSwitch(PROFILE_SWITCH_FAILURES.SCANNING_LOCKED);
      }
   }

   /**
    * Cache the selected profile position when the PTCore finishes changing
    * the active profile.
    */
   public static void setSelectedProfilePos(int selectedProfilePos)
   {
      ProfilesTabCommon.selectedProfilePos = selectedProfilePos;
   }

   /**
    * The last selected profile as cached in setSelectedProfilePos().
    */
   public static int getSelectedProfilePos()
   {
      return selectedProfilePos;
   }

   /**
    * Broadcast receiver for response events on profile change
    */
   private BroadcastReceiver brScanUpdateProfile = new BroadcastReceiver()
   {
      @Override
      public void onReceive(Context receiverContext, Intent intent)
      {
         //passProfileSet is a boolean value that tells us we actually got an updated profile
         logger.error("Received profile update scan etc");
         logger.error("Intent passed: {}", intent.getBooleanExtra("passProfileSet", false));
         // Only an explicit passProfileSet=true is treated as a completed switch. A missing or
         // false extra is handled as a failure in the else branch.
         if(intent.hasExtra("passProfileSet") && intent.getBooleanExtra("passProfileSet", false))
         {
            // A missing profileIndex gives -1, which equals DEFAULT_PROFILE_INDEX and is cached as
            // the selected position before getProfile checks it.
            final int passedIndex = intent.getIntExtra("profileIndex",-1);
            setSelectedProfilePos(passedIndex);
            final BeOnProfile profile = new BeOnProfile();
            
            //Update active profile so it can be changed in the ProfileSettings screen
            if(Core.instance().getProfile(passedIndex,  profile) == IBbPttCore.Status.STATUS_SUCCESS)
            {
               Property.ProfileId.value = Value.valueOf(passedIndex);
               
               final com.bridenia.rf.beonptt.core.common.types.BeOnProfile tempSelectedProfile = ProfileConverter.convert(profile);
               BeOnPersonality.getInstance().setActiveProfile(tempSelectedProfile);
               
               AsyncTask<Void, Void, Boolean> updateTask = new AsyncTask<Void, Void, Boolean>()  {

                  @Override
                  protected Boolean doInBackground(Void... params) {
                     //Update scan information
                     ScanListSettings.updateScanMaskMapForProfile(null);
                     int scanListMaskForThisPersonality = ScanListSettings.getScanListMaskForThisPersonality();
                     // Without user-defined scanning, the task reports success even when
                     // getProfile fails. It never calls setScanningEnabled or setScanListMask in
                     // that case.
                     if(!EndUserSession.isFeatureEnabled(FeatureEnabled.USER_DEFINED_SCANNING))
                     {
                        //Get the profile data
                        if(Core.instance().getProfile(passedIndex,  profile) == IBbPttCore.Status.STATUS_SUCCESS)
                        {
                           Property.ProfileId.value = Value.valueOf(passedIndex);
                           ScanListSettings.updateScanMaskMapForProfile(null);
                           final int profileId = tempSelectedProfile.getProfileId();
                           BeOnPersonality.getInstance().makeNewGIP(profileId);
                        }
                        return true;
                     }
                     else if(RequestProxy.setScanningEnabled(ScanListSettings.isScanningEnabled) && ScanListSettings.isScanningEnabled)
                     {
                        if(RequestProxy.setScanListMask(scanListMaskForThisPersonality))
                        {
                           final int profileId = tempSelectedProfile.getProfileId();
                           BeOnPersonality.getInstance().makeNewGIP(profileId);
                           return true;
                        }
                        logger.error("failed in background set scanlist mask, trying delay!");
                        return false;
                     }
                     logger.error("failed in background set scanning enabled, trying delay!");
                     return false;
                  }
                  
                  @Override
                  protected void onPostExecute(Boolean result) {
               try {
                  // onPostExecute runs on the main thread once doInBackground has finished, so
                  // the outcome of the core requests is known here without blocking the receiver.
                  boolean succeeded = get();
                  if(succeeded)
                  {
                     
                     ScanListSettings.save(context.getApplicationContext());
                     AppProperties.save(context.getApplicationContext());
                     updateProfileSelection();
                     
                     // Reselects, from the group list, the group that was selected for this
                     // profile. A value of 0 or less is treated as "no previous group".
                     previousSelectedGroup = BeOnPersonality.getInstance().getProfileSelectedGroup(context);
                     if(previousSelectedGroup  > 0)
                     {
                        List<BeOnGroup> groups = BeOnPersonality.getInstance().getAllGroups();
                  
                        //Remove null entries before searching the groups
                        groups.removeAll(Collections.singleton(null));
                        // All groups with a matching voice group id are applied, not only the
                        // first one.
                        for(int i = 0; i < groups.size(); i++)
                        {
                           if(previousSelectedGroup == groups.get(i).getGroupId().getVoiceGroupId())
                           {
                              updateSelectedGroup(groups.get(i));
                           }
                        }
                     }
                     
                  }
                  else
                  {
                     // Runs on a failed background update and retries the whole sequence once
                     // after a delay. It is not retried again, so a second failure ends in
                     // handleFailedProfileSwitch only when the scan list mask cannot be set.
                     Runnable runnableResult = new Runnable() {
                        
                        @Override
                        public void run() {
                           logger.error("Trying to update scanlist in background after half-second delay");
                           Property.ProfileId.value = Value.valueOf(passedIndex);
                           final com.bridenia.rf.beonptt.core.common.types.BeOnProfile tempSelectedProfile = ProfileConverter.convert(profile);
                           BeOnPersonality.getInstance().setActiveProfile(tempSelectedProfile);
                           ScanListSettings.updateScanMaskMapForProfile(null);
                           int scanListMaskForThisPersonality = ScanListSettings.getScanListMaskForThisPersonality();
                           if(!EndUserSession.isFeatureEnabled(FeatureEnabled.USER_DEFINED_SCANNING))
                           {
                              //Get the profile data
                              if(Core.instance().getProfile(passedIndex,  profile) == IBbPttCore.Status.STATUS_SUCCESS)
                              {
                                 Property.ProfileId.value = Value.valueOf(passedIndex);
                                 ScanListSettings.updateScanMaskMapForProfile(null);
                                 final int profileId = tempSelectedProfile.getProfileId();
                                 BeOnPersonality.getInstance().makeNewGIP(profileId);
                              }
                           }
                           if(RequestProxy.setScanningEnabled(ScanListSettings.isScanningEnabled) && ScanListSettings.isScanningEnabled)
                           {
                              if(RequestProxy.setScanListMask(scanListMaskForThisPersonality))
                              {
                                 logger.error("Successfully persisted scanlist");
                                 final int profileId = tempSelectedProfile.getProfileId();
                                 BeOnPersonality.getInstance().makeNewGIP(profileId);
                                 ScanListSettings.save(context.getApplicationContext());    
                                 AppProperties.save(context.getApplicationContext());
                                 updateProfileSelection();
                              }
                              else
                              {
                                 logger.error("Failed to run on delay");
                                 handleFailedProfileSwitch(PROFILE_SWITCH_FAILURES.CORE_SEND_FAILED);
                              }
                           }
                           // With scanning disabled, the earlier branch never saves, so the
                           // settings are persisted and the list is refreshed here instead. With
                           // scanning enabled, the branch above does this only after
                           // setScanListMask succeeds.
                           if(!ScanListSettings.isScanningEnabled)
                           {
                              ScanListSettings.save(context.getApplicationContext());    
                              AppProperties.save(context.getApplicationContext());
                              updateProfileSelection();
                           }
                        }
                     };
                     Handler handler = new Handler();
                     // The retry waits 1000 ms, although the log text speaks of half a second. The
                     // Handler is created with no Looper argument, so it binds to the thread
                     // running onPostExecute, which is the main thread.
                     handler.postDelayed(runnableResult, 1000);
                     
                  }
               } catch (InterruptedException e) {
                  e.printStackTrace();
               } catch (ExecutionException e) {
                  e.printStackTrace();
               }
                  }
               };
               updateTask.execute();
   
            }
         }
         else
         {
            logger.error("Failed to switch profiles because info coming in from core was null");
            handleFailedProfileSwitch(PROFILE_SWITCH_FAILURES.CORE_INFO_NULL);
         }
         // Cleared on every delivery, whether it succeeded, failed or was retried. The delayed
         // retry may still be pending at this point.
         notCurrentlyUpdatingProfile = true;
      }
   };   
   
   /**
    * Broadcast receiver for response events when the personality changed.
    */
   private BroadcastReceiver brPersonalityUpdate = new BroadcastReceiver()
   {
      @Override
      public void onReceive(Context context, Intent intent)
      {
         loadProfiles();
      }
   };
   
   /**
    * Return the adapter for the tab's list view.
    */
   public ListAdapter initTabData()
   {
      // reload ensures latest list populated on initial display
      ProfileAdapter profileAdapter = getPAdapter();
      loadProfiles();
      return profileAdapter;
   }
   
   /**
    * Load the list with all profiles of the current personality.
    */
   private void loadProfiles()
   {
      ProfileAdapter profileAdapter = getPAdapter();
      profileAdapter.clear();
      // The list is rebuilt from scratch on every call, so any selection shown afterwards comes
      // from the adapter's own selected position.
      profileAdapter.addAll(BeOnPersonality.getInstance().getAllProfiles());
      profileAdapter.notifyDataSetChanged();

      // Dismiss the progress dialog after two seconds.
      TimerTask taskHideProgress = new TimerTask()
      {
         @Override
         public void run()
         {
            dismissProgressDialog();
         }
      };
      // A new Timer thread is started on every load. The dismissal runs on that timer thread, not
      // on the main thread.
      new Timer().schedule(taskHideProgress, 2000);
   }
   
   /**
    * Update the profile screen to highlight the last selected profile.
    */
   private void updateProfileSelection()
   {
      ProfileAdapter profileAdapter = getPAdapter();
      // The position is set before the reload, so the redrawn list already highlights it.
      profileAdapter.setSelectedPosition(ProfilesTabCommon.getSelectedProfilePos());

      // Redraw list with latest data.
      loadProfiles();
   }
   
   /**
    * Called when the context menu is first created.
    */
   public void onCreateContextMenu(ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo)
   {
      Activity activity = (Activity)context;
      MenuInflater inflater = activity.getMenuInflater();
      inflater.inflate(R.menu.profile_context_menu, menu);
   }

   /**
    * Called whenever a context menu item is selected.
    */
   public void onContextItemSelected(MenuItem item)
   {
   }
   
   /**
    * Display the progress dialog to indicate it is awaiting a response from the server. 
    */
   public Dialog createProgressDialog(String info)
   {
      Dialog pDialog = null;
      logger.debug("Displaying the PROGRESS_UPDATING_DIALOG");
      // Any earlier progress dialog is dismissed first, so at most one tracked dialog exists at a
      // time.
      dismissProgressDialog();
      
      // No dialog is shown for a finishing activity. The caller then receives null.
      if (!((Activity)context).isFinishing())
      {
         progressDialog = new BeOnProgressDialog(context, info);
         progressDialog.show();
         pDialog = progressDialog;
      }
      
      return pDialog;
   }
   
   /**
    * If the progress dialog is currently showing, dismiss it.
    * @return true if it was showing
    */
   public boolean dismissProgressDialog()
   {
      boolean dismissed = false;
      
      // The reference is cleared only when the dialog is showing, so a dialog that is not showing
      // stays referenced.
      if ((progressDialog != null) && progressDialog.isShowing())
      {
         logger.debug("Dismissing the PROGRESS_UPDATING_DIALOG");
         progressDialog.dismiss();
         progressDialog = null;
         dismissed = true;
      }         
      return dismissed;
   }
   
   /**
    * Handles if a profile switch fails
    */
   public void handleFailedProfileSwitch(PROFILE_SWITCH_FAILURES aFailureType)
   {
      logger.error("Handling failed profile swoitch");
      String text = "";
      
      // Dismiss progress and alert dialogs if they are showing to change them
      // based on state when this function is called
      if ((progressDialog != null) && progressDialog.isShowing())
      {
         progressDialog.dismiss();
         progressDialog = null;
      }
      
      if ((alertDialog != null) && alertDialog.isShowing())
      {
         alertDialog.dismiss();
         alertDialog = null;
      }
      
      // Determine the text of the alert dialog based on the failure type
      switch (aFailureType)
      {
            case CORE_SEND_FAILED:
               text = "Failed to switch profiles, please wait a second and try again.";
               break;

            case CORE_INFO_NULL:
               text = "Failed to switch profiles. Please check your connection and try again.";
               break;

            case SCANNING_LOCKED:
               text = ((Activity)context).getText(R.string.Emergency_Cannot_Change_Profile).toString();
               break;
               
            default:
               text = "Failed to switch profiles, please wait a second and try again.";
      }
      
      // Set the alert dialog text for display
      final AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(((Activity)context).getText(R.string.Alert).toString());
      builder.setMessage(text)
      .setCancelable(true)
      .setPositiveButton(((Activity)context).getText(R.string.Ok).toString(), new DialogInterface.OnClickListener()
      {
         public void onClick(final DialogInterface dialog, final int id)
         {
            dialog.dismiss();
         }
      }).setOnKeyListener(new DialogInterface.OnKeyListener()
      {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
               // honor device trigger key
               return MainActivity.dispatchDeviceTriggerKeyEvent(event);
            }
      });
      
      alertDialog = builder.create();
      alertDialog.show();
      
   }
   //***************************************************************************
   //* Enumeration for failure to change profiles due to one of three failures
   //***************************************************************************
   private enum PROFILE_SWITCH_FAILURES
   {
      CORE_SEND_FAILED,
      CORE_INFO_NULL,
      SCANNING_LOCKED,
   }
   
   private void updateSelectedGroup(BeOnGroup group)
   {
      // A null group or an unregistered session shows the registration warning. In both cases the
      // progress dialog is still dismissed.
      if(!EndUserSession.isRegistered() || group == null)
      {
         Toast.makeText(context, ((Activity)context).getText(R.string.Process_Request_Warning), Toast.LENGTH_LONG).show();
         dismissProgressDialog();
         return;
      }
      // The trailing 0 is passed through unchanged.
      BaseTab.updateDefaultGroupByPreviousSelection(group, context, 0);
      
      dismissProgressDialog();
   }
}
