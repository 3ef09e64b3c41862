package com.melvitra.amvautologg.dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;

public class ForgotPasswordDialogFragment_ViewBinding implements Unbinder {
    private ForgotPasswordDialogFragment target;

    private View view2131361904;
    private View view2131361921;

    public ForgotPasswordDialogFragment_ViewBinding(final ForgotPasswordDialogFragment target, View source) {
        this.target = target;

        View view;
        target.etMail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'etMail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickedCancel'");
        view2131361904 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickedCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickedOk'");
        view2131361921 = view;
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

        view2131361904.setOnClickListener(null);
        view2131361904 = null;

        view2131361921.setOnClickListener(null);
        view2131361921 = null;
    }
}
