/*
 * Shows and edits a signed-in user's trip sort preferences, and opens lists of partner and purpose
 * text proposals. Each time the fragment resumes, it fetches the settings from the app's API with
 * the account manager's credentials, keeps them in userSettingsRef and mirrors them into two pairs
 * of radio buttons. A click on any sort button changes the held settings object and sends it back
 * to the server. The server's reply then replaces the held copy and redraws the buttons. The click
 * handlers do nothing until a first load has succeeded, because they read the shared reference and
 * stop on null.
 */
package com.melvitra.amvautologg.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvitra.amvautologg.AutoLoggApplication;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.adapters.PartnerTextProposalsAdapter;
import com.melvitra.amvautologg.adapters.PurposeTextProposalsAdapter;
import com.melvitra.amvautologg.interfaces.OnLoadDetailListener;
import com.melvitra.amvautologg.network.models.UserAuth;
import com.melvitra.amvautologg.network.models.UserSettings;
import com.melvitra.amvautologg.utils.DialogUtil;
import com.melvitra.amvautologg.utils.ProgressUtil;
import com.melvitra.amvautologg.utils.RequestCodeUtil;

import java.util.concurrent.atomic.AtomicReference;

public class SettingsFragment extends Fragment {

    private static final String TAG = "SettingsFragment";

    /**
     * Latest settings from a load or save reply, written from the API callbacks and read by the
     * click handlers. It stays null until the first successful load, which is how the handlers
     * know to ignore input.
     */
    protected AtomicReference<UserSettings> userSettingsRef = new AtomicReference<>();

    /**
     * The four radio buttons form two asc/desc pairs, one per trip list, and each pair is driven
     * by a single boolean in UserSettings.
     */
    @BindView(R.id.settings_open_trip_sort_direction_asc_on_btn)
    protected RadioButton openTripSortDirectionAscOnBtn;

    @BindView(R.id.settings_open_trip_sort_direction_desc_on_btn)
    protected RadioButton openTripSortDirectionDescOnBtn;

    @BindView(R.id.settings_closed_trip_sort_direction_asc_on_btn)
    protected RadioButton closedTripSortDirectionAscOnBtn;

    @BindView(R.id.settings_closed_trip_sort_direction_desc_on_btn)
    protected RadioButton closedTripSortDirectionDescOnBtn;

    @BindView(R.id.btn_edit_proposal_partner)
    protected Button editProposalPartnerBtn;

    @BindView(R.id.btn_edit_proposal_purpose)
    protected Button editProposalPurposeBtn;


    public SettingsFragment() {
        // Required empty public constructor
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Fills the annotated fields and wires the click handlers from this view, so the buttons
        // are non-null only after this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than once in onCreateView refreshes the settings every time the
        // screen comes back into view.
        loadUserSettings();
    }

    /**
     * Shows a progress dialog, then either sends a missing login to the credentials handler or
     * requests the settings asynchronously. Every path closes the dialog: directly when there is
     * no auth or on error, and after a short delay on success.
     */
    private void loadUserSettings() {
        UserAuth auth = AutoLoggApplication.getAccountManager().auth(getContext());
        final ProgressDialog progressDialog = ProgressUtil.createProgressDialog(getContext(), R.string.loading);
        progressDialog.show();

        if (auth == null) {
            Log.v(TAG, "[loadUserData] auth is null");
            // Dismissed before handling, since no request will be made that could close it later.
            progressDialog.dismiss();
            // Treated as invalid credentials with the locked-user response type; the boolean
            // result is not needed because nothing else follows.
            RequestCodeUtil.handleRequest(getActivity(), RequestCodeUtil.INVALID_CREDENTIALS, RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED, getContext());
        } else {
            AutoLoggApplication.api().getUserSettings(auth.userid, auth.token, new OnLoadDetailListener<UserSettings>() {
                @Override
                public void onDetailLoaded(UserSettings userSetting) {
                    Log.v(TAG, "[onDetailLoaded]" + userSetting);
                    // Dismissal comes before the attachment check so the dialog closes even if the
                    // fragment has left its activity.
                    DialogUtil.delayDialogDismissal(progressDialog, 250);

                    // The reply can arrive after the fragment is detached, when getString and the
                    // views can no longer be used, so the result is dropped.
                    if (getActivity() == null) {
                        return;
                    }

                    // A null payload counts as a failed load: a toast is shown and the reference
                    // keeps its earlier value, possibly null, which leaves the buttons inert.
                    if (userSetting == null) {
                        Toast.makeText(getContext(), getString(R.string.settings_error_getting_user_settings), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Stored before rendering so that a click made right after the buttons update
                    // already sees these settings.
                    userSettingsRef.set(userSetting);
                    showUserData(userSetting);
                }

                @Override
                public void onDetailDataLoadError(int errorCode, String message, int subCode, Throwable exc) {
                    Log.v(TAG, "[onDataLoadError] errorCode = " + errorCode + ", message = " + message);
                    progressDialog.dismiss();

                    if (getActivity() == null) {
                        return;
                    }

                    // A true result means the shared handler has dealt with this code, so no
                    // second dialog is shown.
                    if (RequestCodeUtil.handleRequest(getActivity(), errorCode, subCode, getContext())) {
                        return;
                    }

                    // Only codes the handler leaves alone reach this generic no-profile dialog.
                    if (getContext() != null) {
                        String title = getString(R.string.no_profile);
                        String text = getString(R.string.no_profile_message);
                        DialogUtil.showConfirmDialog(getContext(), title, text, DialogUtil.DIALOG_CLICK_LISTENER_NOOP);
                    }

                }
            });
        }
    }

    /**
     * Sets both buttons of each pair from one flag, so exactly one is checked. For example,
     * openTripSortDirectionAsc false leaves asc unchecked and desc checked. The views must be
     * bound and the argument non-null.
     */
    private void showUserData(UserSettings userSetting) {
        openTripSortDirectionAscOnBtn.setChecked(userSetting.openTripSortDirectionAsc);
        openTripSortDirectionDescOnBtn.setChecked(!userSetting.openTripSortDirectionAsc);
        closedTripSortDirectionAscOnBtn.setChecked(userSetting.closedTripSortDirectionAsc);
        closedTripSortDirectionDescOnBtn.setChecked(!userSetting.closedTripSortDirectionAsc);
    }

    @OnClick(R.id.settings_open_trip_sort_direction_asc_on_btn)
    public void onClickedOpenTripSortDirectionAsc() {
        UserSettings userSettings = userSettingsRef.get();
        // settings not loaded yet
        if (userSettings == null) {
            return;
        }
        // The held object is changed in place, so the reference shows the new direction at once,
        // before the server has answered.
        userSettings.openTripSortDirectionAsc = true;
        saveUserSettings(userSettings);
    }

    @OnClick(R.id.settings_open_trip_sort_direction_desc_on_btn)
    public void onClickedOpenTripSortDirectionDesc() {
        UserSettings userSettings = userSettingsRef.get();
        if (userSettings == null) {
            return;
        }
        userSettings.openTripSortDirectionAsc = false;
        saveUserSettings(userSettings);
    }

    @OnClick(R.id.settings_closed_trip_sort_direction_asc_on_btn)
    public void onClickedClosedTripSortDirectionAsc() {
        UserSettings userSettings = userSettingsRef.get();
        if (userSettings == null) {
            return;
        }
        userSettings.closedTripSortDirectionAsc = true;
        saveUserSettings(userSettings);
    }

    @OnClick(R.id.settings_closed_trip_sort_direction_desc_on_btn)
    public void onClickedClosedTripSortDirectionDesc() {
        UserSettings userSettings = userSettingsRef.get();
        if (userSettings == null) {
            return;
        }
        userSettings.closedTripSortDirectionAsc = false;
        saveUserSettings(userSettings);
    }

    @OnClick(R.id.btn_edit_proposal_partner)
    public void onClickedEditPartnerProposal() {

        // Opens a one-choice list of partner proposals with the first row preselected. Picking a
        // row runs an empty listener, and the OK button has no listener, so it only closes the
        // dialog.
        PartnerTextProposalsAdapter arrayAdapter = new PartnerTextProposalsAdapter(getContext());
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setSingleChoiceItems(arrayAdapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        });

        dialog.setTitle(getString(R.string.dialog_edit_partner_proposals_title));
        dialog.setPositiveButton(getString(R.string.ok), null);
        dialog.create().show();

    }

    @OnClick(R.id.btn_edit_proposal_purpose)
    public void onClickedEditPurposeProposal() {
        // Same dialog shape as the partner one, fed by the purpose proposals adapter.
        PurposeTextProposalsAdapter arrayAdapter = new PurposeTextProposalsAdapter(getContext());
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());

        dialog.setSingleChoiceItems(arrayAdapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        });

        dialog.setTitle(getString(R.string.dialog_edit_purpose_proposals_title));
        dialog.setPositiveButton(getString(R.string.ok), null);

        dialog.create().show();
    }


    /**
     * Sends the given settings with the current credentials. Unlike loading, it shows no progress
     * dialog. On success the server's copy replaces the held one and redraws the buttons, so the
     * screen ends up showing what was saved rather than what was clicked.
     */
    private void saveUserSettings(UserSettings userSetting) {
        UserAuth auth = AutoLoggApplication.getAccountManager().auth(getContext());
        if (auth == null) {
            Log.v(TAG, "[loadUserData] auth is null");
            RequestCodeUtil.handleRequest(getActivity(), RequestCodeUtil.INVALID_CREDENTIALS, RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED, getContext());
        } else {
            AutoLoggApplication.api().saveUserSettings(auth.userid, auth.token, userSetting, new OnLoadDetailListener<UserSettings>() {
                @Override
                public void onDetailLoaded(UserSettings userSetting) {
                    Log.v(TAG, "[onDetailLoaded]" + userSetting);

                    if (getActivity() == null) {
                        return;
                    }

                    // A null reply leaves the locally changed object in place and shows a toast.
                    if (userSetting == null) {
                        Toast.makeText(getContext(), getString(R.string.settings_error_getting_user_settings), Toast.LENGTH_LONG).show();
                        return;
                    }
                    userSettingsRef.set(userSetting);
                    showUserData(userSetting);
                }

                @Override
                public void onDetailDataLoadError(int errorCode, String message, int subCode, Throwable exc) {
                    Log.v(TAG, "[onDataLoadError] errorCode = " + errorCode + ", message = " + message);

                    if (getActivity() == null) {
                        return;
                    }

                    // As in loading, errors the shared handler deals with end here, and the rest
                    // show a save error dialog.
                    if (RequestCodeUtil.handleRequest(getActivity(), errorCode, subCode, getContext())) {
                        return;
                    }

                    if (getContext() != null) {
                        String title = getString(R.string.settings_save_error_title);
                        String text = getString(R.string.settings_save_error_message);
                        DialogUtil.showConfirmDialog(getContext(), title, text, DialogUtil.DIALOG_CLICK_LISTENER_NOOP);
                    }

                }
            });
        }
    }


}
