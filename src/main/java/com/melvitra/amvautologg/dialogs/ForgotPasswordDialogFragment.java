package com.melvitra.amvautologg.dialogs;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.utils.MailValidationUtil;

public class ForgotPasswordDialogFragment extends DialogFragment {


    @BindView(R.id.et_mail)
    protected EditText etMail;


    private ForgotPasswordListener forgotPasswordListener;


    public interface ForgotPasswordListener {
        void onEnteredEmail(String mail);
    }


    public ForgotPasswordDialogFragment() {
    }


    public static ForgotPasswordDialogFragment newInstance(ForgotPasswordListener forgotPasswordListener) {
        // Create new ForgotPasswordDialogFragment and supply input
        ForgotPasswordDialogFragment dialog = new ForgotPasswordDialogFragment();
        dialog.forgotPasswordListener = forgotPasswordListener;
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_forgot_password, container, false);
        ButterKnife.bind(this, view);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // size the dialog to 95% of the screen width
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = (int) (size.x * 0.95);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }


    @OnClick(R.id.btn_cancel)
    protected void onClickedCancel() {
        dismiss();
    }


    @OnClick(R.id.btn_ok)
    protected void onClickedOk() {
        if (!isEmailValid(etMail.getText().toString())) {
            etMail.setError(getString(R.string.login_email_invalid));
        } else {
            if (forgotPasswordListener != null) {
                forgotPasswordListener.onEnteredEmail(etMail.getText().toString());
            }
            dismiss();
        }
    }


    /**
     * Test for valid mailaddresses
     */
    public static boolean isEmailValid(String email) {
        if (email == null) {
            return false;
        } else {
            return MailValidationUtil.isMailValid(email);
        }
    }


    public void setListener(ForgotPasswordListener forgotPasswordListener) {
        this.forgotPasswordListener = forgotPasswordListener;
    }
}
