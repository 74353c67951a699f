/*
 * Screen where the user enters the verification code mailed to the address passed in its
 * arguments. Submitting, by button or by the keyboard's Done key, checks connectivity, builds an
 * EmailVerificationData from the code and device details, shows a progress dialog and hands the
 * data to EmailVerificationPresenter. The presenter answers through showResponse or showMessage,
 * and both dismiss that dialog. On success the account id, token and isProfileSetup flag are
 * stored before moving to profile setup. Verification code errors light an error icon whose
 * tooltip lists them.
 */
package au.com.synotix.ui.account;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.data.remote.model.Account;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.EmailVerificationData;
import au.com.synotix.ui.ResponseView;
import au.com.synotix.ui.common.DeviceUtils;
import au.com.synotix.ui.common.DialogUtils;
import au.com.synotix.ui.common.ResponseMapper;
import au.com.synotix.ui.custom.Tooltip;
import au.com.synotix.util.NetworkUtils;

public class EmailVerificationFragment extends Fragment implements View.OnClickListener, ResponseView {

    /**
     * Created in onActivityCreated with this fragment as its ResponseView, so its callbacks land
     * in showResponse and showMessage.
     */
    EmailVerificationPresenter presenter;
    private EditText codeInput;
    private Button submitButton;
    private TextView sentText;
    private TextView headerTitle;
    private ImageButton backButton;
    private AccountNavigator navigator;
    private String email;
    private ImageButton errorIcon;
    /**
     * Tooltip text for the error icon. showResponse rebuilds it from verification code errors, and
     * it stays null until the first such response.
     */
    private String errorMessage;
    /**
     * Replaced on each submit. The response and message callbacks dismiss the most recent one.
     */
    private Dialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_confirmation, container, false);
        bindViews(view);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A host that does not implement AccountNavigator fails here with ClassCastException.
        navigator = (AccountNavigator) getActivity();
        presenter = new EmailVerificationPresenter(this);
        headerTitle.setText(R.string.email_verification_header);
    }

    private void bindViews(View view) {
        codeInput = (EditText) view.findViewById(R.id.edit_verification_code);
        submitButton = (Button) view.findViewById(R.id.btnEmailConformation);
        backButton = (ImageButton) view.findViewById(R.id.button_back);
        sentText = (TextView) view.findViewById(R.id.text_verification_mail_sent);
        headerTitle = (TextView) view.findViewById(R.id.text_header_title);
        errorIcon = (ImageButton) view.findViewById(R.id.verification_email_error_sign);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        errorIcon.setOnClickListener(this);
        // If the argument is missing or empty, email stays null. The label then shows empty text
        // and the request carries a null email.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("mail")))
            email = getArguments().getString("mail");
        sentText.setText(email);
        setupListeners();
    }

    private void setupListeners() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the error icon, so its tooltip is only reachable while the field
                // still holds the text that was rejected.
                errorIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitVerification();
                }
                // Returning false leaves the event unconsumed, so the keyboard still applies its
                // default Done handling after submitting.
                return false;
            }
        });

    }

    private void submitVerification() {
        if (NetworkUtils.isNetworkAvailable(getActivity(), false)) {
            // The code is trimmed, so surrounding spaces typed or pasted with it are not sent.
            String code = codeInput.getText().toString().trim();
            String deviceId = DeviceUtils.getDeviceId(getActivity());
            // Manufacturer "M" and model "X1" give "M X1".
            String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;

            EmailVerificationData verificationData = new EmailVerificationData();
            verificationData.setEmail(email);
            verificationData.setVerificationCode(code);
            verificationData.setRegistrar("Google");
            verificationData.setDeviceId(deviceId);
            verificationData.setDeviceModel(deviceModel);
            verificationData.setDevicePlatform("Android");
            progressDialog = DialogUtils.createProgressDialog(getActivity());
            progressDialog.show();
            presenter.submitVerification(verificationData);
        } else {
            DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getNoConnection().getTitle(), NetworkUtils.getMessages().getNoConnection().getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEmailConformation:
                submitVerification();
                break;
            case R.id.button_back:
                getActivity().onBackPressed();
                break;
            case R.id.verification_email_error_sign:
                Tooltip tooltip = new Tooltip(getActivity(), errorMessage);
                tooltip.show(v);
                break;
        }
    }

    @Override
    public void showResponse(BaseResponse response) {
        DialogUtils.dismissDialog(progressDialog);
        // A status code of 0 is the only case treated as success.
        if (response.getStatusCode() == 0) {
            Account account = ResponseMapper.parseAccount(response);
            // An answer that holds no account shows the general error and stays here.
            if (account == null) {
                showMessage(NetworkUtils.getMessages().getErrorMessage().getMessage());
                return;
            }

            // The credentials are stored before navigating, so the next screen can already read
            // them. Setting isProfileSetup makes later AccountActivity launches without a
            // targetFragment open profile setup with Back disabled.
            RTApplication.getInstance().getPreferences().putLong("accountId", account.getAccountId());
            RTApplication.getInstance().getPreferences().putString("token", account.getToken());
            RTApplication.getInstance().getPreferences().putBoolean("isProfileSetup", true);

            navigator.showProfileSetup();
        } else if (response.getErrors() != null) {
            if (response.getErrors() != null) {
                if (response.getErrors().getVerificationCode() != null) {
                    errorIcon.setVisibility(View.VISIBLE);
                    errorMessage = "";
                    // Joins every message with a trailing space, so ["Expired", "Invalid"] becomes
                    // "Expired Invalid ".
                    for (int i = 0; i < response.getErrors().getVerificationCode().size(); i++) {
                        errorMessage = errorMessage + response.getErrors().getVerificationCode().get(i) + " ";
                    }
                } else if (response.getMessage() != null && response.getMessage().length() > 0) {
                    DialogUtils.showAlert(getActivity(), "Error", response.getMessage());
                }
            }
        } else if (response.getMessage() != null && response.getMessage().length() > 0) {
            DialogUtils.showAlert(getActivity(), "Error", response.getMessage());
        }
    }

    @Override
    public void showMessage(String message) {
        DialogUtils.dismissDialog(progressDialog);
        // The title always comes from the shared error messages, while the body is whatever the
        // caller passes, which may be a throwable's own text.
        DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(), message);
    }
}
