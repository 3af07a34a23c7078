/*
 * Takes a content Uri passed in the launching intent under "uri", resolves it to a file path
 * through PickiT, and, if the name ends in .dkf, .ukek or .ukekx, asks RequestProxy to load it as
 * a voice encryption key. Load results come back only as local broadcasts handled by
 * brLoadKeyResult. That handler removes the file from the queue, asks for the password again, or
 * shows an error dialog. keyFilePaths acts as a queue whose head is selectedFile, and
 * keyFilesPresent must track whether that queue is non-empty. After the last file loads, the
 * resolved file and the source document are both deleted and the activity finishes.
 */
package app.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.requests.RequestProxy;

import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.utils.Utils;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VoiceEncryptionKeyLoader extends Activity implements PickiTCallbacks {
    private static final Logger logger = LoggerFactory.getLogger(VoiceEncryptionKeyLoader.class.getSimpleName());

    /**
     * Names are lower-cased before they are compared with these suffixes, so the suffixes must
     * stay lower-case for matching to work whatever the file name's case.
     */
    private final String DKF_EXT = ".dkf";
    private final String UKEK_EXT = ".ukek";
    private final String UKEKX_EXT = ".ukekx";
    private Dialog passwordDialog = null;
    private Dialog alertDialog = null;
    private ProgressDialog keyLoadProgressDialog = null;

    /**
     * Index 0 is always the file being handled; skipCurrentFile is the only place that removes
     * entries and updates keyFilesPresent to match.
     */
    private List<String> keyFilePaths = null;
    private boolean keyFilesPresent = false;
    private File selectedFile = null;
    /**
     * Kept only so deleteOriginalKeyFile can remove the source document through the content
     * resolver once every queued file has loaded.
     */
    private Uri selectedFileUri = null;

    /**
     * A null value makes loadKeyFile send a zero-length byte array instead of converting the typed
     * text.
     */
    private String password;



    PickiT pickiT;

    /**
     * A FileNotFoundException is logged and leaves keyFileDeleted false, so the debug line reports
     * false instead of the error propagating.
     */
    private void deleteOriginalKeyFile() {
        Boolean keyFileDeleted = false;

        try {
            keyFileDeleted = DocumentsContract.deleteDocument(getApplicationContext().getContentResolver(), selectedFileUri);
        }
        catch (FileNotFoundException e) {
            logger.error("cannot not delete original key file");
        }

        logger.debug("Was the original key file was deleted?" +keyFileDeleted);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // The receiver is registered before any load request can be sent, because results arrive
        // only as broadcasts.
        registerKeyEncryptionEvents();

        // Without a "uri" extra there is nothing to resolve, so the activity closes at once.
        Uri fileUri = getIntent().getParcelableExtra("uri");

        if (fileUri != null) {
            pickiT = new PickiT(this, this, this);
            logger.debug("The key file is located at : " + fileUri);
            selectedFileUri = fileUri;
            // The resolved path is delivered to PickiTonCompleteListener, which builds the queue
            // and starts loading.
            pickiT.getPath(fileUri, Build.VERSION.SDK_INT);
        }
        else {
            this.finish();
        }
    }



    @Override
    public void onDestroy() {
        // Unregistering first means no later result broadcast reaches this instance while it is
        // being torn down.
        unregisterKeyEncryptionEvents();

        // When the activity is destroyed for a configuration change, the PickiT temporary file is
        // not deleted and the spinner is not dismissed.
        if (!isChangingConfigurations()) {
            if (pickiT != null) {
                pickiT.deleteTemporaryFile(this);
            }

            if (keyLoadProgressDialog != null) {
                keyLoadProgressDialog.dismiss();
            }
        }

        super.onDestroy();
    }

    /**
     * Rebuilds the queue from scratch and returns 0 or 1. For example, "Keys.UKEK" lower-cases to
     * "keys.ukek" and is queued (count 1), while "keys.txt" leaves the list empty (count 0).
     */
    private int loadKeyFiles(File file) {
        int keyFileCount = 0;

        keyFilePaths = new ArrayList<>();

        if (file.getName().toLowerCase().endsWith(DKF_EXT) || file.getName().toLowerCase().endsWith(UKEK_EXT)
                || file.getName().toLowerCase().endsWith(UKEKX_EXT)) {
            keyFilePaths.add(file.getPath());
            ++keyFileCount;
        }

        return keyFileCount;
    }

    /**
     * Only .ukekx and .dkf files prompt for a password; .ukek files are loaded with an empty
     * password.
     */
    private boolean isEncryptedFile(File file) {
        String fileName = file.getName().toLowerCase();

        return fileName.endsWith(UKEKX_EXT) || fileName.endsWith(DKF_EXT);
    }

    /**
     * Called with null for a first prompt and with an error text after an incorrect-password
     * result. Submit stores the password, shows the spinner and sends the request. Cancel drops
     * the file, and processNextKeyFile then finishes the activity if none remain.
     */
    private void createPasswordDialog(String errorMsg) {
        if (selectedFile == null) {
            logger.error("Selected file is null!");
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.keyfilepasswordprompt, (ViewGroup) findViewById(R.id.keyFilePasswordLayout));

        final EditText passwordText = ((EditText) dialogLayout.findViewById(R.id.keyFileEnterPassword));
        passwordText.setText("");
        ((TextView) dialogLayout.findViewById(R.id.keyFilePasswordLabel)).setText(R.string.Enter_Key_File_Password_Label);
        passwordText.setHint(R.string.Enter_Password_Hint);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setView(dialogLayout);
        builder1.setIcon(R.drawable.key_file);

        // The error label stays hidden unless a message is passed, so a first prompt shows only
        // the input field.
        if ((errorMsg != null) && (errorMsg != "")) {
            TextView passwordErrorLabelText = (TextView) dialogLayout.findViewById(R.id.keyFilePasswordErrorLabel);
            passwordErrorLabelText.setVisibility(View.VISIBLE);
            passwordErrorLabelText.setText(errorMsg);
        }

        builder1.setTitle(selectedFile.getName());
        // Because the dialog is not cancelable, the user must press a button, and each button
        // either starts a load or moves the queue on.
        builder1.setCancelable(false).setPositiveButton(R.string.Submit,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        EditText et = (EditText) dialogLayout.findViewById(R.id.keyFileEnterPassword);
                        password = et.getText().toString();

                        createKeyLoadProgressDialog(getString(R.string.Loading_Key_File));

                        loadKeyFile();
                    }
                });
        builder1.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                skipCurrentFile();

                processNextKeyFile();
            }
        });

        passwordDialog = builder1.create();
        passwordDialog.show();
    }

    /**
     * Runs only from the success branch of brLoadKeyResult, and the result of delete() is ignored.
     */
    private void removeSelectedKeyFile() {
        // the list entry itself is dropped by skipCurrentFile
        selectedFile.delete();
    }

    /**
     * The file name is prefixed when one is selected. With no files left, OK sets RESULT_OK and
     * finishes. Otherwise OK drops the failed file and continues, which also finishes once the
     * queue empties.
     */
    private void displayMessage(String msg) {
        String message = (selectedFile != null) ? selectedFile.getName() + ":\n" + msg : msg;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(R.drawable.key_file);
        alertDialogBuilder.setTitle(R.string.Key_Load_Error);
        alertDialogBuilder.setMessage(message);

        if (keyFilesPresent == false) {
            alertDialogBuilder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            alertDialogBuilder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    skipCurrentFile();

                    processNextKeyFile();
                }
            });
        }

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The reference is cleared only when a showing dialog is dismissed.
     */
    private void dismissKeyLoadProgressDialog() {
        if (keyLoadProgressDialog != null) {
            if (keyLoadProgressDialog.isShowing()) {
                keyLoadProgressDialog.dismiss();

                keyLoadProgressDialog = null;
            }
        }
    }

    /**
     * Any earlier spinner is dismissed first, so at most one tracked spinner is on screen.
     */
    private Dialog createKeyLoadProgressDialog(String msg) {
        dismissKeyLoadProgressDialog();

        keyLoadProgressDialog = new ProgressDialog(this);
        keyLoadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        keyLoadProgressDialog.setMessage(msg);
        keyLoadProgressDialog.setCancelable(false);
        keyLoadProgressDialog.show();

        return keyLoadProgressDialog;
    }

    /**
     * Relies on keyFilesPresent being true only when keyFilePaths has an entry, since it reads
     * index 0 without checking.
     */
    private void processNextKeyFile() {
        if (keyFilesPresent) {
            selectedFile = new File(keyFilePaths.get(0));

            logger.debug("Selected key file to load: {}", selectedFile.getName());

            if (isEncryptedFile(selectedFile)) {
                createPasswordDialog(null);
            }
            else {
                createKeyLoadProgressDialog(getString(R.string.Loading_Key_File));

                // Clearing the password stops a password typed for an earlier file from being sent
                // with an unencrypted one.
                password = null;

                loadKeyFile();
            }
        } else {
            finish();
        }
    }

    /**
     * Needs a non-empty list. For example, [a, b] becomes [b] with the flag true, and [b] becomes
     * [] with the flag false.
     */
    private void skipCurrentFile() {
        keyFilePaths.remove(0);
        keyFilesPresent = !keyFilePaths.isEmpty();
    }

    /**
     * The request returns nothing here; success or failure arrives later as a KeyLoadedSuccess or
     * KeyLoadedFailure broadcast.
     */
    private void loadKeyFile() {
        if (password != null) {
            byte[] passwordArray = Utils.charArrayToByteArray(password.toCharArray());
            RequestProxy.loadKeyFile(selectedFile.getAbsolutePath(), passwordArray);
        }
        else {
            byte[] passwordArray = new byte[0];
            RequestProxy.loadKeyFile(selectedFile.getAbsolutePath(), passwordArray);
        }
    }


    /**
     * On success the head file is deleted and dequeued. On an incorrect password the same file
     * stays at the head and is prompted again with an error. The other listed reasons show an
     * error dialog, and its OK button decides whether to continue.
     */
    private BroadcastReceiver brLoadKeyResult = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();

            if (action == "KeyLoadedSuccess") {
                // The null check stops a success broadcast from reading an empty queue before
                // PickiT has produced a file.
                if (selectedFile == null) {
                    // No file has been picked yet by this instance, so there is nothing to advance.
                    return;
                }

                removeSelectedKeyFile();
                skipCurrentFile();

                // Only after the last queued file loads is the source document deleted, just
                // before the activity finishes.
                if (keyFilesPresent == false) {
                    deleteOriginalKeyFile();
                    finish();
                } else {
                    processNextKeyFile();
                }
            } else if (action == "KeyLoadedFailure") {
                String reason = intent.getStringExtra("keyFailureReason");

                switch (reason) {
                    case "KeyLoadIncorrectPassword":
                        dismissKeyLoadProgressDialog();

                        createPasswordDialog(getString(R.string.Invalid_Key_File_Password));
                        break;
                    case "KeyLoadInvalidParameter":
                        displayMessage(getString(R.string.Invalid_Key_Error_Parameter));
                        break;
                    case "KeyLoadCorruptFile":
                        displayMessage(getString(R.string.Invalid_Key_Error_Corrupt));
                        break;
                    case "KeyLoadFileNotFound":
                        displayMessage(getString(R.string.Invalid_Key_Error_FileNotFound));
                        break;
                    case "KeyLoadFailureUnknown":
                        displayMessage(getString(R.string.Invalid_Key_Error_Unknown));
                        break;
                }
            }
        }
    };


    /**
     * All three actions go to one receiver, so a single unregisterReceiver call in
     * unregisterKeyEncryptionEvents removes every registration.
     */
    private void registerKeyEncryptionEvents() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getBaseContext());
        lbm.registerReceiver(brLoadKeyResult, new IntentFilter("KeyLoadedSuccess"));
        lbm.registerReceiver(brLoadKeyResult, new IntentFilter("KeyLoadedFailure"));
        lbm.registerReceiver(brLoadKeyResult, new IntentFilter("KeyChangesSuccess"));
    }

    private void unregisterKeyEncryptionEvents() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getBaseContext());
        lbm.unregisterReceiver(brLoadKeyResult);
    }

    /**
     * Of the PickiT callbacks, only the completion callback below takes any action.
     */
    @Override
    public void PickiTonUriReturned() {
    }

    @Override
    public void PickiTonStartListener() {
    }

    @Override
    public void PickiTonProgressUpdate(int progress) {
    }

    /**
     * A successful resolution whose extension is not one of the three supported ones finishes
     * without loading. If wasSuccessful is false, this method takes no action.
     */
    @Override
    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason) {
        if (wasSuccessful) {
            keyFilesPresent = (loadKeyFiles(new File(path)) > 0) ? true : false;

            if (keyFilesPresent != true) {
                finish();
            }
            else {
                processNextKeyFile();
            }
        }
    }
}
