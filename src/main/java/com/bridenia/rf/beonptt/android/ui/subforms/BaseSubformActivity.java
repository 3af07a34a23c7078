package com.bridenia.rf.beonptt.android.ui.subforms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.BaseActivityHelper;
import com.bridenia.rf.beonptt.core.common.types.BeOnNextCall;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;

/**
 * Common parent class for all Form classes that at least need the ignoreCallBtn
 */
public class BaseSubformActivity extends Activity
{
    /**
     * Logger for this base form; subclasses declare their own.
     */
    private static final Logger logger = Logger.getLogger("BaseSubformActivity");
    protected boolean cmdBtnIsMenu = false; /// defines the button as dual purpose: Command and Menu
    protected boolean brReceiversRegistered =  false;
    private TextView nextCallLabel = null;   // used to display the next call name
    private ImageView nextCallIcon = null;   // used to display the next call icon
    private Button ignoreCallBtn = null;
    private BaseActivityHelper helper = null; /// helpers to main source
    private Context context = null;

    /**
     * Null until a subclass calls setIgnoreCallBtn.
     */
    protected Button getIgnoreCallBtn()
    {
        return ignoreCallBtn;
    }


    /**
     * The button must be non-null, since a listener is attached right away. The click listener
     * does nothing; a click only reaches an empty handler.
     */
    protected void setIgnoreCallBtn(Button ignoreCallBtn)
    {
        this.ignoreCallBtn = ignoreCallBtn;
        this.ignoreCallBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
    }

    /**
     * Returns the helper, creating it on first use
     */
    protected BaseActivityHelper getBaseActivityHelper()
    {
        // Created lazily so subclasses can use it from onCreate before any other setup; onDestroy
        // clears it and a later call makes a new one.
        if (helper == null)
        {
            helper = new BaseActivityHelper(this);
        }
        return helper;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Holds the activity as context only between onStart and onStop.
        context = this;

        //Register for event notifications....
        LocalBroadcastManager localBroadcastManager =LocalBroadcastManager.getInstance(getBaseContext());
        // Registered in onStart and unregistered in onStop, so a pause and resume without a stop
        // keeps it.
        localBroadcastManager.registerReceiver(brNextCallModified, new IntentFilter("NextCallEvent"));
    }

    @Override
    protected void onPause()
    {
        super.onPause();

    }


    @Override
    protected void onStop()
    {
        super.onStop();
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(brNextCallModified);
        // Cleared so the field does not keep the stopped activity alive.
        context = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper = null;
    }

    /**
     * Intercept the key events and pass them to the device key trigger first.
     * If the trigger returns false for the event we need to pass the event on
     * up the super so it will behave normally (or pass it to other listeners
     * watching for events)
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // The device key trigger sees every key first; the normal Activity dispatch runs only when
        // the trigger is absent or returns false.
        boolean ret = false;
        // Pass it off to the trigger code
        if (MainActivity.deviceKeyTrigger != null)
        {
            ret = MainActivity.deviceKeyTrigger.dispatchKeyEvent(event);
        }
        // If trigger doesnt process then pass it on to other listeners
        if (!ret)
        {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }


    /** INCOMING CALL HANDLERS **/
    /**
     * Call when a call started
     */
    protected BroadcastReceiver brCallStarted = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            processCallStarted(intent);
        }
    };

    /**
     * Call when a call ended
     */
    protected BroadcastReceiver brCallEnded = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            processCallEnded(intent);
        }
    };

    /**
     * Call when the next call target became a contact
     */
    protected BroadcastReceiver brNextCallContactSelected = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            processNextCallContactSelected(intent);
        }
    };

    /**
     * Call when the selected group changed
     */
    protected BroadcastReceiver brNextCallGroupSelected = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            processNextCallGroupSelected(intent);
        }
    };

    /**
     * Hands the started call to the helper, which handles the ignore button
     */
    protected void processCallStarted(Intent intent)
    {
        // Call events arrive as a Serializable "EventObject" inside the "EventBundle" extra; an
        // intent without the bundle is ignored.
        Bundle bundle = intent.getBundleExtra("EventBundle");
        if (bundle != null)
        {
            // The helper receives the ignore button even when it is still null.
            CallEvent callEvent = (CallEvent) bundle.getSerializable("EventObject");
            // call base class method
            getBaseActivityHelper().processCall(callEvent, ignoreCallBtn);
        }

    }

    /**
     * The call is over so hide and disable the ignore button
     */
    protected void processCallEnded(Intent intent)
    {
        // Guarded because subforms that never set an ignore button can still receive the call end
        // broadcast.
        if (ignoreCallBtn != null)
        {
            ignoreCallBtn.setVisibility(View.INVISIBLE);
            ignoreCallBtn.setEnabled(false);
        }
    }


    /**
     * Stores the views for later updates and fills them at once. Both arguments must be non-null,
     * since they are used with no check.
     */
    public void setNextCallDisplay(TextView localNextCallLabel, ImageView localNextCallIcon )
    {
        nextCallLabel = localNextCallLabel;
        nextCallIcon =  localNextCallIcon;

        BeOnNextCall nextCall = BeOnPersonality.getInstance().getCurrentNextCall();

        // Skip if null
        if (nextCall ==  null)
        {
            // With no next call the label shows a fixed text and the icon is hidden, not cleared.
            nextCallLabel.setText(getText(R.string.No_Next_Call).toString());
            nextCallIcon.setVisibility(View.INVISIBLE);
        }
        else
        {
            nextCallLabel.setText(nextCall.getTargetName());
            nextCallIcon.setVisibility(View.VISIBLE);
            // A contact type is checked before the patch flag, so a contact always gets the
            // individual call icon. Any other call that is not a patch gets the group icon.
            if (nextCall.getCallType() == BeOnNextCall.CallType.CT_Contact)
            {
                nextCallIcon.setImageResource(R.drawable.icall);
            }
            else if (nextCall.isPatchCall())
            {
                nextCallIcon.setImageResource(R.drawable.patch_call);
            }
            else
            {
                nextCallIcon.setImageResource(R.drawable.groups);
            }
        }
    }

    /**
     * Receive event indicating user modified the next call
     */
    private BroadcastReceiver brNextCallModified = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            updateNextCallDisplay();
        }
    };


    /**
     * Same display rules as setNextCallDisplay. It does nothing until the views have been
     * supplied, because a broadcast can arrive before they are set.
     */
    protected void updateNextCallDisplay()
    {
        if (nextCallLabel != null && nextCallIcon != null)
        {
            BeOnNextCall nextCall = BeOnPersonality.getInstance().getCurrentNextCall();

            // Skip if null
            if (nextCall == null)
            {
                nextCallLabel.setText(getText(R.string.No_Next_Call).toString());
                nextCallIcon.setVisibility(View.INVISIBLE);
            }
            else
            {
                nextCallLabel.setText(nextCall.getTargetName());
                nextCallIcon.setVisibility(View.VISIBLE);
                if (nextCall.getCallType() == BeOnNextCall.CallType.CT_Contact)
                {
                    nextCallIcon.setImageResource(R.drawable.icall);
                }
                else if (nextCall.isPatchCall())
                {
                    nextCallIcon.setImageResource(R.drawable.patch_call);
                }
                else
                {
                    nextCallIcon.setImageResource(R.drawable.groups);
                }
            }
        }
    }


    /**
     * Common process the Contact Selected Event when users make a change to the next call
     * @param intent
     */
    protected void processNextCallContactSelected(Intent intent)
    {
        getBaseActivityHelper().processNextCallContactSelected(intent, nextCallLabel, nextCallIcon);
    }

    /**
     * Common process the Group Selected Event when users make a change to the next call
     * @param intent
     */
    protected void processNextCallGroupSelected(Intent intent)
    {
        getBaseActivityHelper().processNextCallGroupSelected(intent, nextCallLabel, nextCallIcon);
    }

}
