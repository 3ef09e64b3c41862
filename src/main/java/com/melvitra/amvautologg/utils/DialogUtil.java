/*
 * Static helpers that build and show the app's dialogs, pickers and tooltips and report user
 * choices through the listener interfaces declared here. Date and time selection is chained:
 * showDateAndTimePicker opens a date dialog, and its result feeds showTimePicker. showTimePicker
 * combines both choices in one Calendar and hands the caller an ISO 8601 string from DateUtil. The
 * mileage dialog validates its number input with NumberUtil before calling back.
 * delayDialogDismissal posts a weakly held dismissal to the calling thread's Looper, so callers
 * must run on a thread that has one, normally the main thread.
 */
package com.melvitra.amvautologg.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.dialogs.datepicker.MonthPicker;
import com.melvitra.amvautologg.widgets.tooltip.Tooltip;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

public final class DialogUtil {

    /**
     * Fragment tag that lets showMonthPicker find and remove an existing month picker before
     * adding another.
     */
    private static final String TAG_MONTH = "dialog_month";

    /**
     * Holds the dialog weakly so a pending delayed dismissal does not keep it in memory. If the
     * dialog has been collected by the time run executes, nothing happens.
     */
    private static class DismissDialogRunnable implements Runnable {
        private final WeakReference<Dialog> dialog;

        private DismissDialogRunnable(Dialog dialog) {
            this.dialog = new WeakReference<>(dialog);
        }

        @Override
        public void run() {
            Dialog dialogInstance = dialog.get();
            if (dialogInstance != null) {
                dialogInstance.dismiss();
            }
        }
    }

    public interface ToolTipListener {
        void onCloseTooltip();
    }

    public interface OnEditTextDialogClickListener {
        void onOkClicked(Dialog dialog, int number);
    }

    public interface OnDialogClickListener {
        void onNoClicked();
        void onYesClicked();
    }

    public interface OnDateTimeCallbackListener {
        void onDateSelected(String time);
    }

    /**
     * Listener that ignores both buttons. It is meant for callers of showYesNoDialog that need no
     * reaction, because that method calls its listener without a null check.
     */
    public static final OnDialogClickListener DIALOG_CLICK_LISTENER_NOOP = new OnDialogClickListener() {
        @Override
        public void onNoClicked() {

        }

        @Override
        public void onYesClicked() {

        }
    };

    /**
     * Throws, so the class can only be used through its static methods.
     */
    DialogUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * A null activity shows nothing. The dialog cannot be cancelled, so its OK button, which
     * finishes the activity, is the only way out.
     */
    public static void showConnectionErrorDialog(final FragmentActivity activity) {
        if(activity == null)
            return;

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(R.string.connection_issue_error_dialog_title);
        alert.setMessage(R.string.connection_issue_error_dialog_message);
        alert.setPositiveButton(R.string.ok, (dialogInterface, i) -> activity.finish());
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * The back stack entry lets Back remove the picker. show(ft, tag) commits the transaction, so
     * removing any older picker and adding the new one happen in a single commit.
     */
    public static void showMonthPicker(final FragmentManager fragmentManager, final boolean showDay, final Date startDate, final Date endDate, final DateUtil.MonthPickerInteractionListener monthPickerInteractionListener) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG_MONTH);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Replace any previous month picker and show a new one
        MonthPicker.newInstance(showDay, startDate, endDate, monthPickerInteractionListener).show(ft, TAG_MONTH);
    }

    /**
     * minDate and maxDate are epoch milliseconds that bound the date picker. An empty initDate
     * starts the picker at the current date.
     */
    public static void showDateAndTimePicker(final Context context, String initDate, long minDate, long maxDate, final OnDateTimeCallbackListener onDateTimeCallbackListener) {
        final Calendar c = Calendar.getInstance();

        Date date = null;
        if (!TextUtils.isEmpty(initDate)) {
            date = DateUtil.getDateFromString(initDate);
            c.setTime(date);
        }

        // Copied into an effectively final variable so the listener can pass the original time of
        // day on to the time picker.
        final Date finalDate = date;
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                // month is zero-based here, as Calendar expects, so it is passed on unchanged.
                DialogUtil.showTimePicker(context, finalDate, year, month, dayOfMonth, onDateTimeCallbackListener);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(maxDate);
        datePickerDialog.getDatePicker().setMinDate(minDate);

        datePickerDialog.show();
    }

    /**
     * date only seeds the hour and minute shown at first; null starts at the current time.
     */
    public static void showTimePicker(Context context, Date date, final int year, final int month, final int day, final OnDateTimeCallbackListener onDateTimeCallbackListener) {
        final Calendar c = Calendar.getInstance();

        if (date != null) {
            c.setTime(date);
        }

        // Passing false for is24HourView shows a 12-hour clock with AM/PM.
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Seconds and milliseconds are not reset, so they come from the seed date or from
                // the moment this method was called.
                c.set(year, month, day);
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);

                Date dateTime = c.getTime();
                onDateTimeCallbackListener.onDateSelected(DateUtil.getIso8601Time(dateTime));
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);

        timePickerDialog.show();
    }

    /**
     * The listener is called before the dialog is dismissed and must not be null; pass
     * DIALOG_CLICK_LISTENER_NOOP when no reaction is needed.
     */
    public static void showYesNoDialog(final Context context, String title, String message, OnDialogClickListener onDialogClickListener) {
        if(context == null)
            return;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(context.getString(R.string.yes), (dialog, which) -> {
            onDialogClickListener.onYesClicked();
            dialog.dismiss();
        });

        builder.setNegativeButton(context.getString(R.string.no), (dialog, which) -> {
            onDialogClickListener.onNoClicked();
            dialog.dismiss();
        });

        builder.show();
    }

    /**
     * Shows a single OK button. Unlike showYesNoDialog, a null listener is allowed, and only
     * onYesClicked is ever called.
     */
    public static void showConfirmDialog(final Context context, String title, String msg, OnDialogClickListener listener) {
        if(context == null)
            return;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);

        builder.setTitle(title);
        builder.setMessage(msg);

        builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
            if (listener != null) {
                listener.onYesClicked();
            }
            dialog.dismiss();
        });

        builder.show();
    }

    /**
     * The callback receives the dialog while it is still open and is responsible for dismissing
     * it. Invalid input keeps the dialog open and shows an error on the field.
     */
    public static void showMileageCorrectionDialog(final Context context, String title, String message, String hint, String initText, final OnEditTextDialogClickListener onEditTextDialogClickListener) {
        if(context == null)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.milage_correction_view, null);

        final EditText editText = view.findViewById(R.id.milage_correction_input);
        editText.setText(initText);
        builder.setMessage(message);
        builder.setTitle(title);
        editText.setHint(hint);
        // TYPE_CLASS_NUMBER is set without the signed or decimal flags, so the keyboard offers
        // only digits.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setSelectAllOnFocus(true);

        builder.setView(view);
        builder.setNegativeButton(R.string.cancel, null);
        // click handling of the positive button is attached in the show listener
        builder.setPositiveButton(context.getString(R.string.ok), null);

        // create AlertDialog and set onShowListener to work with buttons and custom view
        final AlertDialog alertDialog = builder.create();
        // Dialog buttons only exist once the dialog is shown, so the positive click handler is set
        // here. Replacing the button's own click handler stops AlertDialog from dismissing on
        // click, which is what keeps the dialog open after invalid input.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button buttonOk = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                buttonOk.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                editText.requestFocus();
                KeyboardUtil.showKeyboard(context, editText);

                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Text that NumberUtil cannot turn into an integer comes back as null and
                        // is rejected with an error, leaving the dialog and keyboard open.
                        Integer editTextValue = NumberUtil.parseIntegerOrNull(editText.getText().toString());
                        if (editTextValue != null) {
                            KeyboardUtil.hideKeyboard(context, editText);
                            onEditTextDialogClickListener.onOkClicked(alertDialog, editTextValue);

                        } else {
                            editText.setError(context.getString(R.string.no_valid_number));
                        }
                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * Returns the tooltip without showing it. Of the four callbacks, only onTooltipClose is
     * forwarded, and the listener it goes to must not be null.
     */
    public static Tooltip.TooltipView getTooltip(final Context context, View view, it.sephiroth.android.library.xtooltip.Tooltip.Gravity gravity, String text, final ToolTipListener listener) {
        return Tooltip.make(
                context,
                new Tooltip.Builder(1)
                        .anchor(view, gravity)
                        .closePolicy(new Tooltip.ClosePolicy()
                                .insidePolicy(true, true)
                                .outsidePolicy(true, true), 0L)
                        .text(text)
                        .withCallback(new Tooltip.Callback() {
                            @Override
                            public void onTooltipClose(Tooltip.TooltipView tooltipView, boolean fromUser, boolean containsTouch) {
                                listener.onCloseTooltip();
                            }

                            @Override
                            public void onTooltipFailed(Tooltip.TooltipView view) {

                            }

                            @Override
                            public void onTooltipShown(Tooltip.TooltipView view) {

                            }

                            @Override
                            public void onTooltipHidden(Tooltip.TooltipView view) {

                            }
                        })
                        .withOverlay(false)
                        .withArrow(true).withStyleId(R.style.ToolTipStyle)
                        .typeface(ResourcesCompat.getFont(context, R.font.din_bold))
                        .build()
        );
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one; the dismissal runs on that thread delayMillis later.
     */
    public static void delayDialogDismissal(final Dialog dialog, final int delayMillis) {
        new Handler().postDelayed(new DismissDialogRunnable(dialog), delayMillis);
    }
}
