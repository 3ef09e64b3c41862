package com.melvitra.amvautologg.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;

public class AdaptMileageQuestionDialogFragment_ViewBinding implements Unbinder {
    private AdaptMileageQuestionDialogFragment target;

    private View btnCancelView;
    private View btnAnswerAView;
    private View btnAnswerBView;

    public AdaptMileageQuestionDialogFragment_ViewBinding(final AdaptMileageQuestionDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickedCancel'");
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickedCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_dialog_adapt_mileage_answer_a, "method 'onAnswerAClicked'");
        btnAnswerAView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onAnswerAClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_dialog_adapt_mileage_answer_b, "method 'onAnswerBClicked'");
        btnAnswerBView = view;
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

        btnCancelView.setOnClickListener(null);
        btnCancelView = null;

        btnAnswerAView.setOnClickListener(null);
        btnAnswerAView = null;

        btnAnswerBView.setOnClickListener(null);
        btnAnswerBView = null;
    }
}
