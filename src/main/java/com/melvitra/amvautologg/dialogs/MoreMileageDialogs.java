package com.melvitra.amvautologg.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.melvitra.amvautologg.AutoLoggApplication;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.interfaces.OnInteractListener;
import com.melvitra.amvautologg.network.models.UserAuth;
import com.melvitra.amvautologg.utils.DialogUtil;
import com.melvitra.amvautologg.utils.ProgressUtil;

/**
 * More Dialogs having to do with mileage input.
 */
public final class MoreMileageDialogs {

    private MoreMileageDialogs() {
        throw new UnsupportedOperationException();
    }


    /**
     * Show dialog where user can enter her mileage, which is confirmed once more before it is saved.
     */
    public static void showInitialMileageInputDialog(Resources resources,
                                                     Context context,
                                                     UserAuth auth,
                                                     long currentActiveModelMileage,
                                                     OnInteractListener listener) {

        if (auth == null || auth.user == null) {
            return;
        }

        // show dialog from which user can enter her mileage
        DialogUtil.showMileageCorrectionDialog(context,
                resources.getString(R.string.verify_km),
                resources.getString(R.string.verify_text),
                resources.getString(R.string.km_value),
                String.valueOf(currentActiveModelMileage),
                new DialogUtil.OnEditTextDialogClickListener() {
                    @Override
                    public void onOkClicked(final Dialog dialog, final int mileageEnteredByUser) {
                        String title = resources.getString(R.string.verify_km);
                        String text = resources.getString(R.string.verify_mileage_recheck_message,
                                String.valueOf(mileageEnteredByUser));

                        DialogUtil.showYesNoDialog(context, title, text,
                                new DialogUtil.OnDialogClickListener() {
                                    @Override
                                    public void onYesClicked() {

                                        dialog.dismiss();
                                        final ProgressDialog progressDialog = ProgressUtil.createProgressDialog(context,
                                                R.string.saving);
                                        progressDialog.show();

                                        // save km value to server
                                        AutoLoggApplication.api().specifyMileage(auth.userid, auth.token, mileageEnteredByUser,
                                                new OnInteractListener() {
                                                    @Override
                                                    public void onSuccess() {
                                                        try {
                                                            listener.onSuccess();
                                                        } finally {
                                                            progressDialog.dismiss();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(final int code,
                                                                                    final String message,
                                                                                    final int errorType,
                                                                                    Throwable throwable) {
                                                        try {
                                                            final String errorText = resources.getString(R.string.verify_error);
                                                            Toast.makeText(context, errorText, Toast.LENGTH_LONG).show();
                                                            listener.onFailure(code, message, errorType, throwable);
                                                        } finally {
                                                            progressDialog.dismiss();
                                                        }
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onNoClicked() {
                                    }
                                });
                    }
                });
    }


    /**
     * Show dialog in which the user can adapt the current mileage.
     *
     * @param currentActiveModelMileage      current mileage of car
     * @param listener listener
     */
    public static void showAdaptMileageWithGapInputDialog(Resources resources,
                                                          Context context,
                                                          UserAuth auth,
                                                          long currentActiveModelMileage,
                                                          OnInteractListener listener) {

        if (auth == null || auth.user == null) {
            return;
        }

        DialogUtil.showMileageCorrectionDialog(context,
                resources.getString(R.string.adapt_mileage_with_gap_title),
                resources.getString(R.string.adapt_mileage_with_gap_text),
                resources.getString(R.string.km_value),
                String.valueOf(currentActiveModelMileage),

                new DialogUtil.OnEditTextDialogClickListener() {
                    @Override
                    public void onOkClicked(final Dialog dialog, final int mileageEnteredByUser) {

                        // user has given answer, popup can now disappear
                        dialog.dismiss();

                        // if value has not changed, let's quit this dialog and fire a successful result
                        if (currentActiveModelMileage == mileageEnteredByUser) {
                            listener.onSuccess();
                            return;
                        }

                        // show progress while saving
                        final ProgressDialog progressDialog = ProgressUtil.createProgressDialog(context, R.string.saving);
                        progressDialog.show();

                        // save new mileage to server
                        AutoLoggApplication.api().specifyMileage(auth.userid, auth.token, mileageEnteredByUser, new OnInteractListener() {
                            @Override
                            public void onSuccess() {
                                try {
                                    String title = resources.getString(R.string.adapt_mileage_success_title);
                                    String text = resources.getString(R.string.adapt_mileage_with_gap_success_text);
                                    DialogUtil.showConfirmDialog(context, title, text, DialogUtil.DIALOG_CLICK_LISTENER_NOOP);
                                    listener.onSuccess();
                                } finally {
                                    DialogUtil.delayDialogDismissal(progressDialog, 250);
                                }
                            }

                            @Override
                            public void onFailure(final int code,
                                                            final String message,
                                                            final int errorType,
                                                            Throwable throwable) {
                                try {
                                    final String errorText = resources.getString(R.string.adapt_mileage_error);
                                    Toast.makeText(context, errorText, Toast.LENGTH_LONG).show();
                                    listener.onFailure(code, message, errorType, throwable);
                                } finally {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }
                });
    }


    /**
     * Show dialog in which the user can adapt the current mileage and have the trips recalculated.
     *
     * @param currentActiveModelMileage      current mileage of car
     * @param listener listener
     */
    public static void showAdaptMileageAndRecalculateTripsInputDialog(Resources resources,
                                                                      Context context,
                                                                      UserAuth auth,
                                                                      long currentActiveModelMileage,
                                                                      OnInteractListener listener) {

        if (auth == null || auth.user == null) {
            return;
        }

        DialogUtil.showMileageCorrectionDialog(context,
                resources.getString(R.string.adapt_mileage_and_recalculate_trips_title),
                resources.getString(R.string.adapt_mileage_and_recalculate_trips_text),
                resources.getString(R.string.km_value),
                String.valueOf(currentActiveModelMileage),

                new DialogUtil.OnEditTextDialogClickListener() {
                    @Override
                    public void onOkClicked(final Dialog dialog, final int mileageEnteredByUser) {

                        // user has given answer, popup can now disappear
                        dialog.dismiss();

                        // if value has not changed, let's quit this dialog and fire a successful result
                        if (currentActiveModelMileage == mileageEnteredByUser) {
                            listener.onSuccess();
                            return;
                        }

                        // show progress while saving
                        final ProgressDialog progressDialog = ProgressUtil.createProgressDialog(context, R.string.saving);
                        progressDialog.show();

                        // save new mileage to server and force adapting the trips
                        AutoLoggApplication.api().specifyMileageAndForceAdaptTrips(auth.userid, auth.token, mileageEnteredByUser, new OnInteractListener() {
                            @Override
                            public void onSuccess() {
                                try {
                                    String title =  resources.getString(R.string.adapt_mileage_success_title);
                                    String text =  resources.getString(R.string.adapt_mileage_and_recalculate_trips_success_text);
                                    DialogUtil.showConfirmDialog(context, title, text, DialogUtil.DIALOG_CLICK_LISTENER_NOOP);
                                    listener.onSuccess();
                                } finally {
                                    DialogUtil.delayDialogDismissal(progressDialog, 250);
                                }
                            }

                            @Override
                            public void onFailure(final int code, final String message,
                                                            final int errorType, Throwable throwable) {
                                try {
                                    final String errorText =  resources.getString(R.string.adapt_mileage_error);
                                    Toast.makeText(context, errorText, Toast.LENGTH_LONG).show();
                                    listener.onFailure(code, message, errorType, throwable);
                                } finally {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }
                });
    }
}
