package com.melvitra.amvautologg.dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;

public class ForgotPasswordDialogFragment_ViewBinding implements Unbinder {
    private ForgotPasswordDialogFragment target;

    private View btnCancelView;
    private View btnOkView;

    public ForgotPasswordDialogFragment_ViewBinding(final ForgotPasswordDialogFragment target, View source) {
        this.target = target;

        View view;
        target.etMail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'etMail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickedCancel'");
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickedCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickedOk'");
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickedOk();
            }
        });
    }

    @Override
    public void unbind() {
        ForgotPasswordDialogFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMail = null;

        btnCancelView.setOnClickListener(null);
        btnCancelView = null;

        btnOkView.setOnClickListener(null);
        btnOkView = null;
    }
}
