/*
 * Shows the signed-in user's profile screen: name, photo, app version, the current vehicle or the
 * first active reservation, mileage, plate and vehicle id, plus links to feedback, store rating,
 * imprint, privacy, user manual, terms and settings. Each resume reloads the user with the stored
 * auth, caches the result on that auth object and lets showUserData decide which rows to show.
 * Changing the vehicle runs a chain of calls: owned boxes are loaded, then shared boxes, then the
 * merged list goes into a picker dialog. The chosen box is then fetched for a confirm dialog,
 * activated, and the profile is reloaded. The mileage row opens an edit dialog fed from the cached
 * user and reloads the profile on success.
 */
package com.melvitra.amvautologg.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.Lists;
import com.melvitra.amvautologg.AutoLoggApplication;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.activities.MainActivity;
import com.melvitra.amvautologg.activities.SettingsActivity;
import com.melvitra.amvautologg.adapters.SelectableBoxViewArrayAdapter;
import com.melvitra.amvautologg.dialogs.AdaptMileageQuestionDialogFragment;
import com.melvitra.amvautologg.dialogs.VehicleListDialogFragment;
import com.melvitra.amvautologg.interfaces.OnInteractListener;
import com.melvitra.amvautologg.interfaces.OnLoadDetailListener;
import com.melvitra.amvautologg.interfaces.OnLoadListDataListener;
import com.melvitra.amvautologg.network.models.GroupUserBoxDto;
import com.melvitra.amvautologg.network.models.RichBoxDto;
import com.melvitra.amvautologg.network.models.User;
import com.melvitra.amvautologg.network.models.UserAuth;
import com.melvitra.amvautologg.utils.DeviceInfoUtil;
import com.melvitra.amvautologg.utils.DialogUtil;
import com.melvitra.amvautologg.utils.DistanceUtil;
import com.melvitra.amvautologg.utils.IntentUtil;
import com.melvitra.amvautologg.utils.ProgressUtil;
import com.melvitra.amvautologg.utils.RequestCodeUtil;
import com.melvitra.amvautologg.view.SelectableBoxView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import timber.log.Timber;

public class ProfileFragment extends Fragment {

    /**
     * Feature key looked up in user.featuresEnabled and through auth.userHasFeatureEnabled; only
     * the exact value "1" counts as enabled in showUserData.
     */
    final String useDriverIdFeature = "AUTOLOGG_USE_DRIVER_USER_ID";
    /**
     * Used as the log tag and also as the fragment tag of the vehicle list dialog, so a dialog
     * left over from an earlier tap can be found and removed.
     */
    private static final String TAG = "ProfileFragment";

    @BindView(R.id.layout_profile_image)
    protected View containerProfileImage;

    @BindView(R.id.profile_image)
    protected ImageView profileImage;

    @BindView(R.id.autologg_id)
    protected TextView autoLoggId;

    @BindView(R.id.container_autologg_id)
    protected View containerAutoLoggId;

    @BindView(R.id.name)
    protected TextView name;

    @BindView(R.id.container_name)
    protected View containerName;

    @BindView(R.id.km_value)
    protected TextView kilometer;

    @BindView(R.id.container_km)
    protected View containerKm;

    @BindView(R.id.plate)
    protected TextView plate;

    @BindView(R.id.car)
    protected TextView car;

    @BindView(R.id.carTitle)
    protected TextView carTitle;

    @BindView(R.id.container_plate)
    protected View containerPlate;

    @BindView(R.id.container_car)
    protected View containerCar;

    /**
     * Null until showUserData has run once; it then holds either the user's own manual link or the
     * string resource fallback, and onClickedUserManual opens it.
     */
    private String manualLink;

    @BindView(R.id.btn_change_box)
    protected ImageView changeBoxBtn;

    @BindView(R.id.app_version)
    protected TextView appVersion;

    public static ProfileFragment newInstance() { return new ProfileFragment(); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding must come before the version text is set, or appVersion would still be null.
        ButterKnife.bind(this, view);
        appVersion.setText(DeviceInfoUtil.getAppVersion());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the screen current when the user returns here, for
        // example from SettingsActivity.
        loadUserData();
    }

    /**
     * Fetches the user with the stored credentials and hands the result to showUserData. A
     * progress dialog stays up until the first callback or the null-auth branch dismisses it.
     */
    private void loadUserData() {
        final UserAuth auth = AutoLoggApplication.getAccountManager().auth(getContext());
        final ProgressDialog progressDialog = ProgressUtil.createProgressDialog(getContext(), R.string.loading);
        // The dialog is shown before the auth check, so the null branch has to dismiss it itself.
        progressDialog.show();

        if (auth == null) {
            Log.v(TAG,"[loadUserData] auth is null");
            progressDialog.dismiss();
            // A missing login is treated like an invalid-credentials response with the locked
            // subtype, and RequestCodeUtil decides how to react.
            RequestCodeUtil.handleRequest(getActivity(), RequestCodeUtil.INVALID_CREDENTIALS, RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED, getContext());
            return;
        }

        // The callback can arrive after the fragment has left its activity, which is why both
        // branches check getActivity before they use getString or any view.
        AutoLoggApplication.api().getUser(auth.userid, auth.token, new OnLoadDetailListener<User>(){

            @Override
            public void onDetailLoaded(User entry) {
                Log.v(TAG,"[onDetailLoaded]" + entry);

                // dismiss the progress dialog after a short delay
                DialogUtil.delayDialogDismissal(progressDialog, 250);

                // getString and getContext need an attached fragment; the delayed dismissal was
                // already requested above, so it still happens when the fragment is detached.
                if (getActivity() == null) {
                    return;
                }

                // A successful call with no body gets a toast; the cached user on auth is then
                // left as it was.
                if (entry == null) {
                    Toast.makeText(getContext(), getString(R.string.profile_error_getting_user_data), Toast.LENGTH_LONG).show();
                    return;
                }

                // cache fresh user data in auth object
                auth.user = entry;
                showUserData(entry);

            }

            @Override
            public void onDetailDataLoadError(int errorCode, String serverMessage, int subCode, Throwable t) {
                Log.v(TAG,"[onDataLoadError] errorCode = " + errorCode + ", message = " + serverMessage);

                // The error path dismisses at once, unlike the short delay used on success.
                progressDialog.dismiss();

                if (getActivity() == null) {
                    return;
                }

                // handleRequest returns true when it has dealt with the code itself; only
                // unhandled errors fall through to the generic no-profile dialog.
                if (RequestCodeUtil.handleRequest(getActivity(), errorCode, subCode, getContext())) {
                    return;
                }

                if (getContext() != null) {
                    String noProfileTitle = getString(R.string.no_profile);
                    String noProfileMessage = getString(R.string.no_profile_message);
                    DialogUtil.showConfirmDialog(getContext(), noProfileTitle, noProfileMessage, DialogUtil.DIALOG_CLICK_LISTENER_NOOP);
                }
            }
        });

    }

    /**
     * Fills the views from a freshly loaded user. Example: with the driver id feature set to "1"
     * and one reservation, the title becomes the reservation label and the text becomes the
     * start-end range; plate and id come from that reservation, and the km row is hidden even if a
     * car exists.
     */
    private void showUserData(User user) {
        String formattedUserName = getFormattedName(user);
        if (!TextUtils.isEmpty(formattedUserName)) {
            containerName.setVisibility(View.VISIBLE);
            name.setText(formattedUserName);
        } else {
            containerName.setVisibility(View.GONE);
        }

        // An empty or missing link from the server falls back to the built-in manual URL.
        if (!TextUtils.isEmpty(user.manualLink)) {
            this.manualLink = user.manualLink;
        } else {
            this.manualLink = getString(R.string.user_manual_link_url);
        }

        // Objects.equals is null-safe, so a missing feature key simply gives false.
        String userDriverIdEnabledString = user.featuresEnabled.get(useDriverIdFeature);
        boolean userDriverIdEnabled = Objects.equals(userDriverIdEnabledString, "1");
        // Only the size is checked here; the first reservation is used below and any later ones
        // are ignored.
        boolean userHasReservations = user.activeReservations.size() > 0;
        boolean userHasCar = user.car != null;

        // Default text for the case with neither a qualifying reservation nor a car. The other
        // strings stay empty, which hides the plate and id rows.
        String titleCar = getString(R.string.profile_no_active_vehicle_description);
        String textContent = titleCar;
        String textPlate = "";
        String textAutoLoggID = "";

        // The title is reset on every call because the reservation branch overwrites it, and the
        // screen is refilled on each resume.
        carTitle.setText(getString(R.string.car));

        // The reservation branch wins over an assigned car whenever both apply.
        if(userDriverIdEnabled && userHasReservations) {
            DateFormat outputFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            // Input is read as a UTC timestamp with a literal Z. Output uses the device's default
            // time zone in day.month.year hour:minute:second form.
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The raw strings are kept as initial values, so a parse failure below still shows the
            // unformatted times.
            String formattedStartDate = user.activeReservations.get(0).startTime;
            String formattedEndDate = user.activeReservations.get(0).endTime;

            try {
                formattedStartDate = outputFormat.format(inputFormat.parse(user.activeReservations.get(0).startTime));
                formattedEndDate = outputFormat.format(inputFormat.parse(user.activeReservations.get(0).endTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            textPlate = !TextUtils.isEmpty(user.activeReservations.get(0).plate) ? user.activeReservations.get(0).plate : "";
            textAutoLoggID = !TextUtils.isEmpty(user.activeReservations.get(0).vehicleId) ? user.activeReservations.get(0).vehicleId : "";
            carTitle.setText(getString(R.string.profile_reservation));
            textContent = String.format("%s - %s", formattedStartDate, formattedEndDate);
        } else if(userHasCar) {
            textContent = !TextUtils.isEmpty(user.car.name) ? user.car.name : "";
            textPlate = !TextUtils.isEmpty(user.car.plate) ? user.car.plate : "";
            // A vehicle id of 0 is treated as "no id" and leaves the id row hidden.
            textAutoLoggID = user.car.getVehicleId() != 0 ? String.valueOf(user.car.getVehicleId()) : "";
        }

        car.setText(textContent);

        // This condition is true exactly when the car branch above was taken, so mileage is never
        // shown for a reservation.
        if (userHasCar && (!userHasReservations || !userDriverIdEnabled)) {
            containerKm.setVisibility(View.VISIBLE);

            // A zero or negative km value is shown as the unknown-mileage text instead of a
            // distance.
            boolean isKmUnknown = user.car.km <= 0;
            String mileageText = isKmUnknown ? getString(R.string.unknown_vehicle_mileage_text) : DistanceUtil.getFormattedDistance(user.car.km);

            kilometer.setText(mileageText);
        } else {
            containerKm.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(textPlate)) {
            containerPlate.setVisibility(View.VISIBLE);
            plate.setText(textPlate);
        } else {
            containerPlate.setVisibility(View.GONE);
        }

        // The id row also requires an assigned car. A reservation-only user therefore never sees
        // the id, even when the reservation carries a vehicleId.
        boolean isAutoLoggIdAvailable = userHasCar && !TextUtils.isEmpty(textAutoLoggID);

        if (isAutoLoggIdAvailable) {
            containerAutoLoggId.setVisibility(View.VISIBLE);
            autoLoggId.setText(textAutoLoggID);
        } else {
            containerAutoLoggId.setVisibility(View.GONE);
        }

        // Picasso's fit waits until the ImageView has been measured, and centerCrop then fills it
        // without stretching.
        if (!TextUtils.isEmpty(user.imageurl)) {
            containerProfileImage.setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.VISIBLE);
            AutoLoggApplication.picasso()
                    .load(user.imageurl)
                    .fit()
                    .centerCrop()
                    .into(profileImage);
        } else {
            containerProfileImage.setVisibility(View.GONE);
            profileImage.setVisibility(View.GONE);
        }

        // The change button appears only when the server reports at least one selectable box.
        boolean hasSelectableBoxes = user.selectableBoxesCount > 0;
        changeBoxBtn.setVisibility(hasSelectableBoxes ? View.VISIBLE : View.GONE);

    }

    /**
     * Joins first and last name with one space between them. First name only gives the first name,
     * last only gives the last, and neither gives "", which hides the name row.
     */
    private String getFormattedName(User user){
        StringBuilder builder = new StringBuilder();

        if (!TextUtils.isEmpty(user.firstname)) {
            builder.append(user.firstname);
        }

        if (!TextUtils.isEmpty(user.lastname)) {
            // The separator is added only when a first name was written, so a lone last name gets
            // no leading space.
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append(" ");
            }
            builder.append(user.lastname);
        }

        return builder.toString();
    }

    @OnClick(R.id.profile_logout)
    public void onClickedLogout() {

        // Logout happens only after the user confirms in a yes/no dialog.
        DialogUtil.showYesNoDialog(getContext(), getString(R.string.logout), getString(R.string.logout_text), new DialogUtil.OnDialogClickListener() {

            @Override
            public void onYesClicked() {
                Log.v(TAG,"[onClickLogout] logout confirmed");
                // A false result keeps the user on this screen with a toast, and no navigation
                // happens.
                boolean loggedOut = AutoLoggApplication.getAccountManager().logout(getContext());
                if (!loggedOut) {
                    Toast.makeText(getActivity(), getString(R.string.profile_logout_failed), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only MainActivity knows how to open the login screen; any other host only gets a
                // warning in the log.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openLoginActivityAfterLogout();
                } else {
                    Log.w(TAG,"instantiated in wrong activity!");
                }
            }

            @Override
            public void onNoClicked() {
                Log.v(TAG,"[onClickLogout] logout cancelled");
            }

        });
    }

    /**
     * Relies on auth.user having been cached by a successful loadUserData. Without a cached user
     * or car, the tap does nothing.
     */
    @OnClick(R.id.container_km)
    public void onClickedKm() {
        final UserAuth auth = AutoLoggApplication.getAccountManager().auth(getContext());
        if (auth == null || auth.user == null || auth.user.car == null) {
            return;
        }
        // The current km value is passed in. The dialog is shown with the child fragment manager,
        // so it is tied to this fragment's lifecycle.
        AdaptMileageQuestionDialogFragment.newInstance(auth.user.car.km, new OnInteractListener() {
            @Override
            public void onSuccess() {
                // Reloads only while still attached, because loadUserData uses the context and the
                // views.
                if (getActivity() != null) {
                    loadUserData();
                }
            }

            @Override
            public void onFailure(int errorCode, String message, int statusCode, Throwable throwable) {
                // The mileage dialog's failure is passed on with the server message so it can be
                // shown.
                RequestCodeUtil.handleRequestAndShowServerMessage(getActivity(), errorCode, message, statusCode, getContext());
            }
        }).show(getChildFragmentManager(), "adapt mileage");
    }

    @OnClick(R.id.profile_feedback)
    public void onClickedFeedback() {
        // Opens a mail to the feedback address with the device info string passed along with the
        // subject and title.
        IntentUtil.handleEmailIntent(getActivity(), getString(R.string.feedback_mail), getString(R.string.feedback_subject), getString(R.string.feedback_title),
                DeviceInfoUtil.getDeviceInfoAsString(getContext()));
    }

    @OnClick(R.id.profile_rate)
    public void onClickedRate() {
        IntentUtil.openAppInStoreIntent(getActivity());
    }

    @OnClick(R.id.profile_imprint)
    public void onClickedImprint() {
        IntentUtil.openBrowserTab(getActivity(), getString(R.string.imprint_link));
    }

    @OnClick(R.id.profile_data)
    public void onDataClicked() {
        IntentUtil.openBrowserTab(getActivity(), getString(R.string.privacy_link));
    }

    @OnClick(R.id.profile_user_manual)
    public void onClickedUserManual() {
        // Before the first showUserData, manualLink is still null at this point.
        IntentUtil.openBrowserTab(getActivity(), this.manualLink);
    }

    @OnClick(R.id.profile_terms_and_conditions)
    public void onClickedTermsAndConditions() {
        IntentUtil.openBrowserTab(getActivity(), getString(R.string.terms_and_conditions_link_url));
    }

    @OnClick(R.id.profile_settings)
    public void onSettingsClicked() {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        intent.putExtra("key", "value");
        startActivity(intent);
    }

    /**
     * Starts the vehicle change flow: merged box list, picker dialog, detail confirmation, then
     * activation.
     */
    @OnClick(R.id.btn_change_box)
    public void onChangeBoxClicked() {

        final UserAuth auth = AutoLoggApplication.getAccountManager().auth(getContext());
        if (auth == null) {
            Log.v(TAG, "[onChangeBoxClicked] auth is null");
            RequestCodeUtil.handleRequest(getActivity(), RequestCodeUtil.INVALID_CREDENTIALS, RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED, getContext());
            return;
        }
        // The dialog is created after the auth check, so the early return needs no dismissal.
        final ProgressDialog progressDialog = ProgressUtil.createProgressDialog(getContext(), R.string.loading);
        progressDialog.show();

        loadAllSharedBoxes(auth, new OnLoadListDataListener<SelectableBoxView>() {
            @Override
            public void onDataLoadError(int errorCode, String serverMessage, int subCode, Throwable t) {
                DialogUtil.delayDialogDismissal(progressDialog, 250);
                RequestCodeUtil.handleRequestAndShowServerMessage(getActivity(), errorCode, serverMessage, subCode, getContext());
            }

            @Override
            public void onDataLoaded(List<SelectableBoxView> items, boolean loadedAll) {

                DialogUtil.delayDialogDismissal(progressDialog, 250);

                // An empty merged list means there is nothing to choose from, so a toast is shown
                // instead of the picker.
                if (items == null || items.isEmpty()) {
                    String errorMessage = getString(R.string.dialog_change_box_error_no_box_available);
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    return;
                }

                SelectableBoxViewArrayAdapter adapter = new SelectableBoxViewArrayAdapter(getContext(),items);

                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Finds a picker still on screen from an earlier tap by the shared TAG, so it can
                // be removed in the same transaction.
                Fragment prev = fm.findFragmentByTag(TAG);

                if (null != prev) {
                    // Remove any previous dialog
                    ft.remove(prev);
                }
                // Add the transaction (and any other current transactions) to the back stack:
                ft.addToBackStack(null);

                // DialogFragment.show with a transaction commits that transaction, so the removal
                // and the back-stack entry take effect together.
                VehicleListDialogFragment.newInstance(adapter, position -> {
                    SelectableBoxView vehicle = adapter.getItem(position);
                    // A null item at the tapped position gets a toast and stops the flow.
                    if(vehicle == null){
                        String errorMessage = getString(R.string.dialog_change_box_error_no_box_selected);
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Uses the auth captured when the button was tapped, not a fresh lookup.
                    showDialogAndSelectVehicle(auth, vehicle.vehicleId);
                }).show(ft, TAG);

            }

        });

    }

    /**
     * Fetches the chosen box so the confirm dialog can show its active plate and model before
     * anything is activated.
     */
    private void showDialogAndSelectVehicle(UserAuth auth, long vehicleId){
        if(auth == null) {
            Timber.e("No auth object available");
            return;
        }

        AutoLoggApplication.api().getBoxById(auth.userid, auth.token, vehicleId, new OnLoadDetailListener<RichBoxDto>() {
            @Override
            public void onDetailDataLoadError(int errorCode, String serverMessage, int subCode, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // Invalid credentials go through RequestCodeUtil; the no-box toast below is shown
                // for every error code, this one included.
                if(errorCode == RequestCodeUtil.INVALID_CREDENTIALS){
                    RequestCodeUtil.handleRequest(getActivity(), errorCode, subCode, getContext());
                }
                String errorMessage = getString(R.string.dialog_change_box_error_no_box_available);
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onDetailLoaded(RichBoxDto entry) {
                if (getActivity() == null) {
                    return;
                }

                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.btn_dialog_confirm_vehicle_drive))
                    .setMessage(entry.activeModelPlate + "\n" + entry.activeModelName)
                    .setPositiveButton(R.string.yes, (dialog1, which) -> {
                        // Whether the driver id is sent along is read from the features cached on
                        // auth, not from the freshly loaded box.
                        activateBoxForUser(auth, vehicleId, auth.userHasFeatureEnabled(useDriverIdFeature));
                        dialog1.dismiss();
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();

                dialog.show();
            }

        });
    }

    /**
     * Asks the server to make the box the user's active vehicle. On success the profile reloads so
     * the new car appears.
     */
    private void activateBoxForUser(UserAuth auth, long vehicleId, boolean sendDriverIdWithId ) {

        AutoLoggApplication.api().activateBoxForUser(auth.userid, auth.token, vehicleId, sendDriverIdWithId, new OnInteractListener() {

            @Override
            public void onSuccess() {
                // reload user data to show the newly selected vehicle
                loadUserData();

                // Show confirmation to user
                String text = getString(R.string.dialog_change_box_success);
                Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int errorCode, String serverMessage, int subCode, Throwable t) {

                // Credential errors get the standard handling, and every failure also gets the
                // could-not-select toast.
                if(errorCode == RequestCodeUtil.INVALID_CREDENTIALS){
                    RequestCodeUtil.handleRequest(getActivity(), errorCode, subCode, getContext());
                }

                String errorMessage = getString(R.string.dialog_change_box_error_box_could_not_be_selected);
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }

        });

    }

    /**
     * Maps the owned boxes to picker items one by one and passes the loadedAll flag through
     * unchanged; errors are forwarded as they come.
     */
    private void loadBoxesOwnedByUser(UserAuth auth, OnLoadListDataListener<SelectableBoxView> listener) {

        AutoLoggApplication.api().getBoxesOwnedByUser(auth.userid, auth.token, new OnLoadListDataListener<RichBoxDto>() {

            @Override
            public void onDataLoaded(List<RichBoxDto> items, boolean loadedAll) {
                List<SelectableBoxView> userBoxes = new LinkedList<>();
                for (RichBoxDto item : items) {
                    userBoxes.add(createBoxView(item));
                }

                listener.onDataLoaded(userBoxes, loadedAll);

            }

            @Override
            public void onDataLoadError(int errorCode, String serverMessage, int subCode, Throwable t) {
                listener.onDataLoadError(errorCode, serverMessage, subCode, t);
            }
        });
    }

    /**
     * Loads owned boxes, then shared boxes, one after the other. The shared request starts only
     * after the owned one has succeeded, and either failure goes straight to the listener.
     */
    private void loadAllSharedBoxes(UserAuth auth, OnLoadListDataListener<SelectableBoxView> listener) {

        AutoLoggApplication.api().getBoxesOwnedByUser(auth.userid, auth.token, new OnLoadListDataListener<RichBoxDto>() {

            @Override
            public void onDataLoaded(List<RichBoxDto> userOwnedBoxes, boolean loadedAll) {

                AutoLoggApplication.api().getBoxesSharedWithUser(auth.userid, auth.token, new OnLoadListDataListener<GroupUserBoxDto>() {
                    @Override
                    public void onDataLoaded(List<GroupUserBoxDto> sharedBoxes, boolean hasMorePages) {

                        // Owned boxes come first, then the shared boxes the user does not already
                        // own.
                        final ArrayList<SelectableBoxView> combined = Lists.newArrayList();

                        List<GroupUserBoxDto> sharedUnique = Lists.newArrayList();

                        // Drops shared boxes whose vehicleId matches an owned one by comparing
                        // against every owned box. Example: owned ids 5 and 7 with shared 7 and 9
                        // give the list 5, 7, 9, where 7 is the owned entry.
                        for (GroupUserBoxDto sharedItem : sharedBoxes) {
                            boolean hasUserAccess = false;

                            for (RichBoxDto item : userOwnedBoxes) {
                                if(sharedItem.box.vehicleId == item.vehicleId) {
                                    hasUserAccess = true;
                                    break;
                                }
                            }

                            if(!hasUserAccess){
                                sharedUnique.add(sharedItem);
                            }
                        }

                        List<SelectableBoxView> userBoxes = new LinkedList<>();
                        for (RichBoxDto item : userOwnedBoxes) {
                            userBoxes.add(createBoxView(item));
                        }

                        List<SelectableBoxView> sharedBoxesList = new LinkedList<>();
                        for (GroupUserBoxDto item : sharedUnique) {
                            // A null shared entry becomes an empty placeholder view rather than
                            // being skipped.
                            if(item == null){
                                sharedBoxesList.add(new SelectableBoxView());
                            } else {
                                sharedBoxesList.add(createBoxView(item.box));
                            }
                        }

                        combined.addAll(userBoxes);
                        combined.addAll(sharedBoxesList);

                        // Passes on the shared request's hasMorePages flag; the owned request's
                        // loadedAll is not passed on.
                        listener.onDataLoaded(combined, hasMorePages);

                    }

                    @Override
                    public void onDataLoadError(int errorCode, String serverMessage, int subCode, Throwable t) {
                        listener.onDataLoadError(errorCode, serverMessage, subCode, t);
                    }
                });
            }

            @Override
            public void onDataLoadError(int errorCode, String serverMessage, int subCode, Throwable t) {
                listener.onDataLoadError(errorCode, serverMessage, subCode, t);
            }
        });
    }

    /**
     * Converts a box DTO into a picker item. A null DTO yields an empty item, and model and plate
     * are copied only when set, so the view's own defaults stay in place otherwise.
     */
    private SelectableBoxView createBoxView(RichBoxDto item){

        if(item == null){
            return new SelectableBoxView();
        }

        SelectableBoxView vehicleViewItem = new SelectableBoxView();

        vehicleViewItem.boxName = item.name;
        vehicleViewItem.vehicleId = item.vehicleId;

        if(item.activeModelName != null){
            vehicleViewItem.modelName = item.activeModelName;
        }

        if(item.activeModelPlate != null){
            vehicleViewItem.plate = item.activeModelPlate;
        }

        return vehicleViewItem;
    }

}
