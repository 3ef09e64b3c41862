/*
 * Connects SettingsFragment to its inflated layout. The constructor looks up six views by id,
 * stores each in the matching fragment field and gives it a click listener that calls the
 * fragment's handler. It also keeps its own reference to every clicked view, so unbind can remove
 * the listeners after the fragment's fields are cleared. The constructor must run before any
 * handler or field is used, and unbind may run only once.
 */
package com.melvitra.amvautologg.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private SettingsFragment target;

  /**
   * These views are kept only so unbind can detach their listeners.
   */
  private View openTripSortAscView;

  private View openTripSortDescView;

  private View closedTripSortAscView;

  private View closedTripSortDescView;

  private View partnerProposalView;

  private View purposeProposalView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming this field and method if the layout lacks the id, so every id
    // here must exist in the layout passed as source.
    view = Utils.findRequiredView(source, R.id.settings_open_trip_sort_direction_asc_on_btn, "field 'openTripSortDirectionAscOnBtn' and method 'onClickedOpenTripSortDirectionAsc'");
    // The cast fails with an error if the view is not a RadioButton.
    target.openTripSortDirectionAscOnBtn = Utils.castView(view, R.id.settings_open_trip_sort_direction_asc_on_btn, "field 'openTripSortDirectionAscOnBtn'", RadioButton.class);
    openTripSortAscView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread, so two taps landing together cause one handler call and one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedOpenTripSortDirectionAsc();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_open_trip_sort_direction_desc_on_btn, "field 'openTripSortDirectionDescOnBtn' and method 'onClickedOpenTripSortDirectionDesc'");
    target.openTripSortDirectionDescOnBtn = Utils.castView(view, R.id.settings_open_trip_sort_direction_desc_on_btn, "field 'openTripSortDirectionDescOnBtn'", RadioButton.class);
    openTripSortDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedOpenTripSortDirectionDesc();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_closed_trip_sort_direction_asc_on_btn, "field 'closedTripSortDirectionAscOnBtn' and method 'onClickedClosedTripSortDirectionAsc'");
    target.closedTripSortDirectionAscOnBtn = Utils.castView(view, R.id.settings_closed_trip_sort_direction_asc_on_btn, "field 'closedTripSortDirectionAscOnBtn'", RadioButton.class);
    closedTripSortAscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedClosedTripSortDirectionAsc();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_closed_trip_sort_direction_desc_on_btn, "field 'closedTripSortDirectionDescOnBtn' and method 'onClickedClosedTripSortDirectionDesc'");
    target.closedTripSortDirectionDescOnBtn = Utils.castView(view, R.id.settings_closed_trip_sort_direction_desc_on_btn, "field 'closedTripSortDirectionDescOnBtn'", RadioButton.class);
    closedTripSortDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedClosedTripSortDirectionDesc();
      }
    });
    // The two proposal buttons are bound as Button rather than RadioButton, and their handlers
    // open dialogs instead of saving.
    view = Utils.findRequiredView(source, R.id.btn_edit_proposal_partner, "field 'editProposalPartnerBtn' and method 'onClickedEditPartnerProposal'");
    target.editProposalPartnerBtn = Utils.castView(view, R.id.btn_edit_proposal_partner, "field 'editProposalPartnerBtn'", Button.class);
    partnerProposalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedEditPartnerProposal();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_proposal_purpose, "field 'editProposalPurposeBtn' and method 'onClickedEditPurposeProposal'");
    target.editProposalPurposeBtn = Utils.castView(view, R.id.btn_edit_proposal_purpose, "field 'editProposalPurposeBtn'", Button.class);
    purposeProposalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedEditPurposeProposal();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // Reads the target once: a null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so the check above stops any repeat call.
    this.target = null;

    // Nulling the fragment's fields lets the views be released; any handler that touches these
    // fields afterward would meet null.
    target.openTripSortDirectionAscOnBtn = null;
    target.openTripSortDirectionDescOnBtn = null;
    target.closedTripSortDirectionAscOnBtn = null;
    target.closedTripSortDirectionDescOnBtn = null;
    target.editProposalPartnerBtn = null;
    target.editProposalPurposeBtn = null;

    // Each listener holds the target, so removing it breaks the link from view to fragment before
    // the local reference is dropped.
    openTripSortAscView.setOnClickListener(null);
    openTripSortAscView = null;
    openTripSortDescView.setOnClickListener(null);
    openTripSortDescView = null;
    closedTripSortAscView.setOnClickListener(null);
    closedTripSortAscView = null;
    closedTripSortDescView.setOnClickListener(null);
    closedTripSortDescView = null;
    partnerProposalView.setOnClickListener(null);
    partnerProposalView = null;
    purposeProposalView.setOnClickListener(null);
    purposeProposalView = null;
  }
}
