/*
 * Dialog with a cancel button and two answers for changing the current mileage. Each answer closes
 * this dialog and opens the matching input dialog from MoreMileageDialogs. It passes on the
 * mileage and listener received in newInstance, together with the stored login. ButterKnife
 * connects the buttons to the click methods when the view is created.
 */
package com.melvitra.amvautologg.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.melvitra.amvautologg.AutoLoggApplication;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.interfaces.OnInteractListener;

import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Asks how the current mileage is to be adapted: with a gap (answer A) or by recalculating the trips (answer B).
 */
public class AdaptMileageQuestionDialogFragment extends DialogFragment {

    private long currentActiveModelMileage;
    private OnInteractListener listener;

    /**
     * Stores the mileage and listener directly on the instance, for the answer handlers to pass
     * on.
     */
    public static AdaptMileageQuestionDialogFragment newInstance(long currentActiveModelMileage, OnInteractListener listener) {
        AdaptMileageQuestionDialogFragment dialog = new AdaptMileageQuestionDialogFragment();
        dialog.currentActiveModelMileage = currentActiveModelMileage;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_adapt_mileage_question, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btn_cancel)
    protected void onClickedCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_dialog_adapt_mileage_answer_a)
    protected void onAnswerAClicked() {
        // Closes this question before the gap input dialog opens.
        dismiss();
        // auth comes from the account manager at tap time and is passed on as returned, including
        // when no user is logged in.
        MoreMileageDialogs.showAdaptMileageWithGapInputDialog(getResources(), getActivity(),
                AutoLoggApplication.getAccountManager().auth(getContext()), currentActiveModelMileage, listener);
    }

    @OnClick(R.id.btn_dialog_adapt_mileage_answer_b)
    protected void onAnswerBClicked() {
        // Same flow as answer A, but the follow-up dialog adapts the mileage and recalculates the
        // trips.
        dismiss();
        MoreMileageDialogs.showAdaptMileageAndRecalculateTripsInputDialog(getResources(), getActivity(),
                AutoLoggApplication.getAccountManager().auth(getContext()), currentActiveModelMileage, listener);
    }
}
