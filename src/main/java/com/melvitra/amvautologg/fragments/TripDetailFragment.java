/*
 * Shows one trip, or a gap between trips, as a detail screen the user can edit, and saves it back
 * to the server. The fragment is built either from a trip, whose full data loadDetail then
 * fetches, or from a gap, which becomes a new trip that is later inserted instead of updated.
 * showData sets most of the layout from the trip type, editability and connection state. It runs
 * again after loading and after every type button click, while showSpecificData copies the text
 * values into the inputs. On save, checkForValidInputAndSetErrorIndicatorsAndAdoptValues validates
 * the inputs and copies them into the shared trip before updateTrip or insertTrip sends it, and a
 * success closes the activity with a result code. The trip, isGap, the original gap bounds and the
 * mixed trip selections are shared state that these steps read and write.
 */
package com.melvitra.amvautologg.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.common.collect.Lists;
import com.melvitra.amvautologg.AutoLoggApplication;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.activities.HotspotsActivity;
import com.melvitra.amvautologg.adapters.AutoCompleteJobAdapter;
import com.melvitra.amvautologg.adapters.trips.TripsDurationAdapter;
import com.melvitra.amvautologg.fragments.hotspots.list.HotspotSelectionFragment;
import com.melvitra.amvautologg.interfaces.OnInteractListener;
import com.melvitra.amvautologg.interfaces.OnLoadDetailListener;
import com.melvitra.amvautologg.interfaces.OnLoadListDataListener;
import com.melvitra.amvautologg.listener.KeyboardListener;
import com.melvitra.amvautologg.network.models.Gap;
import com.melvitra.amvautologg.network.models.Hotspot;
import com.melvitra.amvautologg.network.models.MixedTrip;
import com.melvitra.amvautologg.network.models.ReservationJobDto;
import com.melvitra.amvautologg.network.models.Trip;
import com.melvitra.amvautologg.network.models.TripDriverUserIdAssignment;
import com.melvitra.amvautologg.network.models.UserAuth;
import com.melvitra.amvautologg.tracking.Tracker;
import com.melvitra.amvautologg.utils.Constants;
import com.melvitra.amvautologg.utils.DateUtil;
import com.melvitra.amvautologg.utils.DialogUtil;
import com.melvitra.amvautologg.utils.DisabledItemArrayAdapter;
import com.melvitra.amvautologg.utils.DistanceUtil;
import com.melvitra.amvautologg.utils.MixedTripUtil;
import com.melvitra.amvautologg.utils.PreferenceUtil;
import com.melvitra.amvautologg.utils.ProgressUtil;
import com.melvitra.amvautologg.utils.RequestCodeUtil;
import com.melvitra.amvautologg.utils.TextProposalsUtil;
import com.melvitra.amvautologg.utils.TypeUtil;
import com.melvitra.amvautologg.utils.toolbar.CollapsingToolbarUtils;
import com.melvitra.amvautologg.widgets.CustomActionButton;
import com.melvitra.amvautologg.widgets.textviews.AutoCompleteTextViewRegular;

import it.sephiroth.android.library.xtooltip.Tooltip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements the keyboard callback so the layout can move out of the way of the soft keyboard. It
 * also implements the connected trips listener, so a tap on a row of the duration list opens that
 * trip's own detail screen.
 */
public class TripDetailFragment extends Fragment implements KeyboardListener.KeyboardListenerCallback, TripsDurationAdapter.ConnectedTripsInteractionListener {

    /**
     * Serves both as the log tag and as the fragment tag when a connected trip's detail replaces
     * this screen.
     */
    private static final String TAG = "TripDetailFragment";

    @BindView(R.id.root)
    protected View rootContainer;

    @BindView(R.id.scroll_container)
    protected View scrollContainer;

    @BindView(R.id.margin_view)
    protected View marginView;

    @BindView(R.id.starting_point)
    protected EditText startingPoint;

    @BindView(R.id.starting_hotspot)
    protected ImageView startingHotspot;

    @BindView(R.id.end_point)
    protected EditText endPoint;

    @BindView(R.id.end_hotspot)
    protected ImageView endHotspot;

    @BindView(R.id.trip_type_buttons)
    protected MaterialButtonToggleGroup tripTypeButtons;

    @BindView(R.id.business_partner)
    protected AutoCompleteTextViewRegular businessPartner;

    @BindView(R.id.business_type_button)
    protected MaterialButton businessTypeButton;

    @BindView(R.id.purpose)
    protected AutoCompleteTextViewRegular purpose;

    @BindView(R.id.job)
    protected AutoCompleteTextViewRegular job;

    @BindView(R.id.job_description)
    protected TextView jobDescription;

    @BindView(R.id.private_type_button)
    protected MaterialButton privateTypeButton;

    @BindView(R.id.seekbar_mixed_trip)
    protected SeekBar seekBarMixedTrip;

    @BindView(R.id.seekbar_left_value)
    protected TextView seekBarLeftValue;

    @BindView(R.id.seekbar_right_value)
    protected TextView seekBarRightValue;

    @BindView(R.id.mixed_type_button)
    protected MaterialButton mixedTypeButton;

    @BindView(R.id.left_dropdown_list_trip_types)
    protected AutoCompleteTextView leftDropdownListTripTypes;

    @BindView(R.id.right_dropdown_list_trip_types)
    protected AutoCompleteTextView rightDropdownListTripTypes;

    @BindView(R.id.gap_behavior_container)
    protected View gapBehaviorContainer;

    @BindView(R.id.unassign_driver_container)
    protected LinearLayout unassignDriverUserIdContainer;

    @BindView(R.id.unassign_button)
    protected MaterialButton unassignDriverUserIdButton;

    @BindView(R.id.trip_detail_model_info_view)
    protected TextView modelInfo;

    @BindView(R.id.trip_detail_model_info_container)
    protected LinearLayout modelInfoContainer;

    @BindView(R.id.notes)
    protected EditText notes;

    @BindView(R.id.km_start)
    protected TextView kmStart;

    @BindView(R.id.km_end)
    protected TextView kmEnd;

    @BindView(R.id.date_from)
    protected TextView dateFrom;

    @BindView(R.id.date_to)
    protected TextView dateTo;

    @BindView(R.id.type_of_trip)
    protected TextView typeOfTrip;

    @BindView(R.id.manual_entry)
    protected TextView manualEntry;

    @BindView(R.id.date_single_trip)
    protected TextView dateSingleTrip;

    @BindView(R.id.duration_single_trip)
    protected TextView durationSingleTrip;

    @BindView(R.id.duration_single_trip_container)
    protected View durationSingleTripContainer;

    @BindView(R.id.appBarLayout)
    protected AppBarLayout appBarLayout;

    @BindView(R.id.action_button)
    protected CustomActionButton customActionButton;

    @BindView(R.id.action_button_small)
    protected ImageView smallActionButton;

    @BindView(R.id.split_connected_trip)
    protected ImageView splitConnectedTripButton;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.collapsing_toolbar_layout) protected CollapsingToolbarLayout collapsingToolbarLayout;

    // map container
    @BindView(R.id.map_container)
    protected View mapContainer;
    /**
     * Created in setupMap from the coordinates the fragment was built with. loadDetail later hands
     * it the server's location list, and showData asks it to draw its details only when both
     * endpoints have non-zero coordinates.
     */
    private MapFragment mapFragment;

    // recycler view
    @BindView(R.id.recycler_duration)
    protected RecyclerView recyclerViewTripsDuration;

    // tooltip view
    @BindView(R.id.info_hud_five)
    protected View infoHudFive;

    // anchor for xtooltip
    @BindView(R.id.info_hud_five_anchor) protected View anchorFive;

    @BindView(R.id.connected_trips_container)
    protected View connectedTripsContainer;

    @BindView(R.id.connected_trips_framelayout)
    protected View connectedTripsFramelayout;

    @BindView(R.id.edit_end_mileage)
    protected View editMileageIcon;

    @BindView(R.id.edit_start_date)
    protected View editStartDateIcon;

    @BindView(R.id.edit_end_date)
    protected View editEndDateIcon;

    @BindView(R.id.type_container)
    protected View typeOfTripContainer;

    @BindView(R.id.starting_container)
    protected View containerStart;
    @BindView(R.id.end_container)
    protected View containerEnd;
    @BindView(R.id.partner_container)
    protected View containerPartner;
    @BindView(R.id.purpose_container)
    protected View containerPurpose;
    @BindView(R.id.note_container)
    protected View containerNote;
    @BindView(R.id.job_container)
    protected View containerJob;
    @BindView(R.id.mixed_trip_container)
    protected View mixedTripContainer;

    /**
     * Each dropdown's adapter greys out the type chosen on the opposite side, so the left and
     * right parts of a mixed trip cannot hold the same type. Every change calls
     * setDisabledPosition followed by notifyDataSetChanged, so the list redraws with the new
     * disabled entry.
     */
    private DisabledItemArrayAdapter leftDropdownListArrayAdapter;
    private DisabledItemArrayAdapter rightDropdownListArrayAdapter;

    /**
     * Only assigned in showConnectedTripsDurationData. onCreateView hands the recycler this field
     * before that method has run.
     */
    private TripsDurationAdapter tripsDurationAdapter;

    /**
     * The trip being shown and edited. A factory method sets it before the fragment is attached,
     * loadDetail replaces it with the server copy, and the type buttons, pickers, mileage dialog
     * and input validation all write straight into it.
     */
    private Trip trip;

    /**
     * Holds the result of the last job lookup by source id; only its first entry is shown as the
     * description.
     */
    private List<ReservationJobDto> reservationJobDtos;

    /**
     * Set once the server detail has arrived. showData renders the read-only mixed trip summary
     * only after this, because the split kilometres come from the loaded trip.
     */
    boolean dataLoaded = false;

    /**
     * Remembers which end a hotspot selection was started for, so onActivityResult knows whether
     * to replace the start address or the end address.
     */
    private volatile boolean isStart = false;
    /**
     * True only when the fragment was built from a gap. It makes saving insert a new trip instead
     * of updating one, and it enables editing of the times and the end mileage.
     */
    private volatile boolean isGap = false;

    /**
     * Set by the layout pass in calculateHeight when the bottom spacer is needed. onKeyboardHidden
     * reads it to decide whether to show the spacer again.
     */
    private boolean showMarginView = false;
    /**
     * Tracks the soft keyboard, so the layout pass in calculateHeight does not show the spacer
     * while the keyboard takes the bottom of the screen.
     */
    private boolean isKeyboardShown = false;

    /**
     * Starts true. It is switched off by the hide-map feature in onResume, or when either endpoint
     * has zero coordinates, and it decides whether business trips show the map.
     */
    private boolean mapVisibilityState = true;
    /**
     * These feature switches start true and are only ever turned off in onResume. Because onResume
     * runs after onViewCreated, the first showData call still sees the defaults; later calls,
     * after loading or after a type click, see the user's real features.
     */
    private boolean showJobIsActive = true;
    private boolean unassignDriverIdButtonFeatureIsActive = true;
    private boolean showModelInfo = true;

    // counts the clicks on the save button
    private long saveBtnPressedCounter = 0;

    /**
     * Baselines of a gap, set only in newInstance(Gap). They bound the end mileage dialog and the
     * date pickers, and on save they are compared with the current values to detect what the user
     * changed. For a normal trip they stay zero.
     */
    private volatile int originalGapEndMileage;
    private long originalGapStartTimeInMs;
    private long originalGapEndTimeInMs;

    /**
     * Dropdown positions of the two mixed trip parts, starting as business on the left and private
     * on the right. They choose the types in createMixedTripInstanceFromSelectedValues and decide
     * whether partner, purpose and job must be shown and filled.
     */
    int selectedItemPositionDropdownListLeft = MixedTripUtil.BUSINESS_ARRAY_POSITION;
    int selectedItemPositionDropdownListRight = MixedTripUtil.PRIVATE_ARRAY_POSITION;
    /**
     * Kilometres on each side of the mixed trip slider, written by the seek bar listener. At each
     * change the two values add up to endKm minus startKm.
     */
    int mixedTripValueRight;
    int mixedTripValueLeft;

    /**
     * The trip type as first loaded from the server. After a successful update it is compared with
     * the new type to detect a first assignment of an open trip.
     */
    private int typeBeforeAssignment;
    /**
     * Kept so onDestroyView can remove exactly the listener that setupKeyboardListener added to
     * the activity's decor view.
     */
    private KeyboardListener keyboardListener;

    /**
     * Stores the trip directly in a field instead of in arguments. When the system recreates the
     * fragment through the empty constructor, trip is null and onCreate closes the activity.
     */
    public static TripDetailFragment newInstance(Trip trip) {
        TripDetailFragment tripsFragment = new TripDetailFragment();
        tripsFragment.trip = trip;
        return tripsFragment;
    }

    /**
     * Feature keys that onResume checks against the features enabled for the signed-in user.
     */
    private static final String FEATURE_HIDE_MAP = "AUTOLOGG_HIDE_MAP";
    private static final String FEATURE_SHOW_JOB = "AUTOLOGG_SHOW_JOB";
    private static final String FEATURE_USE_DRIVER_ID = "AUTOLOGG_USE_DRIVER_USER_ID";

    /**
     * Used by openConnectedTripDetail to open a trip picked from the connected trips list.
     */
    public static TripDetailFragment newInstance(Trip trip, boolean isManuallyInserted) {
        TripDetailFragment tripsFragment = new TripDetailFragment();
        tripsFragment.trip = trip;
        return tripsFragment;
    }

    /**
     * Builds a new trip from the gap's vehicle, mileages, addresses and times, and marks the
     * screen as a gap so that saving inserts it.
     */
    public static TripDetailFragment newInstance(Gap gap) {
        TripDetailFragment tripDetailFragment = new TripDetailFragment();
        tripDetailFragment.trip = new Trip(gap.getVehicleId(), gap.endKm, gap.startKm, gap.endAddress, gap.startAddress, gap.startTime, gap.endTime);
        tripDetailFragment.isGap = true;

        // we save the original start and end time to be able to check if it has been adapted
        tripDetailFragment.originalGapStartTimeInMs = DateUtil.serverDateToMilliseconds(tripDetailFragment.trip.startTime);
        tripDetailFragment.originalGapEndTimeInMs = DateUtil.serverDateToMilliseconds(tripDetailFragment.trip.endTime);
        // The end mileage baseline. The mileage dialog refuses any value above it, and a lower
        // value forces an earlier end time before the gap can be saved.
        tripDetailFragment.originalGapEndMileage = tripDetailFragment.trip.endKm;
        return tripDetailFragment;
    }

    /**
     * Empty constructor that the fragment framework needs. Used directly, it leaves trip null.
     */
    public TripDetailFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // close the screen when no trip was passed in
        if (this.trip == null) {
            // finish does not stop this fragment's own lifecycle right away, so onCreateView
            // checks for the missing trip once more and returns no view.
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the screen closes without a trip (see onCreate): no view to set up
        if (this.trip == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_trip_detail, container, false);
        ButterKnife.bind(this, view);

        // The same string array feeds both dropdowns. Its entries are read by the MixedTripUtil
        // business, private and commute positions.
        String[] dropdownList = getResources().getStringArray(R.array.dropdown_mixed_trip_values);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerViewTripsDuration.setLayoutManager(llm);
        // The adapter field has not been assigned yet. showConnectedTripsDurationData sets a real
        // adapter when the trip has connected trips.
        recyclerViewTripsDuration.setAdapter(tripsDurationAdapter);

        leftDropdownListArrayAdapter = new DisabledItemArrayAdapter(getContext(), R.layout.dropdown_item, dropdownList);
        // The left side starts on business and the right side on private, so each side disables
        // the other's starting choice.
        leftDropdownListArrayAdapter.setDisabledPosition(MixedTripUtil.PRIVATE_ARRAY_POSITION);

        leftDropdownListTripTypes.setAdapter(leftDropdownListArrayAdapter);
        // Passing false to setText suppresses autocomplete filtering, so the dropdown keeps
        // offering every entry.
        leftDropdownListTripTypes.setText(leftDropdownListTripTypes.getAdapter().getItem(MixedTripUtil.BUSINESS_ARRAY_POSITION).toString(), false);

        rightDropdownListArrayAdapter = new DisabledItemArrayAdapter(getContext(), R.layout.dropdown_item, dropdownList);
        rightDropdownListArrayAdapter.setDisabledPosition(MixedTripUtil.BUSINESS_ARRAY_POSITION);

        rightDropdownListTripTypes.setAdapter(rightDropdownListArrayAdapter);
        rightDropdownListTripTypes.setText(rightDropdownListTripTypes.getAdapter().getItem(MixedTripUtil.PRIVATE_ARRAY_POSITION).toString(), false);

        // The listener added here is removed again in onDestroyView.
        setupKeyboardListener();

        // The mixed type button only appears when mixed trips are enabled; the other type buttons
        // are always present.
        mixedTypeButton.setVisibility(MixedTripUtil.isMixedTripEnabled() ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The info overlay is checked first so its tooltip appears on top of the freshly built
        // screen.
        checkForInfoHud();

        setupMap();
        setupToolbar();
        setupDropdownListTripTypesListeners();
        // Listeners are attached before any data is applied, so the seek bar listener already
        // fires when loadDetail sets the saved or default progress.
        setupOnSeekBarChangeListener();

        // A gap carries all its data and is shown at once. A trip is fetched from the server, and
        // loadDetail calls showData and showSpecificData again when the detail arrives.
        if (isGap) {
            setupGapBehaviour();
            showSpecificData();
        } else {
            loadDetail();
        }

        // Runs in both cases with the data known so far; for a trip that is still the object
        // passed to newInstance.
        showData();

        // no map for private trips and for business trips with hidden map
        if ((this.trip.typeTrip == TypeUtil.BUSINESS) && (!mapVisibilityState) || (this.trip.typeTrip == TypeUtil.PRIVATE)) {
            mapContainer.setVisibility(View.GONE);
        } else {
            // if it's a gap then we don't show any map anyway
            if (!isGap) {
                // check if the trip is inserted manually
                if (!this.trip.isManuallyInserted) {
                    // A recorded trip shows its route, so the spacer below the form is not needed.
                    mapContainer.setVisibility(View.VISIBLE);
                    marginView.setVisibility(View.GONE);
                } else {
                    mapContainer.setVisibility(View.GONE);
                    // Manual entries have no route to draw, so a label marks them instead.
                    manualEntry.setVisibility(View.VISIBLE);
                }
            }
        }

        // The watchers are attached after the first showData and showSpecificData, so each
        // watcher's starting text is whatever the field holds at this moment.
        setupTextViews();

        // Registers the layout pass that decides whether the bottom spacer is shown.
        calculateHeight();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without auth the defaults stay in place, so every feature switch remains on.
        UserAuth auth = AutoLoggApplication.getAccountManager().auth(getContext());
        if (auth == null) {
            Log.v(TAG, "[onResume] auth is null");
        } else {
            if (auth.userHasFeatureEnabled(FEATURE_HIDE_MAP)) {
                // Only business trips read this switch; private trips hide the map anyway.
                mapVisibilityState = false;
            }
            if (!auth.userHasFeatureEnabled(FEATURE_SHOW_JOB)) {
                // Hides the job field for every trip type through setJobVisibility.
                showJobIsActive = false;
            }
            if (!auth.userHasFeatureEnabled(FEATURE_USE_DRIVER_ID)) {
                unassignDriverIdButtonFeatureIsActive = false;
                // The unassign button and the model info both depend on the driver user id
                // feature, so they are switched off together.
                showModelInfo = false;
            }
        }
    }

    @Override
    public void onTripDetailConnectedTripClicked(Trip trip) {
        openConnectedTripDetail(trip);
    }

    private void openConnectedTripDetail(Trip trip) {
        // Replaces the main content and adds the step to the back stack, so Back returns to the
        // current trip.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_main, newInstance(trip, true), TAG)
                .addToBackStack(null)
                .commit();
    }

    /**
     * check for the info hud, if already viewed
     */
    private void checkForInfoHud() {
        // Gaps never show the overlay, and its seen flag stays untouched for later trips.
        if (isGap) {
           return;
        }
        // The overlay shows until the user closes the tooltip once; closing it hides the overlay
        // and stores the seen flag, so it does not come back.
        if (PreferenceUtil.getShowInfoHudInTripDetail(getContext())) {
            // show the info hud
            infoHudFive.setVisibility(View.VISIBLE);

            DialogUtil.getTooltip(getContext(), anchorFive, Tooltip.Gravity.TOP, getString(R.string.hud_five),
                    new DialogUtil.ToolTipListener() {
                @Override
                public void onCloseTooltip() {
                    infoHudFive.setVisibility(View.GONE);
                    PreferenceUtil.setInfoHudTripDetailToSeen(getContext());
                }
            }).show();
        }
    }

    /**
     * Restores a saved mixed trip into the slider and dropdowns. When business is zero, commute
     * goes left and private right; when private is zero, business goes left and commute right;
     * otherwise business goes left and private right. Example: business 0, commute 12, private 8
     * shows 12 km commute on the left and 8 km private on the right.
     */
    private void setSavedMixedTripValues() {

        seekBarMixedTrip.setMax(this.trip.distance - 1);
        seekBarMixedTrip.setSecondaryProgress(this.trip.distance);

        // if one distance is zero, the other two types are shown
        if (trip.mixedTrip.getBusinessTripDistance() == 0) {
            // Setting the progress also calls the change listener when the value changes, which
            // rewrites both labels and the mixedTripValue fields from endKm minus startKm.
            seekBarMixedTrip.setProgress(trip.mixedTrip.getCommuteTripDistance());
            seekBarLeftValue.setText(trip.mixedTrip.getCommuteTripDistance() + " " + getString(R.string.km));
            selectedItemPositionDropdownListLeft = MixedTripUtil.COMMUTE_ARRAY_POSITION;

            seekBarRightValue.setText(trip.mixedTrip.getPrivateTripDistance() + " " + getString(R.string.km));
            selectedItemPositionDropdownListRight = MixedTripUtil.PRIVATE_ARRAY_POSITION;
        } else if (trip.mixedTrip.getPrivateTripDistance() == 0) {
            seekBarMixedTrip.setProgress(trip.mixedTrip.getBusinessTripDistance());
            seekBarLeftValue.setText(trip.mixedTrip.getBusinessTripDistance() + " " + getString(R.string.km));
            selectedItemPositionDropdownListLeft = MixedTripUtil.BUSINESS_ARRAY_POSITION;

            seekBarRightValue.setText(trip.mixedTrip.getCommuteTripDistance() + " " + getString(R.string.km));
            selectedItemPositionDropdownListRight = MixedTripUtil.COMMUTE_ARRAY_POSITION;
        } else {
            seekBarMixedTrip.setProgress(trip.mixedTrip.getBusinessTripDistance());
            seekBarLeftValue.setText(trip.mixedTrip.getBusinessTripDistance() + " " + getString(R.string.km));
            selectedItemPositionDropdownListLeft = MixedTripUtil.BUSINESS_ARRAY_POSITION;

            seekBarRightValue.setText(trip.mixedTrip.getPrivateTripDistance() + " " + getString(R.string.km));
            selectedItemPositionDropdownListRight = MixedTripUtil.PRIVATE_ARRAY_POSITION;
        }

        // The chosen positions are pushed into the dropdowns only after all three branches, so
        // each side's disabled entry matches the final selection.
        setSavedMixedTripDropdownListValues();
    }

    /**
     * Applies the restored selections. Each adapter disables the other side's choice before its
     * text is set, which is the same rule the item click listeners keep.
     */
    private void setSavedMixedTripDropdownListValues() {
        // disable the value selected on the other side
        leftDropdownListArrayAdapter.setDisabledPosition(selectedItemPositionDropdownListRight);
        leftDropdownListArrayAdapter.notifyDataSetChanged();
        leftDropdownListTripTypes.setText(leftDropdownListTripTypes.getAdapter().getItem(selectedItemPositionDropdownListLeft).toString(), false);

        // disable the value selected on the other side
        rightDropdownListArrayAdapter.setDisabledPosition(selectedItemPositionDropdownListLeft);
        rightDropdownListArrayAdapter.notifyDataSetChanged();
        rightDropdownListTripTypes.setText(rightDropdownListTripTypes.getAdapter().getItem(selectedItemPositionDropdownListRight).toString(), false);
    }

    private void setupMap() {
        // The map starts with the coordinates the fragment was built with; for a trip, loadDetail
        // passes the server data later through setLocationData.
        mapFragment = MapFragment.newInstance(trip.locationList, new LatLng(trip.startLat, trip.startLng), new LatLng(trip.endLat, trip.endLng));
        getFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commit();
    }

    /**
     * Every watched field gets its own watcher, which stores that field's current text as its
     * baseline.
     */
    private void setupTextViews() {

        // if the text changes we can get rid of the red error field
        startingPoint.addTextChangedListener(new DetailEditedWatcher(startingPoint));
        endPoint.addTextChangedListener(new DetailEditedWatcher(endPoint));
        businessPartner.addTextChangedListener(new DetailEditedWatcher(businessPartner));
        purpose.addTextChangedListener(new DetailEditedWatcher(purpose));
        job.addTextChangedListener(new DetailEditedWatcher(job));

        setupPartnerTextView();
        setupPurposeTextView();
        setupJobTextView();
    }

    private void setupJobTextView() {
        // Without auth the job field gets neither proposals nor description lookups.
        UserAuth userAuth = AutoLoggApplication.getAccountManager().auth(getContext());
        if (userAuth == null) {
            Log.v(TAG, "[setupJobTextView] auth is null");
            return;
        }

        // Looks up the description once the user leaves the field, so half-typed ids are not
        // queried on every key.
        this.job.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus) {
                loadReservationJobAndSetDescription(userAuth);
            }
        });

        // A chosen proposal triggers the lookup at once, without waiting for the field to lose
        // focus.
        this.job.setOnItemClickListener((parent, view, position, id) -> {
            loadReservationJobAndSetDescription(userAuth);
        });

        // Fetches the job proposals for the trip's active model. A failed load is ignored and
        // leaves the field without proposals.
        AutoLoggApplication.api().getReservationJobsByModelId(userAuth.userid, userAuth.token, this.trip.activeModelId, new OnLoadListDataListener<ReservationJobDto>() {
            @Override
            public void onDataLoaded(List<ReservationJobDto> list, boolean isPartialList) {
                job.setShowAlways(true);
                job.setShowDropDownAlwaysAbove(true);

                AutoCompleteJobAdapter adapter = new AutoCompleteJobAdapter(getContext(), android.R.layout.simple_list_item_1, list);
                // A threshold of zero lets the list open without any typed characters.
                job.setThreshold(0);
                job.setAdapter(adapter);
            }

            @Override
            public void onDataLoadError(int errorCode, String message, int requestCode, Throwable t) { }
        });
    }

    @OnTextChanged(R.id.job)
    protected void clearJobDescription() {
        // Any edit hides the old description until the next lookup shows a fresh one.
        this.jobDescription.setVisibility(View.GONE);
    }

    /**
     * Proposals come from TextProposalsUtil, the same helper that saveTextProposals writes to. The
     * list drops above the field and opens as soon as the field gains focus.
     */
    private void setupPartnerTextView() {
        businessPartner.setShowAlways(true);
        businessPartner.setShowDropDownAlwaysAbove(true);

        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, Lists.newArrayList(TextProposalsUtil.getPartnerList(getContext())));
        businessPartner.setThreshold(0);
        businessPartner.setAdapter(adapter);
        businessPartner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    businessPartner.showDropDown();
                }
            }
        });
    }

    /**
     * Works like the partner field, but the list opens below the field.
     */
    private void setupPurposeTextView() {
        purpose.setShowAlways(true);
        purpose.setShowDropDownAlwaysAbove(false);

        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, Lists.newArrayList(TextProposalsUtil.getPurposeList(getContext())));
        purpose.setThreshold(0);
        purpose.setAdapter(adapter);
        purpose.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    purpose.showDropDown();
                }
            }
        });
    }

    private void setupKeyboardListener() {
        // Listens on the activity's decor view, because the keyboard changes the size of the whole
        // window and not only this fragment's view.
        final View activityRootView = this.getActivity().getWindow().getDecorView();
        keyboardListener = new KeyboardListener(getActivity(), activityRootView, this);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener sits on the activity's window, which outlives this view, so it is removed
        // here with the view.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
    }

    private void setupDropdownListTripTypesListeners() {
        setupLeftDropdownListTripTypesListener();
        setupRightDropdownListTripTypesListener();
    }

    /**
     * Records the left choice, recomputes whether any part is business, and disables that choice
     * on the right side. Example: with private on the right, picking commute on the left hides
     * partner, purpose and job.
     */
    private void setupLeftDropdownListTripTypesListener() {
        leftDropdownListTripTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedItemPositionDropdownListLeft = position;
                // Some part of the composition choice is business => display partner and purpose fields
                boolean isPartnerAndPurposeChoiceVisible = selectedItemPositionDropdownListLeft == MixedTripUtil.BUSINESS_ARRAY_POSITION || selectedItemPositionDropdownListRight == MixedTripUtil.BUSINESS_ARRAY_POSITION;
                setBusinessFieldsVisibility(isPartnerAndPurposeChoiceVisible);
                rightDropdownListArrayAdapter.setDisabledPosition(position);
                rightDropdownListArrayAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Mirror of the left listener: it records the right choice, updates the business fields and
     * disables the choice on the left side.
     */
    private void setupRightDropdownListTripTypesListener() {
        rightDropdownListTripTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedItemPositionDropdownListRight = position;
                // Some part of the composition choice is business => display partner and purpose fields
                boolean isPartnerAndPurposeChoiceVisible = selectedItemPositionDropdownListLeft == MixedTripUtil.BUSINESS_ARRAY_POSITION || selectedItemPositionDropdownListRight == MixedTripUtil.BUSINESS_ARRAY_POSITION;
                setBusinessFieldsVisibility(isPartnerAndPurposeChoiceVisible);
                leftDropdownListArrayAdapter.setDisabledPosition(position);
                leftDropdownListArrayAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The left side gets the slider value and the right side the rest of endKm minus startKm.
     * Example: startKm 1000, endKm 1025 and progress 10 give 10 km on the left and 15 km on the
     * right.
     */
    private void setupOnSeekBarChangeListener() {

        seekBarMixedTrip.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mixedTripValueLeft = progress;
                mixedTripValueRight = trip.endKm - trip.startKm - progress;

                seekBarLeftValue.setText(mixedTripValueLeft + " " + getString(R.string.km));
                seekBarRightValue.setText(mixedTripValueRight + " " + getString(R.string.km));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * A read-only trip shows its formatted distance on the button instead of a save label; gaps
     * and editable trips get their own save texts.
     */
    protected void setupSaveBtn() {
        customActionButton.setOrange(false);
        customActionButton.setIconResId(R.drawable.ic_open_trips_white);
        if (!trip.isEditable) {
            customActionButton.setMessage(DistanceUtil.getFormattedDistance(trip.distance));
        } else if (isGap) {
            customActionButton.setMessage(getString(R.string.save_gap));
        } else {
            customActionButton.setMessage(getString(R.string.save_trip));
        }
    }

    /**
     * Splits the driven distance in half and gives the spare kilometre of an odd distance to the
     * right side. Example: 25 km gives 12 on the left and 13 on the right; 24 km gives 12 and 12.
     */
    private void setUpSeekBarDefaultValues() {
        int distance = trip.endKm - trip.startKm;

        seekBarMixedTrip.setMax(distance);

        int defaultProgress;
        if ((distance % 2) == 0) {
            defaultProgress = distance / 2;
        } else {
            defaultProgress = (distance - 1) / 2;
        }
        seekBarMixedTrip.setProgress(defaultProgress);
        seekBarLeftValue.setText(defaultProgress + " " + getString(R.string.km));
        seekBarRightValue.setText((distance - defaultProgress) + " " + getString(R.string.km));
    }

    /**
     * Maps the two sides' kilometres to their types and gives zero to the third type. Example:
     * business 10 on the left and commute 15 on the right leave private, so the result is business
     * 10, private 0, commute 15.
     */
    private MixedTrip createMixedTripInstanceFromSelectedValues() {
        MixedTrip mixedTrip = new MixedTrip();

        Map<Integer, Integer> distanceByType = new HashMap<>();
        Integer TRIP_BUSINESS = MixedTripUtil.BUSINESS_ARRAY_POSITION;
        Integer TRIP_PRIVATE = MixedTripUtil.PRIVATE_ARRAY_POSITION;
        Integer TRIP_COMMUTE = MixedTripUtil.COMMUTE_ARRAY_POSITION;

        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and cannot
        // have elements removed.
        List<Integer> typeTripList = new ArrayList<>(Arrays.asList(TRIP_BUSINESS, TRIP_PRIVATE, TRIP_COMMUTE));

        // parse values based on selection they are associated with
        distanceByType.put(selectedItemPositionDropdownListLeft, mixedTripValueLeft);
        // Integer.valueOf makes remove drop the element with that value; a plain int would remove
        // by index instead.
        typeTripList.remove(Integer.valueOf(selectedItemPositionDropdownListLeft));

        distanceByType.put(selectedItemPositionDropdownListRight, mixedTripValueRight);
        typeTripList.remove(Integer.valueOf(selectedItemPositionDropdownListRight));

        // the type that was not selected gets no distance
        distanceByType.put(typeTripList.get(0), 0);
        typeTripList.remove(0);

        // All three types have an entry in the map at this point, so each getter receives a value.
        mixedTrip.setBusinessTripDistance(distanceByType.get(TRIP_BUSINESS));
        mixedTrip.setPrivateTripDistance(distanceByType.get(TRIP_PRIVATE));
        mixedTrip.setCommuteTripDistance(distanceByType.get(TRIP_COMMUTE));

        return mixedTrip;
    }

    /**
     * Accepts a new end mileage only between the trip's start mileage and the gap's original end
     * mileage. Example: with start 1200 and original end 1300, 1250 is taken, while 1100 and 1350
     * are refused with a toast. The dialog is prefilled with the current end mileage text, turned
     * back into a number.
     */
    @OnClick(R.id.edit_end_mileage)
    protected void showMileageDialog() {
        DialogUtil.showMileageCorrectionDialog(getContext(), getString(R.string.km_value), getString(R.string.enter_km),
                getString(R.string.km_value), DistanceUtil.unformatStringNumber(getContext(), kmEnd.getText().toString()),
                (dialog, endKm) -> {
                    dialog.dismiss();
                    if (endKm < trip.startKm) {
                        Toast.makeText(getContext(), getString(R.string.end_km_lower_than_start), Toast.LENGTH_LONG).show();
                    } else if (endKm > originalGapEndMileage) {
                        Toast.makeText(getContext(), getString(R.string.end_km_greater_than_limit), Toast.LENGTH_LONG).show();
                    } else {
                        trip.endKm = endKm;
                        kmEnd.setText(DistanceUtil.getFormattedDistance(endKm, getString(R.string.detail_km_arrival)));
                    }
                }
        );
    }

    /**
     * Fetches the full trip from the server, replaces the local trip and redraws the screen.
     * Missing auth is handed to RequestCodeUtil as locked credentials and nothing is requested.
     */
    private void loadDetail() {
        UserAuth userAuth = AutoLoggApplication.getAccountManager().auth(getContext());
        if (userAuth == null) {
            Log.v(TAG, "[getTripById] auth is null");
            RequestCodeUtil.handleRequest(getActivity(), RequestCodeUtil.INVALID_CREDENTIALS, RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED, getContext());
            return;
        }

        ProgressDialog progressDialog = ProgressUtil.createProgressDialog(getContext(), R.string.loading);
        progressDialog.show();

        AutoLoggApplication.api().getTripById(userAuth.userid, userAuth.token, trip.itemid, new OnLoadDetailListener<Trip>() {
            @Override
            public void onDetailLoaded(Trip trip) {
                Log.v(TAG, "[getTripById] trip: " + TripDetailFragment.this.trip.toString());

                // On success the progress dialog closes after a 500 ms delay; the error path
                // closes it at once.
                DialogUtil.delayDialogDismissal(progressDialog, 500);

                if (trip == null) {
                    // A null result keeps the data already shown, and nothing below runs.
                    return;
                }
                TripDetailFragment.this.trip = trip;
                dataLoaded = true;
                // remember the type at data load
                typeBeforeAssignment = TripDetailFragment.this.trip.typeTrip;
                // A saved split restores the slider and dropdowns; any other type gets the halfway
                // default, ready in case the user switches to mixed.
                if (TripDetailFragment.this.trip.typeTrip == TypeUtil.MIXED_TRIP) {
                    setSavedMixedTripValues();
                } else {
                    setUpSeekBarDefaultValues();
                }

                // without valid coordinates the map is hidden
                if (!isLatLngValid(new LatLng(TripDetailFragment.this.trip.startLat, TripDetailFragment.this.trip.startLng)) ||
                        !isLatLngValid(new LatLng(TripDetailFragment.this.trip.endLat, TripDetailFragment.this.trip.endLng))) {
                    // With a zero endpoint the map fragment keeps its old data, and the switch
                    // hides the map for business trips.
                    mapVisibilityState = false;
                } else {
                    mapFragment.setLocationData(TripDetailFragment.this.trip.locationList, new LatLng(TripDetailFragment.this.trip.startLat, TripDetailFragment.this.trip.startLng), new LatLng(TripDetailFragment.this.trip.endLat, TripDetailFragment.this.trip.endLng));
                }
                // showData runs again with the server data and, by now, with the real feature
                // switches from onResume.
                showData();
                showSpecificData();
                // Shows the description for the job already stored on the trip.
                loadReservationJobAndSetDescription(userAuth);
            }

            @Override
            public void onDetailDataLoadError(int code, String message, int requestCode, Throwable t) {
                Log.v(TAG, "[getTripById] failed! code " + code + ", message: " + message);
                progressDialog.dismiss();
                // handleRequest deals with the codes it knows; the toast only appears for
                // unhandled codes and while the fragment is still attached.
                if (!RequestCodeUtil.handleRequest(getActivity(), code, requestCode, getContext())
                        && getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.trip_detail_load_error), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Counts the click first, so field watchers start revalidating even when the trip turns out to
     * be read-only. Gaps are inserted and every other trip is updated.
     */
    @OnClick({R.id.action_button, R.id.action_button_small}) public void onSaveBtnClicked(View saveButton) {
        Log.v(TAG, "[onSaveBtnClicked]");

        increaseSaveBtnPressedCounter();

        if (!trip.isEditable) {
            return;
        }

        // a gap with lowered end mileage needs an adapted end time
        if (isGap) {
            if (this.trip.endKm < originalGapEndMileage) {
                // An unchanged end time cannot fit the lowered mileage, so a dialog explains the
                // problem and nothing is sent.
                if (originalGapEndTimeInMs == DateUtil.serverDateToMilliseconds(this.trip.endTime)) {
                    DialogUtil.showConfirmDialog(getContext(),
                            getString(R.string.gap_save_end_time_wrong_error_title),
                            getString(R.string.gap_save_end_time_wrong_error_message),
                            null);
                    return;
                }
            }
            insertTrip();
        } else {

            // set mixed trip values
            if (this.trip.typeTrip == TypeUtil.MIXED_TRIP) {
                // The split is only rebuilt for mixed trips; other types keep whatever mixedTrip
                // the trip already holds.
                this.trip.mixedTrip = createMixedTripInstanceFromSelectedValues();
            }

            updateTrip();
        }
    }

    @OnClick(R.id.split_connected_trip)
    public void onSplitConnectedTripClicked(View view) {
        Log.v(TAG, "[onSplitConnectedTripClicked]");
        DialogUtil.showYesNoDialog(getContext(),
                getString(R.string.trip_detail_dialog_title_split_up),
                getString(R.string.trip_detail_dialog_message_split_up),
                new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onYesClicked() {
                        // The toast below appears as soon as the request is sent, before the
                        // server has answered.
                        splitConnectedTrip();
                        Toast.makeText(getActivity(), getString(R.string.trip_detail_dialog_on_yes_clicked_toast), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNoClicked() {
                        Log.v(TAG, "[onSplitConnectedTripClicked] split up connected trip cancelled");
                    }
                });
    }

    private void splitConnectedTrip() {
        UserAuth userAuth = AutoLoggApplication.getAccountManager().auth(getContext());
        if (userAuth == null) {
            Log.v(TAG, "[splitConnectedTrip] auth is null");
            RequestCodeUtil.handleRequest(getActivity(), RequestCodeUtil.INVALID_CREDENTIALS, RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED, getContext());
            return;
        }

        // On success the calling activity receives RESULT_OK and this screen closes.
        AutoLoggApplication.api().splitConnectedTripById(userAuth.userid, userAuth.token, trip.itemid, new OnInteractListener() {
            @Override
            public void onSuccess() {
                Log.v(TAG, "[splitConnectedTrip] successful");
                // The answer can arrive after the fragment has left its activity, so the activity
                // is checked first.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(int code, String message, int requestCode, Throwable t) {
                Log.v(TAG, "[splitConnectedTrip] failed! code: " + code + ", message: " + message);
                if (!RequestCodeUtil.handleRequest(getActivity(), code, requestCode, getContext())
                        && getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.split_connected_trip_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends the edited trip after validation; validation also copies the inputs into the trip, so
     * the request carries the user's text.
     */
    private void updateTrip() {
        UserAuth userAuth = AutoLoggApplication.getAccountManager().auth(getContext());

        if (userAuth == null) {
            Log.v(TAG, "[updateTrip] auth is null");
            RequestCodeUtil.handleRequest(getActivity(), RequestCodeUtil.INVALID_CREDENTIALS, RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED, getContext());
            return;
        }

        // error indicator mechanism allows saving only if all not-nullable fields are filled in
        if (!checkForValidInputAndSetErrorIndicatorsAndAdoptValues()) {
            return;
        }

        AutoLoggApplication.api().updateTrip(userAuth.userid, userAuth.token, trip, new OnInteractListener() {
            @Override
            public void onSuccess() {
                Log.v(TAG, "[updateTrip] successful");

                // a trip that gets a type for the first time is an assignment
                if (typeBeforeAssignment == TypeUtil.OPEN && trip.typeTrip != TypeUtil.OPEN) {
                    // Only an open trip that now has a type counts as an assignment; a change
                    // between business and private does not.
                    Tracker.trackTripAssignment(trip);
                }

                // Only business trips store their partner and purpose as future proposals.
                if (trip.typeTrip == TypeUtil.BUSINESS) {
                    saveTextProposals(trip.partner, trip.purpose);
                }

                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(int code, String message, int requestCode, Throwable t) {
                Log.v(TAG, "[updateTrip] failed! code: " + code + ", message: " + message);
                if (!RequestCodeUtil.handleRequest(getActivity(), code, requestCode, getContext())
                        && getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.update_trip_failed), Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Skips storing when the fragment is detached, since TextProposalsUtil needs a context.
     */
    private void saveTextProposals(String partnerString, String purposeString) {
        if (getContext() == null) {
            return;
        }

        TextProposalsUtil.addPartner(getContext(), partnerString);
        TextProposalsUtil.addPurpose(getContext(), purposeString);
    }

    /**
     * Inserts the gap as a new trip. On success the activity closes with RC_REQUEST_GAP as its
     * result code rather than RESULT_OK.
     */
    private void insertTrip() {
        UserAuth userAuth = AutoLoggApplication.getAccountManager().auth(getContext());

        if (userAuth == null) {
            Log.v(TAG, "[insertTrip] auth is null");
            RequestCodeUtil.handleRequest(getActivity(), RequestCodeUtil.INVALID_CREDENTIALS, RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED, getContext());
            return;
        }

        // error indicator mechanism allows saving only if all not-nullable fields are filled in
        if (!checkForValidInputAndSetErrorIndicatorsAndAdoptValues()) {
            return;
        }

        AutoLoggApplication.api().insertTrip(userAuth.userid, userAuth.token, trip, new OnLoadDetailListener<Trip>() {
            @Override
            public void onDetailLoaded(Trip trip) {
                Log.v(TAG, "[insertTrip] successful");

                // Reads the trip that was sent, not the trip returned by the server, to decide
                // about proposals.
                if (TripDetailFragment.this.trip.typeTrip == TypeUtil.BUSINESS) {
                    saveTextProposals(TripDetailFragment.this.trip.partner, TripDetailFragment.this.trip.purpose);
                }

                if (getActivity() != null) {
                    getActivity().setResult(Constants.RC_REQUEST_GAP);
                    getActivity().finish();
                }
            }

            @Override
            public void onDetailDataLoadError(final int code, String message, final int requestCode, Throwable t) {
                Log.v(TAG, "[insertTrip] failed! code: " + code + ", message: " + message);
                if (!RequestCodeUtil.handleRequest(getActivity(), code, requestCode, getContext())
                        && getContext() != null) {
                     // Unconnectable trips and invalid input get their own messages; the server's
                     // message text is shown as-is in the invalid input dialog.
                     if (code == RequestCodeUtil.TRIPS_NOT_CONNECTABLE) {
                        Toast.makeText(getContext(),
                                getString(R.string.insert_trip_not_possible),
                                Toast.LENGTH_LONG).show();
                    } else if (code == RequestCodeUtil.RESPONSE_TYPE_USER_INVALID_INPUT) {
                        DialogUtil.showConfirmDialog(getContext(),
                                getString(R.string.insert_trip_invalid_dialog_title),
                                message,
                                DialogUtil.DIALOG_CLICK_LISTENER_NOOP);
                    } else {
                        Toast.makeText(getContext(), getString(R.string.insert_trip_failed), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Checks the input fields, marks the first empty required field and copies the input into the trip
     *
     * @return Whether the input is committable
     */
    private boolean checkForValidInputAndSetErrorIndicatorsAndAdoptValues() {
        // Starting address field input in error field
        if (!displayErrorIndicatorForFieldIfNecessary(startingPoint, getString(R.string.detail_empty))) {
            // Checks stop at the first empty field, so only that field gets focus and an error on
            // each save attempt.
            return false;
        }

        // End address field input in error field
        if (!displayErrorIndicatorForFieldIfNecessary(endPoint, getString(R.string.detail_empty))) {
            return false;
        }

        // A hotspot stays linked only while the address text still equals its title, ignoring
        // spaces at either end. Example: title "Office" and text " Office " keep the link; "Office
        // 2" drops it.
        if (trip.startHotspot != null && !isHotspotTitleAndTextEquals(trip.startHotspot.title, startingPoint.getText().toString())) {
            trip.startHotspot = null;
        }
        if (trip.endHotspot != null && !isHotspotTitleAndTextEquals(trip.endHotspot.title, endPoint.getText().toString())) {
            trip.endHotspot = null;
        }

        // Business trips need both partner and purpose, checked in that order.
        if (TypeUtil.isBusiness(trip.typeTrip)) {
            // Business partner field input in error field
            if (!displayErrorIndicatorForFieldIfNecessary(businessPartner, getString(R.string.detail_empty))) {
                return false;
            }

            // Purpose field input in error field
            if (!displayErrorIndicatorForFieldIfNecessary(purpose, getString(R.string.detail_empty))) {
                return false;
            }
        }

        if ( TypeUtil.isMixedTrip(trip.typeTrip) ) {
            // Some part of the composition choice is business => check if partner and purpose fields have been filled
            boolean arePartnerAndPurposeNeeded = (selectedItemPositionDropdownListLeft == MixedTripUtil.BUSINESS_ARRAY_POSITION || selectedItemPositionDropdownListRight == MixedTripUtil.BUSINESS_ARRAY_POSITION);
            if (arePartnerAndPurposeNeeded) {
                // Business partner field input in error field
                if (!displayErrorIndicatorForFieldIfNecessary(businessPartner, getString(R.string.detail_empty))) {
                    return false;
                }

                // Purpose field input in error field
                if (!displayErrorIndicatorForFieldIfNecessary(purpose, getString(R.string.detail_empty))) {
                    return false;
                }
            }
        }

        // Trip from/to field input in error field for gaps
        if (isGap) {
            // Gaps need both times, and the trip's times are rebuilt from the shown text, so what
            // is saved matches what the user sees.
            if (!displayErrorIndicatorForFieldIfNecessary(dateFrom, getString(R.string.detail_empty))) {
                return false;
            }
            if (!displayErrorIndicatorForFieldIfNecessary(dateTo, getString(R.string.detail_empty))) {
                return false;
            }
            trip.startTime = DateUtil.getIso8601Time(dateFrom.getText().toString());
            trip.endTime = DateUtil.getIso8601Time(dateTo.getText().toString());
            // A changed end mileage needs an end time before the original end. Otherwise the gap
            // cannot be filled, so saving stops with a dialog and an error on the end date.
            if (isEndMileageAdapted() && !isEndTimeAdapted()) {
                String errorText = getString(R.string.unfillable_gap_dialog_title);
                String gapIllegalText = getString(R.string.unfillable_gap_dialog_text);

                DialogUtil.showConfirmDialog(getContext(), errorText, gapIllegalText, DialogUtil.DIALOG_CLICK_LISTENER_NOOP);
                dateTo.setError(errorText);
                return false;
            } else {
                // Clears an error left over from an earlier failed attempt.
                dateTo.setError(null);
            }

        }
        // Insert accepted input values into the trip, which will be saved in the end
        trip.partner = businessPartner.getText().toString();
        trip.purpose = purpose.getText().toString();
        trip.startAddress = startingPoint.getText().toString();
        trip.endAddress = endPoint.getText().toString();
        trip.note = notes.getText().toString();
        // The values are only copied after every check has passed; a failed attempt leaves these
        // trip fields unchanged.
        trip.job = job.getText().toString();

        return true;
    }

    /**
     * If the associated field has no input, the error message is displayed.
     * @param textView
     * @param errorMessage
     * @return Whether the field has input
     */
    private boolean displayErrorIndicatorForFieldIfNecessary(TextView textView, String errorMessage) {
        // Empty means no characters at all, so a field holding only spaces passes.
        String input = textView.getText().toString();
        if (TextUtils.isEmpty(input)) {
            // Focus moves to the failing field so its error popup is visible right away.
            textView.requestFocus();
            textView.setError(errorMessage);
            return false;
        }
        textView.setError(null);
        return true;
    }

    private boolean isHotspotTitleAndTextEquals(String title, String text) {
        // Both sides are trimmed, so spaces the user adds or removes around the title do not break
        // the link.
        title = title.trim();
        text = text.trim();

        return TextUtils.equals(title, text);
    }

    private void setupToolbar() {
        customActionButton.setOrange(false);
        customActionButton.setIconResId(R.drawable.ic_open_trips_white);

        // The small action button stays hidden on this screen; only the large save button is used.
        smallActionButton.setVisibility(View.GONE);

        if (getActivity() instanceof AppCompatActivity) {
            // The collapsing toolbar is only set up when the host is an AppCompatActivity.
            new CollapsingToolbarUtils((AppCompatActivity) getActivity(), appBarLayout, collapsingToolbarLayout, getString(R.string.trip_detail_title))
                    .setupToolbar(toolbar, 1, true);
        }
    }

    /**
     * This function is to calculate the heigth we need to configure a margin at
     * the bottom
     */
    private void calculateHeight() {
        // Runs on each layout pass of the scroll container. Once the condition below holds it sets
        // showMarginView, and nothing here sets it back to false.
        scrollContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Activity activity = getActivity();
                        // Layout passes can come after the fragment has left its activity, so the
                        // pass stops there.
                        if (activity == null) {
                            return;
                        }

                        int actualHeight = scrollContainer.getMeasuredHeight();

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int screenHeight = displayMetrics.heightPixels;

                        Rect rectangle = new Rect();
                        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                        int statusBarHeight = rectangle.top;

                        int bottomNavigationBarHeight = 0;
                        TypedValue tv = new TypedValue();
                        // The action bar size attribute stands in for the bottom bar height; if
                        // the theme lacks it, the height stays zero.
                        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                            bottomNavigationBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                        }

                        Log.v(TAG, "[calculateHeight] height: " + actualHeight);
                        // remainingHeight is what the screen has left after the bottom bar and the
                        // content.
                        int remainingHeight = screenHeight - bottomNavigationBarHeight - actualHeight;

                        // marginheight between end of scrollcontainer and lower view edge
                        int marginHeight = screenHeight - actualHeight - statusBarHeight;

                        // limit of marginheight at which the margin is no longer displayed
                        int topMarginLimit = (int) getResources().getDimension(R.dimen.top_view_height);
                        Log.v(TAG, "[calculateHeight] " + remainingHeight + " > 0 && " + screenHeight + " - " + actualHeight + " = " + marginHeight + " < " + topMarginLimit
                                + " - " + bottomNavigationBarHeight + " = " + (topMarginLimit));

                        // Example: screen 1920, bottom bar 168, content 1500 and status bar 72
                        // give remaining 252 and margin 348; the spacer shows when 348 is below
                        // top_view_height.
                        if (remainingHeight > 0 && marginHeight < topMarginLimit) {
                            showMarginView = true;
                            // While the keyboard is up, the spacer is only marked as needed;
                            // onKeyboardHidden shows it later.
                            if (!isKeyboardShown) {
                                marginView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Turns the form into gap editing: type choice, partner, purpose and the map are hidden, and
     * the times and end mileage become editable through their icons and by tapping their values.
     */
    private void setupGapBehaviour() {
        gapBehaviorContainer.setVisibility(View.VISIBLE);
        tripTypeButtons.setVisibility(View.GONE);
        typeOfTripContainer.setVisibility(View.GONE);
        containerPartner.setVisibility(View.GONE);
        containerPurpose.setVisibility(View.GONE);
        mapContainer.setVisibility(View.GONE);

        editMileageIcon.setVisibility(View.VISIBLE);
        editStartDateIcon.setVisibility(View.VISIBLE);
        editEndDateIcon.setVisibility(View.VISIBLE);

        // add Listeners to allow editing
        dateFrom.setOnClickListener(view -> showDateStartPicker());
        dateTo.setOnClickListener(view -> showDateEndPicker());
        kmEnd.setOnClickListener(view -> showMileageDialog());
    }

    @OnClick(R.id.edit_end_date)
    protected void showDateEndPicker() {
        // The picker opens on the current end time and is given the original gap bounds. The
        // chosen value is checked against them again, inclusive at both ends, and anything outside
        // is refused with a toast.
        DialogUtil.showDateAndTimePicker(getContext(), this.trip.endTime, originalGapStartTimeInMs, originalGapEndTimeInMs, new DialogUtil.OnDateTimeCallbackListener() {
            @Override
            public void onDateSelected(String datetime) {
                long timeInMilliseconds = DateUtil.serverDateToMilliseconds(datetime);

                // reject times outside the original gap
                if (timeInMilliseconds < originalGapStartTimeInMs || timeInMilliseconds > originalGapEndTimeInMs) {
                    Toast.makeText(getContext(), getString(R.string.time_not_valid), Toast.LENGTH_LONG).show();
                } else {
                    // The text and the trip's end time are updated together, so later validation
                    // compares the shown value.
                    dateTo.setText(DateUtil.getDateAndTimeInHoursAndMinutes(datetime));
                    trip.endTime = DateUtil.getIso8601Time(dateTo.getText().toString());
                }
            }
        });
    }

    @OnClick(R.id.edit_start_date)
    protected void showDateStartPicker() {


        // Same rules as the end picker, applied to the start time and the dateFrom field.
        DialogUtil.showDateAndTimePicker(getContext(), this.trip.startTime, originalGapStartTimeInMs, originalGapEndTimeInMs, new DialogUtil.OnDateTimeCallbackListener() {
            @Override
            public void onDateSelected(String datetime) {
                long timeInMilliseconds = DateUtil.serverDateToMilliseconds(datetime);

                // reject times outside the original gap
                if (timeInMilliseconds < originalGapStartTimeInMs || timeInMilliseconds > originalGapEndTimeInMs) {
                    Toast.makeText(getContext(), getString(R.string.time_not_valid), Toast.LENGTH_LONG).show();
                } else {
                    dateFrom.setText(DateUtil.getDateAndTimeInHoursAndMinutes(datetime));
                    trip.startTime = DateUtil.getIso8601Time(dateFrom.getText().toString());
                }
            }
        });
    }

    @OnClick(R.id.unassign_button)
    protected void onUnassignDriverClicked() {
        Log.v(TAG, "[onUnassignDriverClicked]");
        DialogUtil.showYesNoDialog(getContext(),
                getString(R.string.trip_detail_dialog_title_unassign_driver_id),
                getString(R.string.trip_detail_dialog_message_unassign_driver_id),
                new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onYesClicked() {
                        unassignDriverId();
                    }

                    @Override
                    public void onNoClicked() {
                        Log.v(TAG, "[onUnassignDriverClicked] unassign driver cancelled");
                    }
                });
    }

    private void unassignDriverId() {
        UserAuth userAuth = AutoLoggApplication.getAccountManager().auth(getContext());
        if (userAuth == null) {
            Log.v(TAG, "[unassignDriverId] auth is null");
            RequestCodeUtil.handleRequest(getActivity(), RequestCodeUtil.INVALID_CREDENTIALS, RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED, getContext());
            return;
        }
        List<TripDriverUserIdAssignment> listAssignments = new LinkedList<>();
        // The single assignment carries a null driver id for this trip, which asks the server to
        // unassign the driver.
        listAssignments.add(new TripDriverUserIdAssignment(trip.itemid, null));
        AutoLoggApplication.api().assignDriverUserIds(userAuth.userid, userAuth.token, listAssignments, new OnInteractListener() {

            @Override
            public void onSuccess() {
                Log.v(TAG, "[unassignDriverId] successful");
                if (getActivity() != null) {
                    // Confirms success with a toast, then closes with RESULT_OK, but only while an
                    // activity is still attached.
                    Toast.makeText(getActivity(), getString(R.string.trip_detail_dialog_on_yes_success_unassign_driver_id), Toast.LENGTH_SHORT).show();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(int code, String message, int requestCode, Throwable t) {
                Log.v(TAG, "[unassignDriverId] failed! code: " + code + ", message: " + message);
                boolean handled = RequestCodeUtil.handleRequest(getActivity(), code, requestCode, getContext());
                if (!handled && getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.trip_detail_dialog_on_yes_failed_unassign_driver_id), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void showSingleTripOrConnectedTripsDurationData() {
        // Trips with connected parts list each part's duration; other trips show a single date and
        // time range.
        if (trip.hasConnectedTrips) {
            showConnectedTripsDurationData();
        } else {
            showSingleTripDurationData();
        }
    }

    private void showConnectedTripsDurationData() {
        durationSingleTripContainer.setVisibility(View.GONE);
        gapBehaviorContainer.setVisibility(View.GONE);

        // A new adapter is built on each call with this fragment as its listener, so row taps
        // reach onTripDetailConnectedTripClicked.
        tripsDurationAdapter = new TripsDurationAdapter(this);
        recyclerViewTripsDuration.setAdapter(tripsDurationAdapter);

        tripsDurationAdapter.setData(trip.connectedTripList);
    }

    private void showSingleTripDurationData() {
        connectedTripsFramelayout.setVisibility(View.GONE);
        gapBehaviorContainer.setVisibility(View.GONE);

        // The date comes from the start time; the time range runs from the start to the end time.
        dateSingleTrip.setText(DateUtil.getFormattedDate(trip.startTime) + ", ");
        durationSingleTrip.setText(DateUtil.getTimeInHoursAndMinutes(trip.startTime) + " - " + DateUtil.getTimeInHoursAndMinutes(trip.endTime));
    }

    /**
     * Applies the trip state to the layout. Each visibility is set explicitly, since the method
     * runs again after loading and after every type click. Connected trips get a read-only view
     * and return early; otherwise editability, type, feature switches and gap state are applied in
     * turn, and the type buttons are wired at the end.
     */
    private void showData() {
        // Setup the save button style
        setupSaveBtn();

        // The early return also skips the hotspot names, the map details and the type button
        // listeners.
        if (trip.isConnected) {
            mixedTripContainer.setVisibility(View.GONE);
            tripTypeButtons.setVisibility(View.GONE);
            typeOfTripContainer.setVisibility(View.GONE);
            containerPartner.setVisibility(View.GONE);
            containerPurpose.setVisibility(View.GONE);
            containerNote.setVisibility(View.GONE);
            mapContainer.setVisibility(View.GONE);
            customActionButton.setVisibility(View.GONE);

            // Removing the key listener stops typing into the addresses while the fields
            // themselves stay enabled.
            startingPoint.setKeyListener(null);
            endPoint.setKeyListener(null);
            startingHotspot.setVisibility(View.GONE);
            endHotspot.setVisibility(View.GONE);

            showSingleTripDurationData();

            kmStart.setText(DistanceUtil.getFormattedDistance(trip.startKm, getString(R.string.detail_km_departure)));
            kmEnd.setText(DistanceUtil.getFormattedDistance(trip.endKm, getString(R.string.detail_km_arrival)));

            return;
        }

        Log.v(TAG, "[showData] editable: " + trip.isEditable + " - last edit: " + trip.lastEdit);
        if (trip.isEditable) {
            businessPartner.setEnabled(true);
            purpose.setEnabled(true);
            job.setEnabled(true);
            startingPoint.setEnabled(true);
            endPoint.setEnabled(true);
            notes.setEnabled(true);
            tripTypeButtons.setEnabled(true);
        } else {
            businessPartner.setEnabled(false);
            purpose.setEnabled(false);
            job.setEnabled(false);
            startingPoint.setEnabled(false);
            endPoint.setEnabled(false);
            notes.setEnabled(false);

            // show type trip as text
            typeOfTrip.setVisibility(View.VISIBLE);
            // hide other info
            mixedTripContainer.setVisibility(View.GONE);
            tripTypeButtons.setVisibility(View.GONE);

            // Read-only trips cannot be split, so the split button is disabled as well as hidden.
            splitConnectedTripButton.setEnabled(false);
            splitConnectedTripButton.setVisibility(View.GONE);
        }

        // if it's no gap and the type is UNSPECIFIED, we set it to BUSINESS
        if (!isGap && !TypeUtil.isSpecified(trip.typeTrip)) {
            trip.typeTrip = TypeUtil.BUSINESS;
            // Only the selected state is set here; the switch below also marks the business button
            // as checked.
            businessTypeButton.setSelected(true);
        }

        // hide the type specific containers for unspecified trips
        if (!TypeUtil.isSpecified(trip.typeTrip)) {
            typeOfTripContainer.setVisibility(View.GONE);
            mixedTripContainer.setVisibility(View.GONE);
            containerPartner.setVisibility(View.GONE);
            containerPurpose.setVisibility(View.GONE);
            mapContainer.setVisibility(View.GONE);
        } else {
            // show business, private or mixed trip layout
            if (TypeUtil.isBusiness(trip.typeTrip)) {
                mixedTripContainer.setVisibility(View.GONE);
                containerPartner.setVisibility(View.VISIBLE);
                containerPurpose.setVisibility(View.VISIBLE);
                containerStart.setVisibility(View.VISIBLE);
                containerEnd.setVisibility(View.VISIBLE);
                // check if the trip is manually inserted
                if (!trip.isManuallyInserted) {
                    if (mapVisibilityState) {
                        mapContainer.setVisibility(View.VISIBLE);
                        marginView.setVisibility(View.GONE);
                        manualEntry.setVisibility(View.GONE);
                    } else {
                        mapContainer.setVisibility(View.GONE);
                    }
                } else { //trip is manually inserted
                    mapContainer.setVisibility(View.GONE);
                    manualEntry.setVisibility(View.VISIBLE);

                }
            } else if (TypeUtil.isPrivate(trip.typeTrip)) {
                // Stores the plain PRIVATE value, so the switch below finds its case.
                trip.typeTrip = TypeUtil.PRIVATE;

                mixedTripContainer.setVisibility(View.GONE);
                containerStart.setVisibility(View.VISIBLE);
                containerEnd.setVisibility(View.VISIBLE);
                containerPartner.setVisibility(View.GONE);
                containerPurpose.setVisibility(View.GONE);
                mapContainer.setVisibility(View.GONE);
                manualEntry.setVisibility(View.GONE);

            } else {
                // Every specified type that is neither business nor private is stored as
                // MIXED_TRIP.
                trip.typeTrip = TypeUtil.MIXED_TRIP;

                mixedTripContainer.setVisibility(View.VISIBLE);

                // determine visibility of partner and purpose fields
                boolean isPartnerAndPurposeChoiceVisible = selectedItemPositionDropdownListLeft == MixedTripUtil.BUSINESS_ARRAY_POSITION || selectedItemPositionDropdownListRight == MixedTripUtil.BUSINESS_ARRAY_POSITION;
                // Partner and purpose only appear when one of the two parts is business; the job
                // field follows them through setBusinessFieldsVisibility.
                setBusinessFieldsVisibility(isPartnerAndPurposeChoiceVisible);

                mapContainer.setVisibility(View.GONE);
            }
        }

        // show or hide the unassign driver userId button
        if (unassignDriverIdButtonFeatureIsActive && !trip.isConnected && !isGap && trip.isEditable) {
            // The unassign button needs the feature, an editable trip, and neither a connected
            // trip nor a gap.
            unassignDriverUserIdContainer.setVisibility(View.VISIBLE);
        } else {
            unassignDriverUserIdContainer.setVisibility(View.GONE);
        }

        // show or hide the model info view
        if (showModelInfo) {
            modelInfoContainer.setVisibility(View.VISIBLE);
        } else {
            modelInfoContainer.setVisibility(View.GONE);
        }

        // The job field belongs to business and mixed trips; setJobVisibility still hides it when
        // the job feature is off.
        if (TypeUtil.isSpecified(trip.typeTrip) && (TypeUtil.isBusiness(trip.typeTrip) || TypeUtil.isMixedTrip(trip.typeTrip))) {
            setJobVisibility(true);
        } else {
            setJobVisibility(false);
        }

        switch (trip.typeTrip) {
            case TypeUtil.BUSINESS:
                businessTypeButton.setChecked(true);
                businessTypeButton.setSelected(true);
                typeOfTrip.setVisibility(View.GONE);
                if (!trip.isEditable) {
                    typeOfTrip.setText(getString(R.string.trip_detail_business));
                    typeOfTrip.setVisibility(View.VISIBLE);
                }
                break;
            case TypeUtil.PRIVATE:
                privateTypeButton.setSelected(true);
                privateTypeButton.setChecked(true);
                typeOfTrip.setVisibility(View.GONE);
                if (!trip.isEditable) {
                    typeOfTrip.setText(getString(R.string.trip_detail_private));
                    typeOfTrip.setVisibility(View.VISIBLE);
                }
                break;
            case TypeUtil.MIXED_TRIP:
                mixedTypeButton.setSelected(true);
                mixedTypeButton.setChecked(true);
                typeOfTrip.setVisibility(View.GONE);

                // Read-only mixed trips show a text summary instead of the slider, using the
                // values the seek bar listener wrote. Example: 10 km on the left as business and
                // 15 km on the right as private fill the string with 10, business, 15 and private.
                if (!trip.isEditable && dataLoaded) {

                    Map<Integer, String> map = new HashMap<>();
                    map.put(MixedTripUtil.BUSINESS_ARRAY_POSITION, getString(R.string.trip_detail_type_business));
                    map.put(MixedTripUtil.PRIVATE_ARRAY_POSITION, getString(R.string.trip_detail_type_private));
                    map.put(MixedTripUtil.COMMUTE_ARRAY_POSITION, getString(R.string.trip_detail_type_commute));

                    String formattedMixedTrip = getString(R.string.mixed_trip_type_with_values,
                            mixedTripValueLeft,
                            map.get(selectedItemPositionDropdownListLeft),
                            mixedTripValueRight,
                            map.get(selectedItemPositionDropdownListRight));

                    mixedTripContainer.setVisibility(View.GONE);

                    typeOfTrip.setText(formattedMixedTrip);
                    typeOfTrip.setVisibility(View.VISIBLE);
                }

                break;
        }

        // it's a gap, so we want to display the start and end time
        if (isGap) {
            connectedTripsFramelayout.setVisibility(View.GONE);
            durationSingleTripContainer.setVisibility(View.GONE);

            // Empty times leave the fields blank, so validation asks for them on save.
            if (!TextUtils.isEmpty(trip.startTime)) {
                dateFrom.setText(DateUtil.getDateAndTimeInHoursAndMinutes(trip.startTime));
            }
            if (!TextUtils.isEmpty(trip.endTime)) {
                dateTo.setText(DateUtil.getDateAndTimeInHoursAndMinutes(trip.endTime));
            }

        } else {
            // Outside gaps the duration block replaces the editable time fields.
            showSingleTripOrConnectedTripsDurationData();
        }

        kmStart.setText(DistanceUtil.getFormattedDistance(trip.startKm, getString(R.string.detail_km_departure)));
        kmEnd.setText(DistanceUtil.getFormattedDistance(trip.endKm, getString(R.string.detail_km_arrival)));

        // if there is a HotSpot, replace the address with the title of the hotspot
        replaceStartAddressWithTitleOfHotspot(trip.startHotspot);
        replaceEndAddressWithTitleOfHotspot(trip.endHotspot);

        LatLng startLatLng = new LatLng(trip.startLat, trip.startLng);
        LatLng endLatLng = new LatLng(trip.endLat, trip.endLng);
        // Zero coordinates turn off the map flag instead of drawing a route to the origin point.
        if (!isLatLngValid(startLatLng) || !isLatLngValid(endLatLng)) {
            mapVisibilityState = false;
        } else {
            mapFragment.addDetailsToMap();
        }

        // switch the trip type on button click
        businessTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click only changes the type and reruns showData, which redraws the whole
                // form for the new type.
                trip.typeTrip = TypeUtil.BUSINESS;
                showData();
            }
        });

        privateTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trip.typeTrip = TypeUtil.PRIVATE;
                showData();
            }
        });

        mixedTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trip.typeTrip = TypeUtil.MIXED_TRIP;
                showData();
            }
        });
    }

    /**
     * set the visibility of the job text view
     * @param visible
     *      true if visible
     *      false if invisible
     */
    private void setJobVisibility(boolean visible) {
        // The job feature switch wins over the requested visibility.
        if (showJobIsActive && visible) {
            containerJob.setVisibility(View.VISIBLE);
        } else {
            containerJob.setVisibility(View.GONE);
        }
    }

    /**
     * set the visibility of the partner and purpose text view
     * @param visible
     *      true if visible
     *      false if invisible
     */
    private void setBusinessFieldsVisibility(boolean visible) {
        // The job field shows and hides together with partner and purpose.
        if (visible) {
            containerPartner.setVisibility(View.VISIBLE);
            containerPurpose.setVisibility(View.VISIBLE);
            setJobVisibility(true);
        } else {
            containerPartner.setVisibility(View.GONE);
            containerPurpose.setVisibility(View.GONE);
            setJobVisibility(false);
        }
    }

    /**
     * Copies the trip's text values into the inputs; hotspot titles from showData may replace the
     * addresses afterwards.
     */
    private void showSpecificData() {
        purpose.setText(trip.purpose);
        businessPartner.setText(trip.partner);
        startingPoint.setText(trip.startAddress);
        endPoint.setText(trip.endAddress);
        notes.setText(trip.note);
        job.setText(trip.job);

        // Falls back to the vehicle id when the plate is null or empty.
        modelInfo.setText(trip.activeModelPlate == null || trip.activeModelPlate.equals("") ? String.valueOf(trip.getVehicleId()) : trip.activeModelPlate);
    }

    /**
     * Display the hotspot page at start point
     */
    @OnClick(R.id.starting_hotspot)
    public void onClickedAddStartHotspot() {
        // Marks the start end before launching, so the result replaces the start address.
        isStart = true;

        Intent intent = new Intent(getActivity(), HotspotsActivity.class);
        intent.putExtra(Constants.KEY_EXTRA_FRAGMENT, HotspotSelectionFragment.class.getSimpleName());
        // The hotspot screen is seeded with the trip's start address and coordinates.
        intent.putExtra(Constants.KEY_HOTSPOT, Hotspot.create(trip.startAddress, trip.startLat, trip.startLng));
        startActivityForResult(intent, Constants.RC_CREATE_HOTSPOT);
    }

    /**
     * Display the hotspot page at end point
     */
    @OnClick(R.id.end_hotspot)
    public void onClickedAddEndHotspot() {
        // Marks the end side, so the result replaces the end address.
        isStart = false;

        Intent intent = new Intent(getActivity(), HotspotsActivity.class);
        intent.putExtra(Constants.KEY_EXTRA_FRAGMENT, HotspotSelectionFragment.class.getSimpleName());
        intent.putExtra(Constants.KEY_HOTSPOT, Hotspot.create(trip.endAddress, trip.endLat, trip.endLng));
        startActivityForResult(intent, Constants.RC_CREATE_HOTSPOT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed selection with data changes an address; cancelling keeps the text as it
        // was.
        if (requestCode == Constants.RC_CREATE_HOTSPOT && resultCode == Activity.RESULT_OK && data != null) {
            Hotspot savedHotspot = (Hotspot) data.getSerializableExtra(Constants.KEY_ADDED_HOTSPOT);

            if (isStart) {
                replaceStartAddressWithTitleOfHotspot(savedHotspot);
            } else {
                replaceEndAddressWithTitleOfHotspot(savedHotspot);
            }
        }
    }

    /**
     * Lifts the whole layout by the keyboard's bottom border and hides the spacer, so the spacer
     * takes no room above the keyboard.
     */
    @Override
    public void onKeyboardShown(int bottomBorderOfKeyboard, int keyboardHeight) {
        // triggered when the keyboard is shown
        FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams) rootContainer
                .getLayoutParams();
        lparams.bottomMargin = bottomBorderOfKeyboard;
        rootContainer.setLayoutParams(lparams);
        marginView.setVisibility(View.GONE);

        isKeyboardShown = true;
    }

    @Override
    public void onKeyboardHidden() {
        // triggered when the keyboard is hidden
        isKeyboardShown = false;
        FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams) rootContainer
                .getLayoutParams();
        lparams.bottomMargin = 0;
        rootContainer.setLayoutParams(lparams);

        // The app bar is expanded again so the header returns after typing.
        appBarLayout.setExpanded(true);

        // The spacer only returns when the map is hidden and the layout pass found it necessary.
        if (mapContainer.getVisibility() == View.GONE && showMarginView) {
            marginView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set the start address with the title of the passed hotspot object
     *
     * @param hotspot when the hotspot is not null -> marks start address as hotspot
     */
    private void replaceStartAddressWithTitleOfHotspot(Hotspot hotspot) {
        if (hotspot != null) {
            startingPoint.setText(hotspot.title);
            // The trip keeps the hotspot, so validation can later check that the address text
            // still equals its title.
            trip.startHotspot = hotspot;
        }
    }

    /**
     * Set the end address with the title of the passed hotspot object
     *
     * @param hotspot when the hotspot is not null -> marks end address as hotspot
     */
    private void replaceEndAddressWithTitleOfHotspot(Hotspot hotspot) {
        if (hotspot != null) {
            endPoint.setText(hotspot.title);
            // Same as the start side, for the end address and end hotspot.
            trip.endHotspot = hotspot;

        }
    }

    /**
     * Counts a click on the save button.
     */
    private void increaseSaveBtnPressedCounter() {
        saveBtnPressedCounter++;
    }

    /**
     * @return Whether the save button has been pressed at least once.
     */
    private boolean hasSaveBtnBeenPressedAtLeastOnce() {
        // The field watchers read this to stay quiet until the first save attempt.
        return saveBtnPressedCounter > 0;
    }

    /**
     * compares the original gap end mileage with the new mileage.
     *
     * @return boolean  true if the value has been changed
     */
    private boolean isEndMileageAdapted() {
        // Any difference counts, but the mileage dialog only lets the value go down.
        return originalGapEndMileage != trip.endKm;
    }

    /**
     * compares the original gap end time with the new end time
     *
     * @return boolean  true if the end time has been moved before the original one
     */
    private boolean isEndTimeAdapted() {
        // A zero original end time makes this false; otherwise only an end time strictly before
        // the original counts as adapted.
        return originalGapEndTimeInMs > 0 && originalGapEndTimeInMs > DateUtil.serverDateToMilliseconds(trip.endTime);
    }

    private boolean isLatLngValid(LatLng location) {
        // Only the exact point (0, 0) counts as missing; (0, 8.5) is accepted.
        return (location.latitude != 0 || location.longitude != 0);
    }

    private void loadReservationJobAndSetDescription(UserAuth userAuth) {
        String sourceId = this.job.getText().toString();
        // Empty job text hides the description without sending a request.
        if(sourceId != null && !sourceId.equals("")) {
            AutoLoggApplication.api().getReservationJobsBySourceId(userAuth.userid, userAuth.token, sourceId, new OnLoadListDataListener<ReservationJobDto>() {

                @Override
                public void onDataLoaded(List<ReservationJobDto> list, boolean isPartialList) {
                    reservationJobDtos = list;
                    if(reservationJobDtos != null && !reservationJobDtos.isEmpty()) {
                        // Only the first match's description is shown; an empty result shows the
                        // fallback text instead.
                        jobDescription.setText(reservationJobDtos.get(0).description);
                    } else {
                        jobDescription.setText(R.string.trip_detail_no_job_description);
                    }

                    jobDescription.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDataLoadError(int code, String message, int requestCode, Throwable t) {
                    // A failed lookup shows the same fallback text as an empty result.
                    jobDescription.setText(R.string.trip_detail_no_job_description);
                    jobDescription.setVisibility(View.VISIBLE);
                }
            });
        } else {
            jobDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Watches edit text for change of text and updates the error indicator afterwards
     */
    private class DetailEditedWatcher implements TextWatcher {
        /**
         * The watched field and its text when the watcher was created, used as the baseline for
         * later changes.
         */
        private final EditText editText;
        private final String initialTextValue;

        public DetailEditedWatcher(EditText editTextToWatch) {
            this.editText = editTextToWatch;
            // Captured when the watcher is constructed, before the user has typed anything.
            this.initialTextValue = editTextToWatch.getText().toString();
        }

        @Override
        public void afterTextChanged(Editable es) {
            Log.d(TAG, "[textChange] afterTextChanged " + es);
            // Revalidates only once the text differs from its baseline and a save has been tried.
            // Example: clearing the end address after a failed save shows the empty error, and
            // typing an address back clears it.
            boolean isChangedAfterSaveBtnPressed = !initialTextValue.equals(editText.getText().toString())
                    && hasSaveBtnBeenPressedAtLeastOnce();
            if (isChangedAfterSaveBtnPressed) {
                displayErrorIndicatorForFieldIfNecessary(editText, getString(R.string.detail_empty));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

}
