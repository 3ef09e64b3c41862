/*
 * Shows one hotspot and drives its single action button, which deletes the hotspot until any text
 * field is edited and saves the changes after that. Text watchers on the five fields set a shared
 * flag and switch the button to save. When the address field loses focus, the typed address is
 * geocoded and the result is placed on the map. Delete and update both check the stored
 * credentials first, then show a progress dialog while the API call runs. On success they finish
 * the host activity with a result code that the hotspot list screen reads to decide whether to
 * reload.
 */
package com.melvitra.amvautologg.fragments.hotspots.detail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.melvitra.amvautologg.AutoLoggApplication;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.interfaces.OnInteractListener;
import com.melvitra.amvautologg.network.models.Hotspot;
import com.melvitra.amvautologg.network.models.UserAuth;
import com.melvitra.amvautologg.utils.Constants;
import com.melvitra.amvautologg.utils.DialogUtil;
import com.melvitra.amvautologg.utils.GeocodingUtil;
import com.melvitra.amvautologg.utils.KeyboardUtil;
import com.melvitra.amvautologg.utils.ProgressUtil;
import com.melvitra.amvautologg.utils.RequestCodeUtil;

public class HotspotDetailFragment extends BaseHotspotDetailFragment {

    private static final String TAG = HotspotDetailFragment.class.getSimpleName();
    /**
     * Set by any change to a watched field after the watchers are attached, including a change
     * made by code, and never reset here. While false the action button deletes; once true it
     * saves.
     */
    private volatile boolean hotspotEdited = false;

    /**
     * The item goes straight into the field rather than into fragment arguments, so edits and
     * geocoding later write into this same object.
     */
    public static HotspotDetailFragment newInstance(Hotspot item) {
        HotspotDetailFragment fragment = new HotspotDetailFragment();
        fragment.currentHotspot = item;
        return fragment;
    }

    @Override
    protected void setupUi() {
        name.addTextChangedListener(new HotspotEditedWatcher());
        partner.addTextChangedListener(new HotspotEditedWatcher());
        purpose.addTextChangedListener(new HotspotEditedWatcher());
        note.addTextChangedListener(new HotspotEditedWatcher());
        address.addTextChangedListener(new HotspotEditedWatcher());
        // When focus leaves the address field, the text is copied into the hotspot and geocoded,
        // and the returned object replaces currentHotspot. The null check guards only the map
        // update; the field keeps whatever the geocoder returned, null included.
        address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    currentHotspot.address = address.getText().toString();
                    currentHotspot = GeocodingUtil.getLocationFromAddress(getContext(), currentHotspot);
                    if (currentHotspot != null) {
                        addDetailsToMap(new LatLng(currentHotspot.latitude, currentHotspot.longitude));
                    }
                }

            }
        });
        // The screen starts in delete mode; HotspotEditedWatcher switches it to save on the first
        // edit.
        showDeleteBtn();
    }

    /**
     * Missing credentials are passed to RequestCodeUtil as invalid credentials with the
     * user-locked subtype, as in updateHotspot and the list screen. Otherwise nothing is sent
     * until the user confirms in the yes/no dialog.
     */
    private void deleteHotspot() {
        final UserAuth auth = AutoLoggApplication.getAccountManager().auth(getContext());
        if (auth == null) {
            Log.v(TAG, "[deleteHotspot] auth is null");
            RequestCodeUtil.handleRequest(getActivity(), RequestCodeUtil.INVALID_CREDENTIALS, RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED, getContext());
        } else {
            DialogUtil.showYesNoDialog(getContext(), getString(R.string.delete_hotspot_dialog_title), getString(R.string.delete_hotspot_dialog_text), new DialogUtil.OnDialogClickListener() {
                @Override
                public void onYesClicked() {
                    final ProgressDialog progressDialog = ProgressUtil.createProgressDialog(getContext(), R.string.deleting_hotspot);
                    progressDialog.show();
                    // Only the item id identifies the hotspot to delete; the edited field values
                    // are not sent.
                    AutoLoggApplication.api().deleteHotspot(auth.userid, auth.token, currentHotspot.itemid, new OnInteractListener() {
                        @Override
                        public void onSuccess() {
                            Log.v(TAG, "[deleteHotspot.onSuccess]");
                            progressDialog.dismiss();
                            // The callback can arrive after the fragment has left its activity, so
                            // the dialog is dismissed first and the rest is skipped.
                            if (getActivity() == null) {
                                return;
                            }
                            Intent returnIntent = new Intent();
                            // RESULT_DELETED makes the list screen reload from the first page.
                            getActivity().setResult(Constants.RESULT_DELETED, returnIntent);
                            getActivity().finish();
                        }

                        @Override
                        public void onFailure(int errorCode, String message, int subcode, Throwable throwable) {
                            Log.v(TAG, "[deleteHotspot.onFailure]");
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            // handleRequest returns false when it did not deal with the error code
                            // itself; only then is the generic delete-failed toast shown.
                            if (!RequestCodeUtil.handleRequest(getActivity(), errorCode, subcode, getContext())) {
                                if (getContext() != null) {
                                    Toast.makeText(getActivity(), getString(R.string.hotspot_detail_error_delete), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onNoClicked() {
                    Log.v(TAG, "[onClickNo] delete hotspot cancelled");
                }
            });
        }
    }

    /**
     * The keyboard is hidden before anything else, so that happens even when credentials or
     * validation fail. Validation copies the field values into currentHotspot or marks the invalid
     * fields, and no request is sent in the second case.
     */
    private void updateHotspot() {
        KeyboardUtil.hideKeyboardFromFragment(getActivity());
        final UserAuth auth = AutoLoggApplication.getAccountManager().auth(getContext());
        if (auth == null) {
            Log.v(TAG, "[updateHotspot] auth is null");
            RequestCodeUtil.handleRequest(getActivity(), RequestCodeUtil.INVALID_CREDENTIALS, RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED, getContext());
        } else {

            if (!isUserInputValidThenAdoptValuesOtherwiseShowErrorIndicators()) {
                return;
            }

            final ProgressDialog progressDialog = ProgressUtil.createProgressDialog(getContext(), R.string.updating_hotspot);
            progressDialog.show();
            AutoLoggApplication.api().updateHotspot(auth.userid, auth.token, currentHotspot, new OnInteractListener() {
                @Override
                public void onSuccess() {
                    Log.v(TAG, "[updateHotspot.onSuccess]");
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), getString(R.string.hotspot_detail_success_update), Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    // If the hotspots manager cannot apply the change to its cached list (update
                    // returns false), the result asks the list screen for a full reload; otherwise
                    // the list only refreshes its adapter.
                    if (!AutoLoggApplication.getHotspotsManager().update(currentHotspot)) {
                        returnIntent.putExtra(Constants.KEY_RELOAD_LIST, true);
                    }
                    getActivity().setResult(Constants.RESULT_EDITED, returnIntent);
                    getActivity().finish();
                }

                @Override
                public void onFailure(int errorCode, String message, int subcode, Throwable throwable) {
                    Log.v(TAG, "[updateHotspot.onFailure] errorCode: " + errorCode + ", message: " + message);
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (!RequestCodeUtil.handleRequest(getActivity(), errorCode, subcode, getContext())) {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), getString(R.string.hotspot_detail_error_update), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Despite its name, this sends an update instead of a delete once any field has been edited.
     */
    @OnClick(R.id.action_button)
    public void onClickedDeleteHotspot() {
        if (hotspotEdited) {
            updateHotspot();
        } else {
            deleteHotspot();
        }
    }

    /**
     * Each field gets its own instance, but all of them write the same fragment-level flag.
     */
    private class HotspotEditedWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // This runs on every keystroke, so showSaveBtn is called again after each change, not
            // only the first.
            hotspotEdited = true;
            showSaveBtn();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.d(TAG, "[textChange] afterTextChanged " + editable);
        }
    }
}
