package app.services;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.IBbPttCore;

public class InitializeCoreTask extends AsyncTask<Void, Void, Boolean>
{
    private Context context;

    public InitializeCoreTask(Context context)
    {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... v)
    {
        // Returns false when the core is already initialized, so the result alone does not say
        // whether the core is usable.
        if ((Core.instance() != null)
                && (Core.instance().isInitialized()))
        {
            // already initialized
            return false;
        }

        IBbPttCore.Status status = Core.instance().initialize();
        return (status == IBbPttCore.Status.STATUS_SUCCESS);
    }//end doInBackground

    @Override
    protected void onPostExecute(Boolean o)
    {
        // Notify local receivers that core initialization has finished
        Intent intent = new Intent("CoreSuccessInitialization");
        // Sent only when the core is initialized, whether by this task or earlier; otherwise the
        // init failure is sent instead.
        if (!Core.instance().isInitialized())
        {
            LocalBroadcastManager.getInstance( context ).sendBroadcast(new Intent("InitFailedEvent"));
            return;
        }
        LocalBroadcastManager.getInstance( context ).sendBroadcast(intent);
    }//end onPostExecute

}//end class
