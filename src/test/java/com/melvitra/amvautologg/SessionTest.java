package com.melvitra.amvautologg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.melvitra.amvautologg.activities.LoginActivity;
import com.melvitra.amvautologg.activities.MainActivity;
import com.melvitra.amvautologg.network.models.UserAuth;
import com.melvitra.amvautologg.singleton.AccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.ByteBuffer;

/**
 * A saved login: the start with it, an auth.json of an older app version, log out, a token the server refuses.
 */
public class SessionTest extends AppTest {

    /**
     * Waits for the start, which can come after a background answer. peek leaves the intent in
     * place for getNextStartedActivity, which then consumes it.
     */
    private static String startedActivity(Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void savedLoginGoesStraightToMainActivity() throws Exception {
        logInSeededUser();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedActivity(activity));

        // the saved login is read at the start, and its token stays out of the device log
        new AccountManager(activity);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(auth().token));
        }
    }

    @Test
    public void loginOfAnOlderAppVersionIsStillRead() throws Exception {
        UserAuth auth = new UserAuth();
        auth.userid = 1;
        auth.token = "token-max";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(auth);
        }
        // give the stream's UserAuth another serialVersionUID, as an older version of the class had
        byte[] data = bytes.toByteArray();
        // Java serialization writes the serialVersionUID as an 8-byte big-endian long, the same
        // byte order ByteBuffer uses by default. These bytes therefore occur verbatim in the
        // stream.
        byte[] uid = ByteBuffer.allocate(8).putLong(ObjectStreamClass.lookup(UserAuth.class).getSerialVersionUID()).array();
        int at = indexOf(data, uid);
        // The stream header and class name come first, so a match at 0 would be a wrong hit.
        assertTrue(at > 0);
        // Flipping the lowest bit changes the UID by one. A plain readObject would then reject the
        // class with InvalidClassException, yet the saved login must still be read.
        data[at + 7] ^= 1;
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "auth.json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }

        UserAuth read = new AccountManager(RuntimeEnvironment.getApplication()).auth(RuntimeEnvironment.getApplication());
        assertEquals("token-max", read.token);
        assertEquals(1, read.userid);
    }

    /**
     * Returns the first index where part occurs in data, or -1. An empty part matches at 0.
     */
    private static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            boolean found = true;
            for (int j = 0; j < part.length && found; j++) {
                found = data[i + j] == part[j];
            }
            if (found) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void logoutDeletesTheLoginAndShowsTheLoginScreen() throws Exception {
        logInSeededUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.navigation_profile));
        waitFor(() -> main.findViewById(R.id.profile_logout) != null);
        click(main.findViewById(R.id.profile_logout));
        // Logout asks for confirmation first, and only its positive button logs out.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(LoginActivity.class.getName(), startedActivity(main));
        assertFalse(new File(main.getFilesDir(), "auth.json").exists());
        assertFalse(AutoLoggApplication.getAccountManager().isLoggedIn(main));
    }

    @Test
    public void refusedTokenLogsOut() throws Exception {
        logInSeededUser();
        UserAuth auth = auth();
        // The server refuses this token. The first request of MainActivity then leads back to the
        // login screen and clears the saved login.
        auth.token = "abgelaufen";
        AutoLoggApplication.getAccountManager().login(RuntimeEnvironment.getApplication(), auth);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), startedActivity(main));
        assertFalse(AutoLoggApplication.getAccountManager().isLoggedIn(main));
    }
}
