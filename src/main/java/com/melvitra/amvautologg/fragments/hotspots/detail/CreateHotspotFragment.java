/*
 * Screen for creating a hotspot, built on the shared detail fragment. It takes an optional
 * starting Hotspot through the fragment arguments. Whenever the address changes, by picking a
 * suggestion or leaving the field, it geocodes the address and marks it on the map. On pressing
 * the action button it checks login and input, rebuilds the hotspot from the fields, geocodes it
 * and sends it to the API. On success it returns the created hotspot to the calling activity as
 * the result and finishes.
 */
package com.melvitra.amvautologg.fragments.hotspots.detail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.melvitra.amvautologg.AutoLoggApplication;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.activities.HotspotsActivity;
import com.melvitra.amvautologg.interfaces.OnLoadDetailListener;
import com.melvitra.amvautologg.network.models.Hotspot;
import com.melvitra.amvautologg.network.models.UserAuth;
import com.melvitra.amvautologg.tracking.Tracker;
import com.melvitra.amvautologg.tracking.TrackingConstants;
import com.melvitra.amvautologg.utils.Constants;
import com.melvitra.amvautologg.utils.GeocodingUtil;
import com.melvitra.amvautologg.utils.ProgressUtil;
import com.melvitra.amvautologg.utils.RequestCodeUtil;

public class CreateHotspotFragment extends BaseHotspotDetailFragment {

    private static final String TAG = CreateHotspotFragment.class.getSimpleName();

    /**
     * Passing the hotspot through the arguments Bundle lets the platform restore it when the
     * fragment is recreated. It may be null.
     */
    public static CreateHotspotFragment newInstance(Hotspot hotspot) {
        CreateHotspotFragment fragment = new CreateHotspotFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constants.KEY_HOTSPOT, hotspot);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentHotspot = (Hotspot) getArguments().getSerializable(Constants.KEY_HOTSPOT);
        }
        // Without a hotspot an empty one is used. With one, the toolbar is set up, but only when
        // the host is a HotspotsActivity.
        if (currentHotspot == null) {
            this.currentHotspot = new Hotspot();
        } else {
            if (getActivity() instanceof HotspotsActivity) {
                ((HotspotsActivity) getActivity()).setupToolbar();
            }
        }
    }

    @Override
    protected void setupUi() {
        showCreateBtn();
        if (!TextUtils.isEmpty(this.currentHotspot.address)) {
            address.setText(this.currentHotspot.address);
        }

        address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (currentHotspot == null) {
                    currentHotspot = new Hotspot();
                }
                String addressString = address.getText().toString();
                // The comparison ignores case, so a stored "Main St 1" and a typed "main st 1"
                // count as the same address and nothing is geocoded.
                boolean newAddress = currentHotspot.address == null || !currentHotspot.address.equalsIgnoreCase(addressString);
                if (!newAddress) {
                    return;
                }
                currentHotspot.address = addressString;
                // Geocoding may return null, which the check below handles. Coordinates of 0/0
                // mean no location was found, so nothing is added to the map then.
                currentHotspot = GeocodingUtil.getLocationFromAddress(getContext(), currentHotspot);
                if (currentHotspot != null && (currentHotspot.latitude != 0 || currentHotspot.longitude != 0)) {
                    addDetailsToMap(new LatLng(currentHotspot.latitude, currentHotspot.longitude));
                }
            }
        });

        address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Acts only when the field loses focus, which covers addresses typed without
                // picking a suggestion.
                if (hasFocus) {
                    return;
                }
                // Geocoding can leave currentHotspot null, so it is recreated before the
                // comparison.
                if (currentHotspot == null) {
                    currentHotspot = new Hotspot();
                }
                String addressString = address.getText().toString();
                boolean newAddress = currentHotspot.address == null || !currentHotspot.address.equalsIgnoreCase(addressString);
                if (!newAddress) {
                    return;
                }
                currentHotspot.address = addressString;
                currentHotspot = GeocodingUtil.getLocationFromAddress(getContext(), currentHotspot);
                if (currentHotspot != null && (currentHotspot.latitude != 0 || currentHotspot.longitude != 0)) {
                    addDetailsToMap(new LatLng(currentHotspot.latitude, currentHotspot.longitude));
                }
            }
        });
    }

    @OnClick(R.id.action_button)
    public void onClickedSaveHotspot() {
        UserAuth auth = AutoLoggApplication.getAccountManager().auth(getContext());
        // Without credentials the error handler is given the invalid-credentials code, and nothing
        // is validated or sent.
        if (auth == null) {
            Log.v(TAG, "[onClickedSaveHotspot] auth is null");
            RequestCodeUtil.handleRequest(getActivity(), RequestCodeUtil.INVALID_CREDENTIALS, RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED, getContext());
            return;
        }

        if (!isUserInputValidThenAdoptValuesOtherwiseShowErrorIndicators()) {
            return;
        }
        // Rebuilds the hotspot from the field texts. This drops any coordinates geocoded earlier,
        // so the address is geocoded again before sending.
        currentHotspot = Hotspot.create(name.getText().toString(), address.getText().toString(),
                partner.getText().toString(), purpose.getText().toString(), note.getText().toString());
        currentHotspot = GeocodingUtil.getLocationFromAddress(getContext(), currentHotspot);
        final ProgressDialog progressDialog = ProgressUtil.createProgressDialog(getContext(), R.string.loading);
        progressDialog.show();
        AutoLoggApplication.api().addHotspot(auth.userid, auth.token, currentHotspot, new OnLoadDetailListener<Hotspot>() {
            @Override
            public void onDetailLoaded(Hotspot hotspot) {
                Log.v(TAG, "[onDetailLoaded]" + hotspot);
                // The dialog is dismissed before the activity check, so it is closed even if the
                // fragment has been detached.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // A success callback with a null hotspot is still treated as a failure and shows
                // the error toast.
                if (hotspot == null) {
                    Toast.makeText(getActivity(), getString(R.string.add_hotspot_error), Toast.LENGTH_SHORT).show();
                } else {
                    Tracker.track(TrackingConstants.Events.getHotspotCreated());
                    Intent data = new Intent();
                    data.putExtra(Constants.KEY_ADDED_HOTSPOT, hotspot);
                    // The created hotspot is returned under KEY_ADDED_HOTSPOT with RESULT_OK, so
                    // the caller can add it without loading it again.
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            }

            @Override
            public void onDetailDataLoadError(int errorCode, String errorMessage, int requestCode, Throwable throwable) {
                Log.v(TAG, "[addHotspot] errorCode: " + errorCode + ", message: " + errorMessage);
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // handleRequest reports whether it dealt with the error. A generic toast is shown
                // only when it did not and a context still exists.
                boolean errorHandled = RequestCodeUtil.handleRequest(getActivity(), errorCode, requestCode, getContext());
                if (!errorHandled && getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.add_hotspot_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
