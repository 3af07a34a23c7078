package com.bridenia.rf.beonptt.android.ui.subforms;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.BaseActivityHelper;
import com.bridenia.rf.beonptt.core.common.events.MapEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;

import java.util.ArrayList;

/**
 * Base class for the form based list views in the app.
 *
 */
public class BaseSubformListActivity extends ListActivity
{

    /// Set here to be the max # of items to plot
    public static final int MAX_MAPPED_ITEMS = 10;
    /**
     * Used only to record exceptions swallowed by the call handlers.
     */
    private static final Logger logger = Logger.getLogger("BaseSubformListActivity");
    /**
     * Receivers are only declared here; each subclass registers the ones it needs and must
     * unregister them again.
     */
    protected BroadcastReceiver brCallStarted = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // process the new call
            processCallStarted(intent);
        }
    };

    protected BroadcastReceiver brCallEnded = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // process the ended call
            processCallEnded(intent);
        }
    };
    protected BroadcastReceiver brNextCallContactSelected = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Uses whatever next call views are set; this class has no setter for them, so they
            // stay null here.
            getBaseActivityHelper().processNextCallContactSelected(intent, nextCallLabel, nextCallIcon);
        }
    };
    protected BroadcastReceiver brNextCallGroupSelected = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            getBaseActivityHelper().processNextCallGroupSelected(intent, nextCallLabel, nextCallIcon);
        }
    };
    protected BroadcastReceiver brStartScanUpdateTimer = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            getBaseActivityHelper().processSendScanParams();
        }
    };
    protected BroadcastReceiver brScanUpdateSuccess = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Scan update handling needs the base context, which is passed to the helper.
            getBaseActivityHelper().processScanUpdateSuccess(intent, getBaseContext());
        }
    };
    protected BroadcastReceiver brScanUpdateFailed = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            getBaseActivityHelper().processScanUpdateFailed(intent);
        }
    };
    protected BroadcastReceiver brReloadEvent = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            processReloadList(intent);
        }
    };
    private TextView nextCallLabel = null;  // used to display the next call name
    private ImageView nextCallIcon = null;  // used to display next call's icon
    private Button ignoreCallBtn = null;
    private BaseActivityHelper helper = null; /// helpers to main source
    private Context context = null;

    protected Button getIgnoreCallBtn()
    {
        return ignoreCallBtn;
    }

    protected void setIgnoreCallBtn(Button ignoreCallBtn)
    {
        this.ignoreCallBtn = ignoreCallBtn;
        // Unlike BaseSubformActivity, this also sets the button label. The button must be
        // non-null.
        this.ignoreCallBtn.setText(R.string.Ignore_Call);
        this.ignoreCallBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
    }

    /**
     * Lazily created, and recreated if it is used again after onDestroy.
     */
    protected BaseActivityHelper getBaseActivityHelper()
    {
        if (helper == null)
        {
            helper = new BaseActivityHelper(this);
        }
        return helper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        context = this;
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
        context = null;

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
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
        // Key events go to the device trigger first and fall back to the normal dispatch only when
        // it does not consume them.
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


    protected void processCallStarted(Intent intent)
    {
        // Any failure, such as a bad cast of the event object, is logged at debug level and
        // dropped.
        try
        {
            Bundle bundle = intent.getBundleExtra("EventBundle");
            if (bundle != null)
            {
                CallEvent callEvent = (CallEvent) bundle.getSerializable("EventObject");
                // call base class method
                getBaseActivityHelper().processCall(callEvent, ignoreCallBtn);
            }
        }
        catch (Exception e)
        {
            logger.debug(e.toString());
        }
    }

    /**
     * The call is over so hide and disable the ignore button
     *
     * @param intent
     */
    protected void processCallEnded(Intent intent)
    {
        // A null ignore button throws here; the catch turns that into a debug log message.
        try
        {
            ignoreCallBtn.setVisibility(View.INVISIBLE);
            ignoreCallBtn.setEnabled(false);
        }
        catch (Exception e)
        {
            logger.debug(e.getMessage());
        }
    }

    /**
     * This method can be called to show the Map It command button
     *
     * @param targetGroup - the group to display on map
     * @param convId      - the convID for the content being displayed
     * @param type        - the type of content being displayed
     */
    protected void showMapItButton(final BeOnGroup targetGroup, final long convId, final MapEvent.MapContentType type, String cmdBtnText, final String mapTitle)
    {
        // Binds the helper's command button to this layout's button each time, replacing any
        // earlier click handler.
        getBaseActivityHelper().setCmdBtn((Button) findViewById(R.id.subformListCommandBtn));
        // The 0 and true are passed straight through to the helper's updateCmdBtn.
        getBaseActivityHelper().updateCmdBtn(cmdBtnText, 0, true);
        getBaseActivityHelper().getCmdBtn().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                displayMap(targetGroup, convId, type, mapTitle);
            }
        });
    }

    /**
     * Call this to launch the Map Display with the related content
     * Normally this will happen once user has clicked on Map It button
     *
     * @param targetGroup - group associated with the content to be displayed
     * @param convId      - convId associated with the content to be displayed
     * @param type        - Type of content to be displayed
     */
    protected void displayMap(BeOnGroup targetGroup, long convId, final MapEvent.MapContentType type, String mapTitle)
    {
        // Get the list of items to plot
        ArrayList<Object> mapItems = getItemsForMap();
        // Nothing is launched when the subclass returns null or an empty list, so the button then
        // does nothing.
        if (mapItems != null && !mapItems.isEmpty())
        {
            MapEvent mapEvent = new MapEvent(type);
            // The target group is optional, so the invoker may pass null
            if (targetGroup != null)
            {
                // A copy is stored so later changes to the caller's group do not change the event.
                mapEvent.setTargetGroup(targetGroup.clone());
            }
            // A negative convId means no conversation, so it is not set on the event.
            if (convId >= 0)
            {
                mapEvent.setConvId(convId);
            }
            mapEvent.addItems(mapItems);

            Intent intent = new Intent(getBaseContext(), MapDisplay.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("EventObject", mapEvent);
            intent.putExtra("EventBundle", bundle);

            // The title is set after the event was put in the bundle. It only reaches MapDisplay
            // if the bundle keeps a reference and is serialized at launch.
            if (mapTitle != null && !mapTitle.isEmpty())
            {
                // We're launching the display so set the title (from subclass)
                mapEvent.setTitle(mapTitle);
            }
            startActivity(intent);
        }
    }

    /**
     * Returns the items to plot on the map.
     * Should be overriden by subclasses
     *
     */
    protected ArrayList<Object> getItemsForMap()
    {
        // The default returns null, which makes displayMap a no-op.
        return null;
    }


    /**
     * Reloads the base classlist activity with a new data set
     *
     * @param intent - the reload intent
     */
    protected void processReloadList(Intent intent)
    {
        //Overridden in subclasses
    }
}
