/*
 * Connects ProfileFragment's view fields and click handlers to the views of its layout. The
 * constructor looks up each view by id and stores it in the fragment's field. For clickable views
 * it also keeps a private reference and attaches a DebouncingOnClickListener that calls the
 * matching fragment method. unbind reverses this: it clears the fragment's fields, removes every
 * listener, and may be called only once per binding. Creation and unbind must therefore be paired
 * with the fragment's view lifecycle, so that no field or listener keeps pointing at a discarded
 * view.
 */
package com.melvitra.amvautologg.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private ProfileFragment target;

  /**
   * Views that received a click listener are kept here so that unbind can detach the listeners;
   * some of them have no field in the fragment.
   */
  private View kmView;

  private View changeBoxView;

  private View logoutView;

  private View feedbackView;

  private View rateView;

  private View imprintView;

  private View dataView;

  private View userManualView;

  private View termsAndConditionsView;

  private View settingsView;

  /**
   * Each lookup throws, naming the field or method, if the id is missing from source, so a layout
   * without one of these views stops the binding here rather than leaving a null field.
   */
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; the listeners capture target, not this variable.
    View view;
    target.containerProfileImage = Utils.findRequiredView(source, R.id.layout_profile_image, "field 'containerProfileImage'");
    // The AsType lookups also check the view's class and fail if it is not the expected ImageView
    // or TextView.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", ImageView.class);
    target.autoLoggId = Utils.findRequiredViewAsType(source, R.id.autologg_id, "field 'autoLoggId'", TextView.class);
    target.containerAutoLoggId = Utils.findRequiredView(source, R.id.container_autologg_id, "field 'containerAutoLoggId'");
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.containerName = Utils.findRequiredView(source, R.id.container_name, "field 'containerName'");
    target.kilometer = Utils.findRequiredViewAsType(source, R.id.km_value, "field 'kilometer'", TextView.class);
    target.plate = Utils.findRequiredViewAsType(source, R.id.plate, "field 'plate'", TextView.class);
    target.car = Utils.findRequiredViewAsType(source, R.id.car, "field 'car'", TextView.class);
    target.carTitle = Utils.findRequiredViewAsType(source, R.id.carTitle, "field 'carTitle'", TextView.class);
    target.containerPlate = Utils.findRequiredView(source, R.id.container_plate, "field 'containerPlate'");
    target.containerCar = Utils.findRequiredView(source, R.id.container_car, "field 'containerCar'");
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
    // The km row is both a fragment field and a click target, so the same view is stored in two
    // places.
    view = Utils.findRequiredView(source, R.id.container_km, "field 'containerKm' and method 'onClickedKm'");
    target.containerKm = view;
    kmView = view;
    // The debouncing listener ignores a click that comes right after another, so a quick double
    // tap calls onClickedKm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedKm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_box, "field 'changeBoxBtn' and method 'onChangeBoxClicked'");
    // castView checks that the found view is an ImageView before it is assigned to changeBoxBtn.
    target.changeBoxBtn = Utils.castView(view, R.id.btn_change_box, "field 'changeBoxBtn'", ImageView.class);
    changeBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeBoxClicked();
      }
    });
    // From here on the views are only click targets; the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.profile_logout, "method 'onClickedLogout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_feedback, "method 'onClickedFeedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_rate, "method 'onClickedRate'");
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedRate();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_imprint, "method 'onClickedImprint'");
    imprintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedImprint();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_data, "method 'onDataClicked'");
    dataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDataClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_user_manual, "method 'onClickedUserManual'");
    userManualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedUserManual();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_terms_and_conditions, "method 'onClickedTermsAndConditions'");
    termsAndConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedTermsAndConditions();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_settings, "method 'onSettingsClicked'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second call fails instead of clearing again, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference means the binding no longer holds the fragment.
    this.target = null;

    // Nulling the fields stops the fragment from holding on to the discarded view tree after its
    // view is destroyed.
    target.containerProfileImage = null;
    target.profileImage = null;
    target.autoLoggId = null;
    target.containerAutoLoggId = null;
    target.name = null;
    target.containerName = null;
    target.kilometer = null;
    target.plate = null;
    target.car = null;
    target.carTitle = null;
    target.containerPlate = null;
    target.containerCar = null;
    target.appVersion = null;
    target.containerKm = null;
    target.changeBoxBtn = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the fragment if they are still around.
    kmView.setOnClickListener(null);
    kmView = null;
    changeBoxView.setOnClickListener(null);
    changeBoxView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    rateView.setOnClickListener(null);
    rateView = null;
    imprintView.setOnClickListener(null);
    imprintView = null;
    dataView.setOnClickListener(null);
    dataView = null;
    userManualView.setOnClickListener(null);
    userManualView = null;
    termsAndConditionsView.setOnClickListener(null);
    termsAndConditionsView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
  }
}
