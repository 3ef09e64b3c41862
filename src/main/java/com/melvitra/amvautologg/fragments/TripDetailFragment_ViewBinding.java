/*
 * Binds TripDetailFragment to its inflated layout and releases it again. The constructor looks up
 * each view under source by resource id and stores it in the matching fragment field. It also
 * attaches click listeners and one text watcher that forward events to fragment methods. unbind
 * works in reverse: it nulls every fragment field, then detaches the listeners from the views this
 * object kept for that purpose. The constructor must run on a fully inflated hierarchy, and unbind
 * may succeed only once per binding.
 */
package com.melvitra.amvautologg.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.widgets.CustomActionButton;
import com.melvitra.amvautologg.widgets.textviews.AutoCompleteTextViewRegular;

/**
 * As an Unbinder, the fragment or its holder can keep this instance and call unbind when the view
 * hierarchy goes away, releasing every bound reference in one call.
 */
public class TripDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and uses that null as its
   * marker that the bindings were already cleared.
   */
  private TripDetailFragment target;

  /**
   * Views that carry a listener are also kept here, apart from the fragment's fields, so unbind
   * can still reach them to detach listeners after it has nulled those fields.
   */
  private View actionButtonView;

  private View smallActionButtonView;

  private View startingHotspotView;

  private View endHotspotView;

  private View splitConnectedTripView;

  private View jobView;

  /**
   * Kept because removeTextChangedListener only removes the exact watcher instance that was added,
   * so unbind needs this same object.
   */
  private TextWatcher jobTextWatcher;

  private View unassignDriverView;

  private View editMileageIconView;

  private View editStartDateIconView;

  private View editEndDateIconView;

  /**
   * Precondition: source must contain every id used below. Utils.findRequiredView throws
   * IllegalStateException, with the quoted description in its message, when an id is missing, and
   * the cast helpers throw when a view has the wrong type. Renaming an id or changing a widget
   * class in the layout therefore fails here at bind time. target is final so the anonymous
   * listeners can capture it; they keep calling the fragment until unbind detaches them.
   */
  public TripDetailFragment_ViewBinding(final TripDetailFragment target, View source) {
    this.target = target;

    target.rootContainer = Utils.findRequiredView(source, R.id.root, "field 'rootContainer'");
    View view;
    // The description names both the field and the handler method, so a missing-view error points
    // at everything that depends on this id.
    view = Utils.findRequiredView(source, R.id.action_button, "field 'customActionButton' and method 'onSaveBtnClicked'");
    target.customActionButton = Utils.castView(view, R.id.action_button, "field 'customActionButton'", CustomActionButton.class);
    actionButtonView = view;
    // DebouncingOnClickListener routes clicks through doClick and suppresses rapid repeated
    // clicks, which guards the save handler against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveBtnClicked(p0);
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Both the large and the small action button call onSaveBtnClicked with the clicked view as
    // its argument, so the fragment can tell which button was used if it needs to.
    view = Utils.findRequiredView(source, R.id.action_button_small, "field 'smallActionButton' and method 'onSaveBtnClicked'");
    target.smallActionButton = Utils.castView(view, R.id.action_button_small, "field 'smallActionButton'", ImageView.class);
    smallActionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveBtnClicked(p0);
      }
    });
    target.typeOfTripContainer = Utils.findRequiredView(source, R.id.type_container, "field 'typeOfTripContainer'");
    target.typeOfTrip = Utils.findRequiredViewAsType(source, R.id.type_of_trip, "field 'typeOfTrip'", TextView.class);
    target.mixedTripContainer = Utils.findRequiredView(source, R.id.mixed_trip_container, "field 'mixedTripContainer'");
    target.containerPartner = Utils.findRequiredView(source, R.id.partner_container, "field 'containerPartner'");
    target.businessPartner = Utils.findRequiredViewAsType(source, R.id.business_partner, "field 'businessPartner'", AutoCompleteTextViewRegular.class);
    target.containerPurpose = Utils.findRequiredView(source, R.id.purpose_container, "field 'containerPurpose'");
    target.purpose = Utils.findRequiredViewAsType(source, R.id.purpose, "field 'purpose'", AutoCompleteTextViewRegular.class);
    target.containerStart = Utils.findRequiredView(source, R.id.starting_container, "field 'containerStart'");
    target.startingPoint = Utils.findRequiredViewAsType(source, R.id.starting_point, "field 'startingPoint'", EditText.class);
    target.containerEnd = Utils.findRequiredView(source, R.id.end_container, "field 'containerEnd'");
    target.endPoint = Utils.findRequiredViewAsType(source, R.id.end_point, "field 'endPoint'", EditText.class);
    // The two hotspot handlers take no arguments, so the clicked view is not passed on; start and
    // end are told apart only by which method is called.
    view = Utils.findRequiredView(source, R.id.starting_hotspot, "field 'startingHotspot' and method 'onClickedAddStartHotspot'");
    target.startingHotspot = Utils.castView(view, R.id.starting_hotspot, "field 'startingHotspot'", ImageView.class);
    startingHotspotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedAddStartHotspot();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_hotspot, "field 'endHotspot' and method 'onClickedAddEndHotspot'");
    target.endHotspot = Utils.castView(view, R.id.end_hotspot, "field 'endHotspot'", ImageView.class);
    endHotspotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedAddEndHotspot();
      }
    });
    target.durationSingleTripContainer = Utils.findRequiredView(source, R.id.duration_single_trip_container, "field 'durationSingleTripContainer'");
    target.durationSingleTrip = Utils.findRequiredViewAsType(source, R.id.duration_single_trip, "field 'durationSingleTrip'", TextView.class);
    target.dateSingleTrip = Utils.findRequiredViewAsType(source, R.id.date_single_trip, "field 'dateSingleTrip'", TextView.class);
    target.connectedTripsFramelayout = Utils.findRequiredView(source, R.id.connected_trips_framelayout, "field 'connectedTripsFramelayout'");
    target.gapBehaviorContainer = Utils.findRequiredView(source, R.id.gap_behavior_container, "field 'gapBehaviorContainer'");
    target.dateFrom = Utils.findRequiredViewAsType(source, R.id.date_from, "field 'dateFrom'", TextView.class);
    target.dateTo = Utils.findRequiredViewAsType(source, R.id.date_to, "field 'dateTo'", TextView.class);
    // Unlike the hotspot handlers, onSplitConnectedTripClicked receives the clicked view.
    view = Utils.findRequiredView(source, R.id.split_connected_trip, "field 'splitConnectedTripButton' and method 'onSplitConnectedTripClicked'");
    target.splitConnectedTripButton = Utils.castView(view, R.id.split_connected_trip, "field 'splitConnectedTripButton'", ImageView.class);
    splitConnectedTripView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSplitConnectedTripClicked(p0);
      }
    });
    target.kmStart = Utils.findRequiredViewAsType(source, R.id.km_start, "field 'kmStart'", TextView.class);
    target.kmEnd = Utils.findRequiredViewAsType(source, R.id.km_end, "field 'kmEnd'", TextView.class);
    target.containerJob = Utils.findRequiredView(source, R.id.job_container, "field 'containerJob'");
    // This lookup binds both a field and a text watcher, so the job view must be a TextView
    // subclass; the castView just below enforces AutoCompleteTextViewRegular.
    view = Utils.findRequiredView(source, R.id.job, "field 'job' and method 'clearJobDescription'");
    target.job = Utils.castView(view, R.id.job, "field 'job'", AutoCompleteTextViewRegular.class);
    jobView = view;
    // Only onTextChanged does work. It fires on every change to the text, including text set from
    // code, so filling the job field programmatically also calls clearJobDescription. The other
    // two callbacks are required by the interface and left empty.
    jobTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.clearJobDescription();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(jobTextWatcher);
    target.jobDescription = Utils.findRequiredViewAsType(source, R.id.job_description, "field 'jobDescription'", TextView.class);
    target.containerNote = Utils.findRequiredView(source, R.id.note_container, "field 'containerNote'");
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditText.class);
    target.mapContainer = Utils.findRequiredView(source, R.id.map_container, "field 'mapContainer'");
    target.marginView = Utils.findRequiredView(source, R.id.margin_view, "field 'marginView'");
    target.scrollContainer = Utils.findRequiredView(source, R.id.scroll_container, "field 'scrollContainer'");
    target.manualEntry = Utils.findRequiredViewAsType(source, R.id.manual_entry, "field 'manualEntry'", TextView.class);
    target.infoHudFive = Utils.findRequiredView(source, R.id.info_hud_five, "field 'infoHudFive'");
    target.anchorFive = Utils.findRequiredView(source, R.id.info_hud_five_anchor, "field 'anchorFive'");
    target.connectedTripsContainer = Utils.findRequiredView(source, R.id.connected_trips_container, "field 'connectedTripsContainer'");
    target.seekBarMixedTrip = Utils.findRequiredViewAsType(source, R.id.seekbar_mixed_trip, "field 'seekBarMixedTrip'", SeekBar.class);
    target.seekBarLeftValue = Utils.findRequiredViewAsType(source, R.id.seekbar_left_value, "field 'seekBarLeftValue'", TextView.class);
    target.seekBarRightValue = Utils.findRequiredViewAsType(source, R.id.seekbar_right_value, "field 'seekBarRightValue'", TextView.class);
    // The toggle group and its three buttons are bound separately, so the fragment can address the
    // group and each trip-type button directly.
    target.tripTypeButtons = Utils.findRequiredViewAsType(source, R.id.trip_type_buttons, "field 'tripTypeButtons'", MaterialButtonToggleGroup.class);
    target.businessTypeButton = Utils.findRequiredViewAsType(source, R.id.business_type_button, "field 'businessTypeButton'", MaterialButton.class);
    target.privateTypeButton = Utils.findRequiredViewAsType(source, R.id.private_type_button, "field 'privateTypeButton'", MaterialButton.class);
    target.mixedTypeButton = Utils.findRequiredViewAsType(source, R.id.mixed_type_button, "field 'mixedTypeButton'", MaterialButton.class);
    // Typed as LinearLayout, so the layout must declare this container with that class or a
    // subclass.
    target.unassignDriverUserIdContainer = Utils.findRequiredViewAsType(source, R.id.unassign_driver_container, "field 'unassignDriverUserIdContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.unassign_button, "field 'unassignDriverUserIdButton' and method 'onUnassignDriverClicked'");
    target.unassignDriverUserIdButton = Utils.castView(view, R.id.unassign_button, "field 'unassignDriverUserIdButton'", MaterialButton.class);
    unassignDriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnassignDriverClicked();
      }
    });
    target.leftDropdownListTripTypes = Utils.findRequiredViewAsType(source, R.id.left_dropdown_list_trip_types, "field 'leftDropdownListTripTypes'", AutoCompleteTextView.class);
    target.rightDropdownListTripTypes = Utils.findRequiredViewAsType(source, R.id.right_dropdown_list_trip_types, "field 'rightDropdownListTripTypes'", AutoCompleteTextView.class);
    target.recyclerViewTripsDuration = Utils.findRequiredViewAsType(source, R.id.recycler_duration, "field 'recyclerViewTripsDuration'", RecyclerView.class);
    // The three edit icons are stored as plain View with no cast, so the layout may use any widget
    // type for them. Only click handling is wired.
    view = Utils.findRequiredView(source, R.id.edit_end_mileage, "field 'editMileageIcon' and method 'showMileageDialog'");
    target.editMileageIcon = view;
    editMileageIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMileageDialog();
      }
    });
    // The start-date and end-date icons use separate handlers, showDateStartPicker and
    // showDateEndPicker, instead of one method that receives the view.
    view = Utils.findRequiredView(source, R.id.edit_start_date, "field 'editStartDateIcon' and method 'showDateStartPicker'");
    target.editStartDateIcon = view;
    editStartDateIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDateStartPicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_end_date, "field 'editEndDateIcon' and method 'showDateEndPicker'");
    target.editEndDateIcon = view;
    editEndDateIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDateEndPicker();
      }
    });
    // The model info container and its text are the last bindings; any further view added to the
    // fragment must also be cleared in unbind.
    target.modelInfoContainer = Utils.findRequiredViewAsType(source, R.id.trip_detail_model_info_container, "field 'modelInfoContainer'", LinearLayout.class);
    target.modelInfo = Utils.findRequiredViewAsType(source, R.id.trip_detail_model_info_view, "field 'modelInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local and then set to null before any clearing. A second call
    // therefore throws IllegalStateException instead of touching views that were already released.
    TripDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment no longer holds any view. Fragment code that reads
    // these fields after unbind sees null and must check for it.
    target.rootContainer = null;
    target.customActionButton = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.smallActionButton = null;
    target.typeOfTripContainer = null;
    target.typeOfTrip = null;
    target.mixedTripContainer = null;
    target.containerPartner = null;
    target.businessPartner = null;
    target.containerPurpose = null;
    target.purpose = null;
    target.containerStart = null;
    target.startingPoint = null;
    target.containerEnd = null;
    target.endPoint = null;
    target.startingHotspot = null;
    target.endHotspot = null;
    target.durationSingleTripContainer = null;
    target.durationSingleTrip = null;
    target.dateSingleTrip = null;
    target.connectedTripsFramelayout = null;
    target.gapBehaviorContainer = null;
    target.dateFrom = null;
    target.dateTo = null;
    target.splitConnectedTripButton = null;
    target.kmStart = null;
    target.kmEnd = null;
    target.containerJob = null;
    target.job = null;
    target.jobDescription = null;
    target.containerNote = null;
    target.notes = null;
    target.mapContainer = null;
    target.marginView = null;
    target.scrollContainer = null;
    target.manualEntry = null;
    target.infoHudFive = null;
    target.anchorFive = null;
    target.connectedTripsContainer = null;
    target.seekBarMixedTrip = null;
    target.seekBarLeftValue = null;
    target.seekBarRightValue = null;
    target.tripTypeButtons = null;
    target.businessTypeButton = null;
    target.privateTypeButton = null;
    target.mixedTypeButton = null;
    target.unassignDriverUserIdContainer = null;
    target.unassignDriverUserIdButton = null;
    target.leftDropdownListTripTypes = null;
    target.rightDropdownListTripTypes = null;
    target.recyclerViewTripsDuration = null;
    target.editMileageIcon = null;
    target.editStartDateIcon = null;
    target.editEndDateIcon = null;
    target.modelInfoContainer = null;
    target.modelInfo = null;

    // Listeners are detached so views that outlive this binding cannot call back into the
    // fragment. Each view reference is dropped only after its listener is cleared, because the
    // order matters: nulling first would lose the handle needed to detach it.
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
    smallActionButtonView.setOnClickListener(null);
    smallActionButtonView = null;
    startingHotspotView.setOnClickListener(null);
    startingHotspotView = null;
    endHotspotView.setOnClickListener(null);
    endHotspotView = null;
    splitConnectedTripView.setOnClickListener(null);
    splitConnectedTripView = null;
    ((TextView) jobView).removeTextChangedListener(jobTextWatcher);
    // The watcher was removed from the job view just above using this stored instance, so both
    // references can now be dropped.
    jobTextWatcher = null;
    jobView = null;
    unassignDriverView.setOnClickListener(null);
    unassignDriverView = null;
    editMileageIconView.setOnClickListener(null);
    editMileageIconView = null;
    editStartDateIconView.setOnClickListener(null);
    editStartDateIconView = null;
    // The end-date icon is the last listener-bearing view. Every view given a listener in the
    // constructor must also be detached here in the same way.
    editEndDateIconView.setOnClickListener(null);
    editEndDateIconView = null;
  }
}
