package com.melvitra.amvautologg.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;

public class AdaptMileageQuestionDialogFragment_ViewBinding implements Unbinder {
    private AdaptMileageQuestionDialogFragment target;

    private View view2131361904;
    private View view2131361908;
    private View view2131361909;

    public AdaptMileageQuestionDialogFragment_ViewBinding(final AdaptMileageQuestionDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickedCancel'");
        view2131361904 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickedCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_dialog_adapt_mileage_answer_a, "method 'onAnswerAClicked'");
        view2131361908 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onAnswerAClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_dialog_adapt_mileage_answer_b, "method 'onAnswerBClicked'");
        view2131361909 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onAnswerBClicked();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131361904.setOnClickListener(null);
        view2131361904 = null;

        view2131361908.setOnClickListener(null);
        view2131361908 = null;

        view2131361909.setOnClickListener(null);
        view2131361909 = null;
    }
}
