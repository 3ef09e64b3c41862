/*
 * Shows the login screen and turns its buttons into network requests. Login checks the input,
 * hashes the trimmed password with Sha512.hash, and sends it with the trimmed user name. Login and
 * demo registration both use the same pair of result handlers, and each handler first checks that
 * the fragment still has an activity. Forgot-password opens a child dialog and sends a reset
 * request for the email entered there. A KeyboardListener is added to the window's decor view when
 * the view is created and removed when it is destroyed, and it moves the bottom margin of the root
 * container while the keyboard is open.
 */
package com.melvitra.amvautologg.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvitra.amvautologg.AutoLoggApplication;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.activities.LoginActivity;
import com.melvitra.amvautologg.activities.MainActivity;
import com.melvitra.amvautologg.dialogs.ForgotPasswordDialogFragment;
import com.melvitra.amvautologg.interfaces.OnInteractListener;
import com.melvitra.amvautologg.interfaces.OnLoadDetailListener;
import com.melvitra.amvautologg.listener.KeyboardListener;
import com.melvitra.amvautologg.network.models.UserAuth;
import com.melvitra.amvautologg.tracking.Tracker;
import com.melvitra.amvautologg.utils.DialogUtil;
import com.melvitra.amvautologg.utils.IntentUtil;
import com.melvitra.amvautologg.utils.MailValidationUtil;
import com.melvitra.amvautologg.utils.PreferenceUtil;
import com.melvitra.amvautologg.utils.ProgressUtil;
import com.melvitra.amvautologg.utils.RequestCodeUtil;
import com.melvitra.amvautologg.utils.Sha512;

public class LoginFragment extends Fragment implements KeyboardListener.KeyboardListenerCallback {

    private static final String TAG = LoginFragment.class.getSimpleName();
    /**
     * Tag used to find an earlier forgot-password dialog in the child fragment manager, so the new
     * one replaces it.
     */
    private static final String TAG_DIALOG = "TAG_DIALOG";
    /**
     * Kept in a field so that onDestroyView removes the same instance it added.
     */
    private KeyboardListener keyboardListener;

    /**
     * The layout must place this view directly inside a FrameLayout, because the keyboard
     * callbacks cast its layout params to FrameLayout.LayoutParams.
     */
    @BindView(R.id.root) protected View rootContainer;
    @BindView(R.id.username) protected EditText username;
    @BindView(R.id.password) protected EditText password;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // Views are bound before the keyboard listener is set up, because that listener's
        // callbacks use rootContainer.
        ButterKnife.bind(this, rootView);
        setupKeyboardListener();
        return rootView;
    }

    @OnClick(R.id.btn_login) public void onClickedLogin() {
        Log.v(TAG, "[onClickedLogin] attempt to login");

        // Invalid input returns here, before any progress dialog is created, so no dialog is left
        // open.
        if (!isUserInputValid()) {
            return;
        }

        final ProgressDialog progressDialog = ProgressUtil.createProgressDialog(getContext(), R.string.login_progress);
        progressDialog.show();

        // Trimming means leading and trailing spaces never reach the hash, so " secret " and
        // "secret" send the same value.
        final String passwordHash = Sha512.hash(password.getText().toString().trim());
        AutoLoggApplication.api().login(username.getText().toString().trim(), passwordHash,
                new OnLoadDetailListener<UserAuth>() {
                    // Each callback dismisses the progress dialog first, so it closes even when
                    // the handler returns early because the fragment has no activity.
                    @Override public void onDetailLoaded(UserAuth data) {
                        progressDialog.dismiss();
                        onUserAuthDataSuccess(data);
                    }

                    @Override public void onDetailDataLoadError(int errorCode, String message, int type,
                            Throwable e) {
                        progressDialog.dismiss();
                        onUserAuthDataFailed(errorCode, message, type);
                    }
                });
    }

    @OnClick(R.id.btn_register_demo_user) public void onClickedRegisterDemoAccount() {
        Log.v(TAG, "[onClickedRegisterDemoAccount] attempt to create demo account");
        // The info HUD settings are reset before the request is sent, so they stay reset even if
        // registration fails.
        PreferenceUtil.resetInfoHudSettings(getContext());

        final ProgressDialog progressDialog = ProgressUtil.createProgressDialog(getContext(), R.string.login_progress);
        progressDialog.show();

        AutoLoggApplication.api().registerDemoUser("demo.account@example.com",
                new OnLoadDetailListener<UserAuth>() {
                    @Override public void onDetailLoaded(UserAuth data) {
                        progressDialog.dismiss();
                        onUserAuthDataSuccess(data);
                    }

                    @Override public void onDetailDataLoadError(int errorCode, String message, int type,
                            Throwable e) {
                        progressDialog.dismiss();
                        onUserAuthDataFailed(errorCode, message, type);
                    }
                });
    }

    /**
     * Turns an auth result into a session. It stops if the fragment has no activity, because
     * getString and the toasts need one. A null result gets the same toast as rejected
     * credentials. Otherwise the account is stored, the login is tracked and user settings are
     * refreshed, all before navigation leaves this screen.
     */
    private void onUserAuthDataSuccess(UserAuth data) {
        Log.i(TAG, "[onDetailLoaded] data");

        if (getActivity() == null) {
            return;
        }

        if (data == null) {
            Toast.makeText(getContext(), getString(R.string.login_error), Toast.LENGTH_LONG).show();
        } else {
            AutoLoggApplication.getAccountManager().login(getContext(), data);
            Tracker.login(String.valueOf(data.userid));
            AutoLoggApplication.get().refreshUserSettings(getContext());
            // Navigation happens only when the host is LoginActivity; any other host only logs a
            // warning and the user stays on this screen.
            if (getActivity() instanceof LoginActivity) {
                ((LoginActivity) getActivity()).navigateToMainActivity();
            } else {
                Log.w(TAG, "[onDetailLoaded] parent activity is no instance of LoginActivity!");
            }
        }
    }

    /**
     * Maps a failure to feedback. INVALID_CREDENTIALS shows the locked-user toast when the type is
     * RESPONSE_TYPE_USER_LOCKED, and the login error otherwise. A negative errorCode shows the
     * connection toast whatever the type is. A non-negative code with a negative type opens the
     * connection dialog. Any other case shows the general error. Example: errorCode -1 with type 5
     * gives the connection toast.
     */
    private void onUserAuthDataFailed(int errorCode, String message, int type) {
        Log.i(TAG, "[onDetailDataLoadError] errorCode = " + errorCode + ", message = " + message);

        if (getActivity() == null) {
            return;
        }

        if (errorCode == RequestCodeUtil.INVALID_CREDENTIALS) {
            if (type == RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED) {
                Toast.makeText(getContext(), getString(R.string.locked_user), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), getString(R.string.login_error), Toast.LENGTH_LONG).show();
            }
        } else {
            if (errorCode < 0) {
                Toast.makeText(getContext(), getString(R.string.login_error_connection), Toast.LENGTH_LONG).show();
            } else {
                if (type < 0) {
                    DialogUtil.showConnectionErrorDialog(getActivity());
                } else {
                    Toast.makeText(getContext(), getString(R.string.login_error_general), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The dialog passes the entered email back through the listener, and only then are the
     * progress dialog and the reset request started.
     */
    @OnClick(R.id.btn_forgot_password) public void onClickedForgotPassword() {
        showEmailDialog(new ForgotPasswordDialogFragment.ForgotPasswordListener() {
            @Override public void onEnteredEmail(String email) {
                final ProgressDialog progressDialog = ProgressUtil.createProgressDialog(getContext(),
                        R.string.process_request);
                progressDialog.show();

                AutoLoggApplication.api().resetPassword(email, new OnInteractListener() {
                    @Override public void onSuccess() {
                        Log.v(TAG, "[resetPassword] successful");
                        progressDialog.dismiss();
                        // The dialog is dismissed before the activity check, so it never stays
                        // open after the fragment is detached.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getContext(), getString(R.string.reset_successful), Toast.LENGTH_LONG).show();
                    }

                    @Override public void onFailure(int errorCode, String message, int type, Throwable e) {
                        Log.v(TAG, "[resetPassword] failed");
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }

                        // A locked user sees a toast. The user is sent to the login activity only
                        // when the host is MainActivity. Otherwise only a warning is logged. Both
                        // cases return before the generic failure toast.
                        if (errorCode == RequestCodeUtil.INVALID_CREDENTIALS && type == RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED) {
                            Toast.makeText(getContext(), getString(R.string.locked_user), Toast.LENGTH_LONG).show();
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).openLoginActivityAfterLogout();
                            } else {
                                Log.w(TAG, "instantiated in wrong activity!");
                            }
                            return;
                        }

                        Toast.makeText(getContext(), getString(R.string.reset_failed), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @OnClick(R.id.btn_link_to_shop) public void onClickedShop() {
        IntentUtil.openBrowserTab(getActivity(), getString(R.string.shop_link));
    }

    /**
     * Raising the bottom margin by the overlap shrinks the root container so its content stays
     * above the keyboard.
     */
    @Override public void onKeyboardShown(int pixelsOverlap, int keyboardHeightInPx) {
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootContainer.getLayoutParams();
        params.bottomMargin = pixelsOverlap;
        rootContainer.setLayoutParams(params);
    }

    @Override public void onKeyboardHidden() {
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootContainer.getLayoutParams();
        params.bottomMargin = 0;
        rootContainer.setLayoutParams(params);
    }

    /**
     * The listener watches the activity's decor view, so it sees layout changes for the whole
     * window. getActivity must not be null here, which holds when this runs from onCreateView.
     */
    private void setupKeyboardListener() {
        final View activityRootView = getActivity().getWindow().getDecorView();
        ViewTreeObserver viewTreeObserver = activityRootView.getViewTreeObserver();
        keyboardListener = new KeyboardListener(getActivity(), activityRootView, this);
        viewTreeObserver.addOnGlobalLayoutListener(keyboardListener);
    }

    /**
     * Without this removal, the decor view would keep calling back into this fragment after its
     * views are gone.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
    }

    /**
     * Checks the fields in order and stops at the first failure, so the password is not checked
     * while the user name is invalid. A password of only spaces counts as empty.
     */
    private boolean isUserInputValid() {
        if (!MailValidationUtil.isMailValid(username.getText().toString().trim())) {
            username.setError(getString(R.string.login_missing_user_name));
            return false;
        }
        if (password.getText().toString().trim().isEmpty()) {
            password.setError(getString(R.string.login_missing_password));
            return false;
        }
        return true;
    }

    /**
     * Removing the earlier dialog in the same transaction keeps at most one dialog on screen. The
     * back-stack entry lets Back close the dialog.
     */
    private void showEmailDialog(@NonNull ForgotPasswordDialogFragment.ForgotPasswordListener listener) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(TAG_DIALOG);
        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);
        ForgotPasswordDialogFragment.newInstance(listener).show(ft, TAG_DIALOG);
    }
}
