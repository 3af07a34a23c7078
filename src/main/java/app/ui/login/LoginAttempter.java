/*
 * Configures and starts the Core, its managers and audio, then registers the user, as a fixed
 * sequence of steps. setUpRegister first migrates an old store.bin file, then loops over the
 * LoginAttempterStep values in declaration order, running each step's Core calls and keeping the
 * resulting status. The loop ends at the first status other than success, and otherwise ends after
 * FinalizeLogin. registerUser builds the user ID from settings properties and registers it with a
 * key decoded from the hex password. triggerVIDAEvents notifies the Core once when a user
 * different from the last session's has signed in.
 */
package app.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.audio.AudioProvider;
import app.lib.audio.AudioTransmitter;
import app.lib.audio.PcmWaveforms;
import app.lib.settings.Property;
import app.lib.settings.Value;
import app.lib.user.EndUserSession;
import app.services.R5FMigration;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.mobileTalk.application.User;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.utils.Utils;

import java.io.File;

public class LoginAttempter
{
    private static final Logger logger = Logger.getLogger(LoginAttempter.class);

    /**
     * Runs the login steps in order until one fails or all are done.
     *
     * @param setPassword the hex encoded password used to register the user.
     * @param context used for the migration and to send broadcasts.
     * @return true if every step succeeded, otherwise false.
     */
    public boolean setUpRegister(String setPassword, Context context)
    {
        LoginAttempterStep loginAttempterStep;

        // The TransferContacts step reads the same path again, after the Core and its managers are
        // up.
        File oldStorePathName = new File(Environment.getDataDirectory() + "/data/com.bridenia.rf.beonptt.android.ui/store.bin");

        R5FMigration r5FMigration = R5FMigration.instance();

        // Migrate an old store.bin, if there is one
        r5FMigration.migrateStoreBin(oldStorePathName, context);

        // Make sure the Core singleton exists
        Core.instance();

        // Steps that assign no status, such as ConfigureAudio, TransferContacts and FinalizeLogin,
        // keep the previous value, which is always success because any failure ends the loop
        // first.
        IBbPttCore.Status status = IBbPttCore.Status.STATUS_SUCCESS;

        // LAP addresses for the network configuration.
        String primaryLapName = Property.PrimaryLapName.value.getString();
        String secondaryLapName = Property.SecondaryLapName.value.getString();
        int primaryLapPort = Property.PrimaryLapPort.value.getInteger();
        int secondaryLapPort = Property.SecondaryLapPort.value.getInteger();

        loginAttempterStep = LoginAttempterStep.SetNetworkConfiguration;
        boolean breakLoopFlag = false;
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        // Each pass runs the current step, then either stops or advances to the next enum value.
        while (!breakLoopFlag)
        {
            switch (loginAttempterStep)
            {
                case SetNetworkConfiguration:
                    status = Core.instance().setNetworkConfiguration(primaryLapName, primaryLapPort, secondaryLapName, secondaryLapPort,
                        0);
                    break;

                case SetDeviceConfiguration:
                    status = Core.instance().setDeviceConfiguration(6, getDeviceId());
                    break;

                case SetClientType:
                    status = Core.instance().setClientType(IBbPttCore.ClientType.CLIENT_ANDROID);
                    break;

                case SetDataConnectionProvider:
                    status = Core.instance().setDataConnectionProvider(Core.dataConnectionProvider());
                    break;

                case SetAudioProvider:
                    status = Core.instance().setAudioProvider(AudioProvider.getInstance());
                    break;

                case SetPowerManagementProvider:
                    status = Core.instance().setPowerManagementProvider(null);
                    break;

                case SetEncryptionProvider:
                    status = Core.instance().setEncryptionProvider(Core.encryptionProvider());
                    break;

                case SetWorkQueueProvider:
                    status = Core.instance().setWorkQueueProvider(null);
                    break;

                case SetupContactManager:
                    // Initialize the contact manager if it isn't already.
                    if (!Core.contactManager().isInitialized())
                    {
                        // When no path is known yet, the Context overload is called first, and the
                        // path is then read again for setDataDir.
                        if (Core.getCoreDataDirectoryPath().isEmpty())
                        {
                            Core.getCoreDataDirectoryPath(context.getApplicationContext());
                        }
                        Core.contactManager().setDataDir(Core.getCoreDataDirectoryPath());

                        status = Core.contactManager().initialize();
                    }

                    // When both branches run, the status checked after the switch is the one from
                    // registerForCoreEvents; when neither runs, the previous success stands.
                    if (!Core.contactManager().isStarted())
                    {
                        Core.contactManager().startup();
                        status = Core.contactManager().registerForCoreEvents(Core.instance().getCoreHandle());
                    }
                    break;

                case SetupEventManager:
                    // Initialize Event manager
                    if (!Core.eventManager().isInitialized())
                    {
                        if (Core.getCoreDataDirectoryPath().isEmpty())
                        {
                            Core.getCoreDataDirectoryPath(context.getApplicationContext());
                        }
                        Core.eventManager().setDataDir(Core.getCoreDataDirectoryPath());
                        // The return value of initialize is not kept. This step's status comes
                        // only from setMaxNumEventsInDb below, which runs on every login whether
                        // or not the manager had already started.
                        Core.eventManager().initialize();
                    }

                    if (!Core.eventManager().isStarted())
                    {
                        Core.eventManager().startup();
                        Core.eventManager().registerEventManagerForCoreEvents(Core.instance().getCoreHandle());
                    }

                    status = Core.eventManager().setMaxNumEventsInDb(1000);
                    Core.eventManager().setRecordOnCall(
                        ! Property.DisableCallRecording.value.getBoolean());
                    Core.eventManager().setConversationTimeout(Property.ConversationTimeout.value.getInteger());

                    break;

                case SetupSubscriptionManager:
                    // Initialize the subscription manager if it isn't already.
                    if (!Core.subscriptionManager().isInitialized())
                    {
                        status = Core.subscriptionManager().initialize();
                    }

                    // Establish registration for subscription events.
                    if (!Core.subscriptionManager().isStarted())
                    {
                        // Unlike for the contact manager, registration for Core events comes
                        // before startup here, and the status checked is the one from startup.
                        Core.subscriptionManager().registerForCoreEvents(Core.instance().getCoreHandle());
                        status = Core.subscriptionManager().startup();
                    }
                    break;

                case Startup:
                    // Start the core if it isn't already.
                    if (!Core.instance().isStarted())
                    {
                        status = Core.instance().startup();
                    }
                    break;

                case ConfigureAudio:
                    // Prepare the tone waveforms.
                    PcmWaveforms.initialize();
                    // Create the audio transmitter.
                    AudioTransmitter.getInstance();

                    break;

                case TransferContacts:
                    // transfer old store.bin contacts to the new sql database
                    r5FMigration.migrateOldContacts(broadcastManager, oldStorePathName, context);
                    break;

                case RegisterUser:
                    // Ask the UI to show the registering message again.
                    broadcastManager.sendBroadcast(new Intent("ReshowTheRegisteringMessage"));
                    // Registration with the Core happens only when EndUserSession reports
                    // registered; otherwise status stays success and the login continues.
                    if (EndUserSession.isRegistered())
                    {
                        status = registerUser(setPassword);
                    }

                    // Set the user ID being logged in.
                    int wacn = Property.Wacn.value.getInteger();
                    int region = Property.Region.value.getInteger();
                    int agency = Property.Agency.value.getInteger();
                    int user = Property.User.value.getInteger();
                    // Runs even when registerUser failed, because the status is only checked after
                    // the switch. The ID is built from the same properties as in registerUser.
                    User.setMe(new BeOnUserId(wacn, region, agency, user));
                    break;

                case FinalizeLogin:
                    triggerVIDAEvents();

                    // The only way the loop ends without a failure.
                    breakLoopFlag = true;
                    break;
            }

            if (status != IBbPttCore.Status.STATUS_SUCCESS)
            {
                breakLoopFlag = true;
            }

            // FinalizeLogin is excluded because its next() returns null. This keeps
            // loginAttempterStep non-null, and after a failure it still names the failing step for
            // the log below.
            if (status == IBbPttCore.Status.STATUS_SUCCESS && loginAttempterStep != LoginAttempterStep.FinalizeLogin)
            {
                loginAttempterStep = loginAttempterStep.next();
            }
        }

        if (status != IBbPttCore.Status.STATUS_SUCCESS)
        {
            logger.info("Login attempter failed at step " + loginAttempterStep.toString());
        }

        return status == IBbPttCore.Status.STATUS_SUCCESS;
    }


    public static IBbPttCore.Status registerUser(String password)
    {
        // Utils turns the password from hex text into a char array, then into the key bytes.
        byte[] keyBytes = Utils.charArrayToByteArray(Utils.hexToCharArray(password.toCharArray()));

        int wacn = Property.Wacn.value.getInteger();
        int region = Property.Region.value.getInteger();
        int agency = Property.Agency.value.getInteger();
        int user = Property.User.value.getInteger();
        BeOnUserId userId = new BeOnUserId(wacn, region, agency, user);

        IBbPttCore.Status status = Core.instance().registerUser(userId, keyBytes);

        // The RSI is passed to the Core only when it is positive, whether or not registration
        // succeeded.
        if (Property.Ui_Rsi.value.getInteger() > 0)
        {
            Core.instance().processRsiFromUiLayer(Property.Ui_Rsi.value.getInteger());
        }

        return status;
    }


    /**
     * Declaration order is the login order, because next() steps by ordinal; the string given to
     * each constant is what toString returns in the failure log. A new step must be inserted at
     * its place in this list, and FinalizeLogin must stay last.
     */
    public enum LoginAttempterStep
    {
        SetNetworkConfiguration("setNetworkConfiguration"),
        SetDeviceConfiguration("setDeviceConfiguration"),
        SetClientType("setClientType"),
        SetDataConnectionProvider("setDataConnectionProvider"),
        SetAudioProvider("setAudioProvider"),
        SetPowerManagementProvider("setPowerManagementProvider"),
        SetEncryptionProvider("setEncryptionProvider"),
        SetWorkQueueProvider("setWorkQueueProvider"),
        SetupContactManager("setupContactManager"),
        SetupEventManager("setupEventManager"),
        SetupSubscriptionManager("setupSubscriptionManager"),
        Startup("startup"),
        ConfigureAudio("configureAudio"),
        TransferContacts("transferContacts"),
        RegisterUser("registerUser"),
        FinalizeLogin("finalizeLogin"){
            //Terminating Value
            @Override
            public LoginAttempterStep next(){
                // Without this override, next() on the last constant would index past the end of
                // values() and throw ArrayIndexOutOfBoundsException.
                return null;
            }
        };

        private String strValue;
        LoginAttempterStep(String strValue)
        {
            this.strValue = strValue;
        }

        public LoginAttempterStep next()
        {
            // For example, SetupContactManager has ordinal 8, so this returns values()[9], which
            // is SetupEventManager.
            return values()[ordinal() + 1];
        }

        @Override
        public String toString()
        {
            return strValue;
        }
    }

    private String getDeviceId(){
        return Property.DeviceId.value.getString();
    }

    //Tell the Core when a different user than in the last session has signed in
    public void triggerVIDAEvents(){
        //Reset the flag
        if(Property.IsCurrentSessionUserDifferentFromLastSession.value == Value.valueOf(true)) {
            // The flag is cleared before the Core calls, so a second call does nothing until the
            // flag is set to true again.
            Property.IsCurrentSessionUserDifferentFromLastSession.value = Value.valueOf(false);

            // Both Core calls receive the same RSI and run only when it is positive; with a zero
            // or negative RSI the flag is still cleared.
            if (Property.Ui_Rsi.value.getInteger() > 0) {
                Core.instance().processRsiFromUiLayer(Property.Ui_Rsi.value.getInteger());
                Core.instance().DifferentUserSignedIn(Property.Ui_Rsi.value.getInteger());
            }
        }
    }
}
