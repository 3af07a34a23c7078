/*
 * Checks that encrypted key files reach the crypto engine and that load failures show the right
 * messages. It covers two routes: opening a file through a VIEW intent before sign-in, and
 * starting the loader directly with a content URI. A static test content provider serves name and
 * size queries and deletes documents. Document bytes come from input-stream suppliers registered
 * on the shadow content resolver. The helpers build the key XML and wrap it in a
 * password-encrypted personality. prompt() and failure() record the loader activity that
 * finished() later destroys, so one of them must run before each finished().
 */
package app.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnKeyPresence;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A key file opened with the app is loaded after sign-in (password prompt, wrong password,
 * engine load, the picked document removed); then the loader with a .ukekx, and the failures it
 * shows: corrupt file, invalid parameter, file not found. The app signs in once a process, so the
 * cases run in one test.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceEncryptionKeyLoaderTest {
    /**
     * The same authority is used to register Documents and to build every content URI, so queries
     * and deletes reach that provider.
     */
    private static final String AUTHORITY = "test.documents";
    private final AppDriver driver = new AppDriver();
    /** The loader showing a prompt or an error. */
    private VoiceEncryptionKeyLoader loader;
    /** The documents' folder (outside the app's storage, which the start clears). */
    private static File documents;

    @Test
    public void keyFilesLoadIntoTheEngine() throws Exception {
        // The provider has to be registered before any URI is opened. A new temporary folder keeps
        // documents from earlier runs out of the test.
        Robolectric.setupContentProvider(Documents.class, AUTHORITY);
        documents = Files.createTempDirectory("documents").toFile();
        // This builds a key with SLN 12 and key ID 3685, encrypted under "secret"; the asserts
        // after the load check both numbers.
        Uri dkf = document("keys.dkf", efw(kmkd(12, 3685), "secret"));

        // opened with the app: the VIEW filter starts the app, the key loads after sign-in
        driver.launch(new Intent(Intent.ACTION_VIEW).setDataAndType(dkf, "application/octet-stream"));
        // The key from the VIEW intent waits for this sign-in; the prompt below appears only
        // afterwards.
        driver.signIn(driver.walkToLogin("1:2:3:101", "127.0.0.1:5060"), "alpha1");
        Dialog prompt = prompt(null);
        assertEquals("keys.dkf", shadowTitle(prompt));
        // The wrong password must keep the prompt up, now with the error label visible and filled
        // in.
        submit(prompt, "wrong");
        prompt = prompt(driver.app.getString(R.string.Invalid_Key_File_Password));
        submit(prompt, "secret");
        // The loader must be gone before the engine is queried, so the key load has completed by
        // then.
        finished();
        List<BeOnKeyPresence> keys = new ArrayList<>();
        Core.instance().getKeyPresences(keys);
        assertEquals(1, keys.size());
        assertEquals(12, keys.get(0).getSln());
        assertEquals(3685, keys.get(0).getKeyId());
        assertTrue(keys.get(0).isKeyLoaded());
        assertFalse("the picked document is removed", new File(documents, "keys.dkf").exists());

        // a .ukekx asks for its password too and gives the KMF its UKEK
        assertFalse(Core.instance().isKmfReady());
        open(document("kmf.ukekx", efw(ukek("KEK", "132"), "otar")));
        submit(prompt(null), "otar");
        finished();
        assertTrue(Core.instance().isKmfReady());

        // failures: a .ukek loads without a prompt
        String ukek = ukek("KEK", "132");
        // Cutting the XML in half leaves it unparseable, which should give the corrupt-file
        // message prefixed with the file name.
        assertEquals("bad.ukek:\n" + driver.app.getString(R.string.Invalid_Key_Error_Corrupt),
                failure(document("bad.ukek", ukek.substring(0, ukek.length() / 2))));
        assertEquals("alg.ukek:\n" + driver.app.getString(R.string.Invalid_Key_Error_Parameter),
                failure(document("alg.ukek", ukek("KEK", "7"))));
        // A file URI in the documents folder that was never written gives the file-not-found
        // error.
        assertEquals("gone.ukek:\n" + driver.app.getString(R.string.Invalid_Key_Error_FileNotFound),
                failure(Uri.fromFile(new File(documents, "gone.ukek"))));
    }

    /**
     * Writes the text into the documents folder and registers a supplier for its content URI. Each
     * read opens a new stream on the file, so the loader can read it more than once. The checked
     * FileNotFoundException is rethrown unchecked because the supplier cannot throw it.
     */
    private Uri document(String name, String text) throws Exception {
        File file = new File(documents, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + name);
        // the content (the JVM here cannot close a ParcelFileDescriptor that openFile would give)
        shadowOf(driver.app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    private void open(Uri uri) throws Exception {
        // The loader is started from the driver's top activity with the document in the "uri"
        // extra, and a short pump lets it begin.
        driver.top().startActivity(new Intent(driver.app, VoiceEncryptionKeyLoader.class).putExtra("uri", uri));
        driver.pump(100);
    }

    /** Waits for the password prompt, showing the given error (or none). */
    private Dialog prompt(String error) throws Exception {
        // With no error given, the prompt counts only while its error label is hidden. With an
        // error given, the label must be visible and show exactly that text. A dialog without the
        // label does not count.
        assertTrue("no password prompt", driver.pumpUntil(() -> {
            Dialog d = driver.dialog();
            TextView label = d == null ? null : d.findViewById(R.id.keyFilePasswordErrorLabel);
            return label != null && (error == null ? label.getVisibility() != View.VISIBLE
                    : label.getVisibility() == View.VISIBLE && error.equals(label.getText().toString()));
        }, 20000));
        // The loader is remembered here so that finished() can destroy it after the driver stops
        // tracking it.
        loader = driver.find(VoiceEncryptionKeyLoader.class);
        return driver.dialog();
    }

    private void submit(Dialog prompt, String password) throws Exception {
        AppDriver.type(prompt.getWindow().getDecorView(), R.id.keyFileEnterPassword, password);
        driver.press(DialogInterface.BUTTON_POSITIVE);
        driver.pump(100);
    }

    /** Opens the loader on the document, returns the error it shows and dismisses it. */
    private String failure(Uri uri) throws Exception {
        open(uri);
        // The error dialog is told apart from the progress dialog, and from the password prompt,
        // by the missing password field.
        assertTrue(driver.pumpUntil(() -> driver.dialog() instanceof AlertDialog && !(driver.dialog() instanceof ProgressDialog)
                && driver.dialog().findViewById(R.id.keyFileEnterPassword) == null, 10000));
        loader = driver.find(VoiceEncryptionKeyLoader.class);
        // The message comes from the standard AlertDialog message view and is read before the
        // button dismisses the dialog.
        String message = ((TextView) driver.dialog().findViewById(android.R.id.message)).getText().toString();
        driver.press(DialogInterface.BUTTON_POSITIVE);
        finished();
        return message;
    }

    /** Waits for the loader to finish, then destroys it as Android does (the driver only drops it). */
    private void finished() throws Exception {
        // The loader instance must have been recorded first by prompt() or failure(); the wait
        // only checks that the driver no longer finds one.
        assertTrue(driver.pumpUntil(() -> driver.find(VoiceEncryptionKeyLoader.class) == null, 10000));
        new Instrumentation().callActivityOnDestroy(loader);
    }

    private static String shadowTitle(Dialog dialog) {
        // The title is read from the shadow dialog, which keeps the title it was given.
        return shadowOf((AlertDialog) dialog).getTitle().toString();
    }

    /**
     * Builds a one-key KMKD personality carrying the given SLN and key ID; the key's value
     * attribute is empty.
     */
    private static String kmkd(int sln, int ksid) {
        return "<personality Family=\"KMKD\" Name=\"3.2\" Device=\"Key_Management\" Definition=\"3.0\">"
                + "<param ID=\"KMKD.Params.Version\" type=\"UNSIGNED_BYTE\" value=\"1\"/>"
                + "<key ksid=\"" + ksid + "\" ksname=\"AES_Key_" + ksid + "\" alg=\"132\" plat=\"p25\" sln=\"" + sln
                + "\" interop=\"true\" value=\"\"/></personality>";
    }

    /**
     * Builds a UKEK table with one row; only the key type and the ALGID vary. The test uses ALGID
     * "7" to get the parameter error.
     */
    private static String ukek(String keyType, String algorithm) {
        return "<personality DefaultVersion=\"1.0\" DeviceType=\"M7300_6000\">"
                + "<param id=\"CanEdit\" name=\"Can Edit\" type=\"BOOLEAN\" value=\"false\"/>"
                + "<table id=\"UKEKs\" name=\"UKEKs\"><row>"
                + "<param name=\"KeyType\" value=\"" + keyType + "\"/><param name=\"ALGID\" value=\"" + algorithm + "\"/>"
                + "<param name=\"KID\" value=\"7\"/></row></table></personality>";
    }

    /** The content encrypted under the password, in an EFW personality of type ENCRYPTION. */
    private static String efw(String content, String password) throws Exception {
        // The key is derived with PBKDF2-HMAC-SHA1 over 1000 iterations into 256 bits. The
        // personality records the mode, IV, salt and iteration count, all as hex where they are
        // bytes, so a reader can derive the same key from the password.
        byte[] salt = "salt-of-the-file".getBytes(StandardCharsets.US_ASCII);
        byte[] iv = new byte[16];
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 1000, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return "<personality DefaultVersion=\"1.0\" DeviceType=\"EFW_EFJ\" type=\"ENCRYPTION\">"
                + param("encryptMode", "AES/CBC/PKCS5Padding") + param("rfc2898", "true") + param("iv", hex(iv))
                + param("salt", hex(salt)) + param("iterations", "1000")
                + param("content", hex(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)))) + "</personality>";
    }

    private static String param(String id, String value) {
        return "<param id=\"" + id + "\" value=\"" + value + "\"/>";
    }

    /**
     * Masking with 0xff turns a negative byte into 0 to 255, so each byte gives exactly two
     * lowercase digits; for example -1 becomes "ff", not a sign-extended value.
     */
    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }

    /** A document provider: the names and sizes of the documents; deleteDocument removes one. */
    public static class Documents extends ContentProvider {
        /**
         * A document's name is the last path segment of its URI, so content URIs and the URI
         * passed to deleteDocument map to the same file.
         */
        private File file(Uri uri) {
            return new File(documents, uri.getLastPathSegment());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor holds a single row: the display name and the file's current length, which
            // is 0 if the file does not exist.
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[] {uri.getLastPathSegment(), file(uri).length()});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only the deleteDocument method is handled. It deletes the file named by the "uri"
            // parcelable in the extras; this is what removes the picked document in the first
            // case.
            if ("android:deleteDocument".equals(method)) {
                file((Uri) extras.getParcelable("uri")).delete();
            }
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "application/octet-stream";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
