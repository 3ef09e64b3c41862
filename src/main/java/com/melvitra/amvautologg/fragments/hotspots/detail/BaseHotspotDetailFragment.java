/*
 * Shared base for hotspot detail screens: it inflates one layout, binds its views, embeds a
 * MapFragment built from currentHotspot and fills the form fields from that hotspot. onViewCreated
 * sets the order of setup: keyboard listener, then map, then address autocomplete, then field
 * filling, then the subclass hook setupUi. When location permission is granted, the device's most
 * accurate last known location goes to both the address autocomplete adapter and the map.
 * Subclasses use the validation method to copy form text back into currentHotspot, and the
 * show*Btn methods to style the single action button.
 */
package com.melvitra.amvautologg.fragments.hotspots.detail;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.adapters.AutoCompleteLocationAdapter;
import com.melvitra.amvautologg.fragments.MapFragment;
import com.melvitra.amvautologg.listener.KeyboardListener;
import com.melvitra.amvautologg.network.models.Hotspot;
import com.melvitra.amvautologg.utils.GeocodingUtil;
import com.melvitra.amvautologg.widgets.CustomActionButton;

import java.util.List;

/**
 * Handles keyboard callbacks so the screen can lift above the soft keyboard. currentHotspot is
 * read during onViewCreated, so subclasses set it earlier, for example in onCreate.
 */
public abstract class BaseHotspotDetailFragment extends Fragment
        implements KeyboardListener.KeyboardListenerCallback {

    @BindView(R.id.root)
    protected View rootContainer;

    @BindView(R.id.action_button)
    protected CustomActionButton actionButton;

    @BindView(R.id.hotspot_name)
    protected EditText name;

    @BindView(R.id.hotspot_address)
    protected AutoCompleteTextView address;

    @BindView(R.id.hotspot_partner)
    protected EditText partner;

    @BindView(R.id.hotspot_purpose)
    protected EditText purpose;

    @BindView(R.id.hotspot_note)
    protected EditText note;

    @BindView(R.id.map_container)
    View mapContainer;

    protected Hotspot currentHotspot;
    protected MapFragment mapFragment;

    /**
     * Most accurate last known device location, or null if none was found. It is a field so that
     * setHotspotDataToViews can reverse-geocode it for a hotspot with no coordinates.
     */
    Location location = null;
    /**
     * Kept so that onDestroyView can remove the same listener instance that was registered on the
     * decor view.
     */
    private KeyboardListener keyboardListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotspot_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupKeyboardListener();
        // The map is created from currentHotspot, so that value must already be set here. The
        // reference is stored so that later location and detail updates can reach the map.
        this.mapFragment = MapFragment.newInstance(this.currentHotspot);
        getChildFragmentManager().beginTransaction().replace(R.id.map_container, this.mapFragment).commit();
        setupAutoCompleteView();
        setHotspotDataToViews();
        setupUi();
    }

    @Override
    public void onKeyboardShown(int heightDifference, int maxHeight) {
        // The cast assumes the root's parent gives FrameLayout params. A heightDifference of 800
        // becomes a bottom margin of 800, which pushes the content above the keyboard.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootContainer.getLayoutParams();
        params.bottomMargin = heightDifference;
        rootContainer.setLayoutParams(params);
    }

    @Override
    public void onKeyboardHidden() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootContainer.getLayoutParams();
        // Resetting the margin to 0 gives the root its full height again once the keyboard is
        // gone.
        params.bottomMargin = 0;
        rootContainer.setLayoutParams(params);
    }

    protected abstract void setupUi();

    protected void setupAutoCompleteView() {
        // Asks for both location permissions. Only when both are granted is the autocomplete built
        // with the device location; any denial falls back to the adapter without a location.
        // onSameThread delivers the callbacks on the calling thread.
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            setupAutoCompleteViewWithUserLocation();
                        } else {
                            setupAutoCompleteViewWithoutUserLocation();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request without showing a rationale, so the system
                        // permission prompt is shown directly.
                        token.continuePermissionRequest();
                    }
                })
                .onSameThread()
                .check();
    }

    private void setupAutoCompleteViewWithoutUserLocation() {
        address.setAdapter(new AutoCompleteLocationAdapter(getActivity(), R.layout.adapter_autocomplete_location, null));
    }

    private void setupAutoCompleteViewWithUserLocation() {
        // The fragment may be detached when the permission result arrives. In that case no adapter
        // is set at all.
        if (getContext() == null) {
            return;
        }
        boolean fineLocationGranted = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarseLocationGranted =  ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // Either permission is enough to read last known locations from the providers.
        boolean granted = fineLocationGranted || coarseLocationGranted;

        if (granted) {
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            // Passing false lists disabled providers too, so a cached fix from a provider that is
            // now off can still be used.
            List<String> providers = locationManager.getProviders(false);

            // Pick a last known location across all providers
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                // A smaller accuracy value means a tighter radius. The first result is taken even
                // when it is null. Example: gps at 12 and network at 40 keeps gps. Because
                // location is a field, a fix from an earlier call takes part in the comparison.
                if (location == null || l != null && l.getAccuracy() < location.getAccuracy()) {
                    location = l;
                }
            }
            if (location == null) {
                setupAutoCompleteViewWithoutUserLocation();
            } else {
                if (mapFragment != null) {
                    mapFragment.setUserLocation(location);
                }

                // The chosen location's coordinates are handed to the adapter, which the
                // no-location branch passes as null.
                address.setAdapter(new AutoCompleteLocationAdapter(getActivity(), R.layout.adapter_autocomplete_location, new LatLng(location.getLatitude(), location.getLongitude())));
            }
        } else {
            setupAutoCompleteViewWithoutUserLocation();
        }
    }

    protected void setupKeyboardListener() {
        final View rootView = getActivity().getWindow().getDecorView();
        keyboardListener = new KeyboardListener(getActivity(), rootView, this);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the listener added in setupKeyboardListener, so it does not keep calling
        // back into a destroyed view.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
    }

    protected void addDetailsToMap(LatLng latLng) {
        if (mapFragment != null) {
            mapFragment.addDetailsToMap(latLng);
        }
    }

    /**
     * Only non-empty values overwrite a view, so empty hotspot fields leave the layout's defaults
     * in place.
     */
    protected void setHotspotDataToViews() {
        if (currentHotspot != null) {
            if (!TextUtils.isEmpty(currentHotspot.title)) {
                name.setText(currentHotspot.title);
            }
            if (!TextUtils.isEmpty(currentHotspot.address)) {
                address.setText(currentHotspot.address);
            }
            if (!TextUtils.isEmpty(currentHotspot.partner)) {
                partner.setText(currentHotspot.partner);
            }
            if (!TextUtils.isEmpty(currentHotspot.purpose)) {
                purpose.setText(currentHotspot.purpose);
            }
            if (!TextUtils.isEmpty(currentHotspot.note)) {
                note.setText(currentHotspot.note);
            }
            // Coordinates of 0/0 count as unknown. The address text is then replaced with the
            // reverse-geocoded device location, overriding any address set just above.
            if (currentHotspot.latitude == 0 && currentHotspot.longitude == 0) {
                address.setText(GeocodingUtil.getAddressFromLocation(getContext(), location));
            }
        }
    }

    /**
     * Returns false at the first missing required field, so at most one error indicator appears
     * per call. Title is checked before address.
     */
    protected boolean isUserInputValidThenAdoptValuesOtherwiseShowErrorIndicators() {
        if (currentHotspot == null) {
            currentHotspot = new Hotspot();
        }
        // Title must be set
        if (name.getText().toString().isEmpty()) {
            name.setError(getString(R.string.hotspot_detail_missing_title));
            return false;
        } else {
            currentHotspot.title = name.getText().toString();
        }
        // Address must be set
        if (address.getText().toString().isEmpty()) {
            address.setError(getString(R.string.hotspot_detail_missing_address));
            return false;
        } else {
            currentHotspot.address = address.getText().toString();
        }
        // Other texts are optional
        currentHotspot.partner = partner.getText().toString();
        currentHotspot.purpose = purpose.getText().toString();
        currentHotspot.note = note.getText().toString();
        return true;
    }

    protected void showSaveBtn() {
        actionButton.setOrange(false);
        actionButton.setMessage(getString(R.string.hotspot_detail_btn_save));
        actionButton.setIconResId(R.drawable.ic_hotspots_white);
    }

    protected void showDeleteBtn() {
        actionButton.setOrange(true);
        actionButton.setMessage(getString(R.string.hotspot_detail_btn_delete));
        actionButton.setIconResId(R.drawable.ic_hotspots_white);
    }

    /**
     * Gives the button the same colour, text and icon as showSaveBtn.
     */
    protected void showCreateBtn() {
        actionButton.setOrange(false);
        actionButton.setMessage(getString(R.string.hotspot_detail_btn_save));
        actionButton.setIconResId(R.drawable.ic_hotspots_white);
    }
}
