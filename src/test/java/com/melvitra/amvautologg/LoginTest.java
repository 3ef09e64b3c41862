/*
 * Exercises LoginActivity against a backend on a local port. The tests cover valid, wrong and
 * locked logins, input checks that must stop a request, a server that has gone away, the demo
 * account, the forgotten-password dialog and the shop link. Success is judged by the MainActivity
 * intent that login starts; openedMainActivity builds that intent so the loaded trips can be
 * counted. Failure is judged by the latest toast's text and by no activity having been started.
 */
package com.melvitra.amvautologg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitra.amvautologg.activities.LoginActivity;
import com.melvitra.amvautologg.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * The jobs of the login screen, run from the launcher activity against the backend stand-in.
 */
public class LoginTest extends AppTest {

    /**
     * Fills both fields on a fresh activity and presses login. Awaiting the result is left to the
     * caller.
     */
    private LoginActivity logIn(String mail, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(mail);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        click(activity.findViewById(R.id.btn_login));
        return activity;
    }

    private static MainActivity openedMainActivity(Activity activity) throws Exception {
        // Login answers asynchronously. peek waits for the intent without taking it, and the get
        // that follows then removes it from the queue.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is built into a real MainActivity, so its lists load with the session
        // the login created.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Only the latest toast is compared. A toast left from an earlier step would satisfy the wait,
     * which is why resetPassword resets ShadowToast first.
     */
    private static void waitForToast(Activity activity, int text) throws Exception {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seededUserLogsInAndSeesOpenTrips() throws Exception {
        MainActivity main = openedMainActivity(logIn(MAIL, PASSWORD));
        RecyclerView trips = main.findViewById(R.id.recycler_open_trips);
        // Four is the seeded user's count of open trips.
        waitFor(() -> trips.getAdapter().getItemCount() == 4);
        assertTrue(AutoLoggApplication.getAccountManager().isLoggedIn(main));
    }

    @Test
    public void wrongPasswordShowsLoginError() throws Exception {
        LoginActivity activity = logIn(MAIL, "falsch");
        waitForToast(activity, R.string.login_error);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lockedUserIsRefused() throws Exception {
        LoginActivity activity = logIn("gesperrt@example.com", PASSWORD);
        waitForToast(activity, R.string.locked_user);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * An input that is not a mail address fails the username check first. A password of only
     * spaces must then fail the password check, so blanks do not count as a password.
     */
    @Test
    public void invalidInputSendsNoRequest() throws Exception {
        LoginActivity activity = logIn("kein-mail", PASSWORD);
        EditText username = activity.findViewById(R.id.username);
        assertEquals(activity.getString(R.string.login_missing_user_name), username.getError().toString());

        ((EditText) activity.findViewById(R.id.username)).setText(MAIL);
        ((EditText) activity.findViewById(R.id.password)).setText("  ");
        click(activity.findViewById(R.id.btn_login));
        EditText password = activity.findViewById(R.id.password);
        assertEquals(activity.getString(R.string.login_missing_password), password.getError().toString());
        // The sleep and the empty wait give any request started by the click time to answer. No
        // toast afterwards shows that neither click reached the server.
        Thread.sleep(200);
        waitFor(() -> true);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void unreachableServerShowsConnectionError() throws Exception {
        String endpoint = backend.endpoint();
        // Captures the digits between a colon and the following slash; for example,
        // "host:8080/api/" gives 8080. The backend is later restarted on that same port.
        int port = Integer.parseInt(endpoint.replaceAll(".*:(\\d+)/.*", "$1"));
        backend.stop();
        try {
            LoginActivity activity = logIn(MAIL, PASSWORD);
            waitForToast(activity, R.string.login_error_connection);
        } finally {
            backend = new BackendStandIn(port);
            backend.start();
        }
    }

    @Test
    public void demoAccountOpensItsOwnTrips() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No fields are filled; the demo button alone must lead to a MainActivity showing three
        // open trips.
        click(activity.findViewById(R.id.btn_register_demo_user));
        MainActivity main = openedMainActivity(activity);
        RecyclerView trips = main.findViewById(R.id.recycler_open_trips);
        waitFor(() -> trips.getAdapter().getItemCount() == 3);
    }

    @Test
    public void forgottenPasswordIsResetForKnownMailsOnly() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A known mail gets the success toast and an unknown one gets the failure toast. Each call
        // opens its own dialog.
        assertEquals(activity.getString(R.string.reset_successful), resetPassword(activity, MAIL));
        assertEquals(activity.getString(R.string.reset_failed), resetPassword(activity, "niemand@example.com"));

        DialogFragment dialog = openForgotPasswordDialog(activity);
        ((EditText) dialog.getView().findViewById(R.id.et_mail)).setText("kein-mail");
        // A positive width shows the dialog's button was laid out, so the click below reaches a
        // visible button.
        assertTrue(dialog.getView().findViewById(R.id.btn_ok).getWidth() > 0);
        click(dialog.getView().findViewById(R.id.btn_ok));
        assertEquals(activity.getString(R.string.login_email_invalid),
                ((EditText) dialog.getView().findViewById(R.id.et_mail)).getError().toString());

        // the answer arrives after the screen was turned: the screen left behind shows nothing, and nothing crashes
        ActivityController<LoginActivity> turned = Robolectric.buildActivity(LoginActivity.class).setup();
        DialogFragment again = openForgotPasswordDialog(turned.get());
        ((EditText) again.getView().findViewById(R.id.et_mail)).setText(MAIL);
        ShadowToast.reset();
        // The reset and click are followed at once by recreate, so the answer arrives only after
        // the original activity has been replaced.
        again.getView().findViewById(R.id.btn_ok).performClick();
        turned.recreate();
        // Sleeping, then letting queued work run, gives a late answer the chance to post a toast
        // before the null check.
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(ShadowToast.getLatestToast());
    }

    private static DialogFragment openForgotPasswordDialog(LoginActivity activity) throws Exception {
        click(activity.findViewById(R.id.btn_forgot_password));
        waitFor(() -> true);
        // The dialog lives in the child fragment manager of the first top-level fragment, not in
        // the activity's manager, so it is looked up there by its tag.
        return (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("TAG_DIALOG");
    }

    private static String resetPassword(LoginActivity activity, String mail) throws Exception {
        // Resetting first means the awaited toast can only be the answer to this reset.
        ShadowToast.reset();
        DialogFragment dialog = openForgotPasswordDialog(activity);
        ((EditText) dialog.getView().findViewById(R.id.et_mail)).setText(mail);
        click(dialog.getView().findViewById(R.id.btn_ok));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void shopLinkOpensTheBrowser() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The button must start a VIEW intent whose data is the shop_link string.
        click(activity.findViewById(R.id.btn_link_to_shop));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.shop_link), intent.getDataString());
    }
}
