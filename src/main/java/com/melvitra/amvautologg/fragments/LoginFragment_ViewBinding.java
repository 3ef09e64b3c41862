/*
 * Connects a LoginFragment to its inflated layout: the constructor stores the root container and
 * two text fields on the fragment, then attaches listeners to four buttons that forward each click
 * to a fragment method. The buttons are kept here so unbind can detach them; unbind clears
 * everything once, and a second call throws.
 */
package com.melvitra.amvautologg.fragments;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View btnLoginView;
  private View btnRegisterDemoUserView;
  private View btnForgotPasswordView;
  private View btnLinkToShopView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source, and the quoted text names the field or
    // method in that error.
    target.rootContainer = Utils.findRequiredView(source, R.id.root, "field 'rootContainer'");
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClickedLogin'");
    // Kept so unbind can remove the listener, since the local view is reused for the next button.
    btnLoginView = view;
    // The debouncing listener ignores a click arriving too soon after another, so a quick double
    // tap calls onClickedLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register_demo_user, "method 'onClickedRegisterDemoAccount'");
    btnRegisterDemoUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedRegisterDemoAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forgot_password, "method 'onClickedForgotPassword'");
    btnForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedForgotPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_link_to_shop, "method 'onClickedShop'");
    btnLinkToShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedShop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // Nulling target first marks the binding as spent, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootContainer = null;
    target.username = null;
    target.password = null;

    // Removing each listener drops the button's hold on the anonymous class and, through it, the
    // fragment.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnRegisterDemoUserView.setOnClickListener(null);
    btnRegisterDemoUserView = null;
    btnForgotPasswordView.setOnClickListener(null);
    btnForgotPasswordView = null;
    btnLinkToShopView.setOnClickListener(null);
    btnLinkToShopView = null;
  }
}
