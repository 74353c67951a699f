/*
 * Screen where the user requests a password reset by email. Submitting, by button or by the
 * keyboard's Done key, checks connectivity, shows a progress dialog and passes the typed email to
 * ForgetPasswordPresenter. The presenter answers through showResponse or showMessage, and both
 * dismiss the dialog. Success moves on to the confirmation screen with the address. Email errors
 * from the server light an error icon whose tooltip lists them, and other messages appear in an
 * alert.
 */
package au.com.synotix.ui.account;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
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
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.ForgetEmailData;
import au.com.synotix.ui.ResponseView;
import au.com.synotix.ui.common.DialogUtils;
import au.com.synotix.ui.custom.Tooltip;
import au.com.synotix.util.NetworkUtils;

public class ForgetPasswordFragment extends Fragment implements View.OnClickListener, ResponseView {

    private AccountNavigator navigator;
    private TextView headerTitle;
    private EditText emailInput;
    private Button sendButton;
    private ImageButton backButton;
    private ImageButton errorIcon;
    /**
     * Tooltip text for the error icon, rebuilt from email errors in showResponse and null before
     * the first one.
     */
    private String errorMessage;
    /**
     * Replaced on each submit. The response and message callbacks dismiss the most recent one.
     */
    private Dialog progressDialog;

    /**
     * Created in onActivityCreated with this fragment as its ResponseView.
     */
    ForgetPasswordPresenter presenter;

    /**
     * Switches the window to pan while this screen is active, and onPause switches it to resize.
     * Both use navigator, which onActivityCreated assigns.
     */
    @Override
    public void onPause() {
        super.onPause();
        // The window mode belongs to the activity, so without this reset the other account screens
        // would keep panning after this one is left.
        navigator.setSoftInputAdjust(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        navigator.setSoftInputAdjust(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_password, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        navigator = (AccountNavigator) getActivity();
        presenter = new ForgetPasswordPresenter(this);
        headerTitle.setText(R.string.forget_password_header);

        // Runs after onCreateView has bound the views, so emailInput and errorIcon are already
        // set.
        setupListeners();

    }

    private void setupListeners() {
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitEmail();
                }
                // Returning false leaves the Done event unconsumed, so the keyboard's default
                // handling still runs after submitting.
                return false;
            }
        });
    }

    private void submitEmail() {
        if (NetworkUtils.isNetworkAvailable(getActivity(), false)) {
            // The address is sent exactly as typed, without trimming.
            String email = emailInput.getText().toString();
            ForgetEmailData emailData = new ForgetEmailData();
            emailData.setEmail(email);
            progressDialog = DialogUtils.createProgressDialog(getActivity());
            progressDialog.show();
            presenter.requestPasswordReset(emailData);

        } else {
            DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getNoConnection().getTitle(), NetworkUtils.getMessages().getNoConnection().getMessage());
        }
    }

    private void bindViews(View view) {
        emailInput = (EditText) view.findViewById(R.id.edtForgetPassEmail);
        headerTitle = (TextView) view.findViewById(R.id.text_header_title);
        sendButton = (Button) view.findViewById(R.id.button_send_reminder);
        backButton = (ImageButton) view.findViewById(R.id.button_back);
        errorIcon = (ImageButton) view.findViewById(R.id.forgot_password_email_error_sign);
        sendButton.setOnClickListener(this);
        errorIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                getActivity().onBackPressed();
                break;
            case R.id.button_send_reminder:
                submitEmail();
                break;
            case R.id.forgot_password_email_error_sign:
                Tooltip tooltip = new Tooltip(getActivity(), errorMessage);
                tooltip.show(v);
                break;
        }
    }

    @Override
    public void showResponse(BaseResponse response) {
        DialogUtils.dismissDialog(progressDialog);
        if (response.getStatusCode() == 0) {
            // The address is read from the field again when the response arrives, rather than
            // taken from the request that was sent.
            navigator.showForgetPasswordEmail(emailInput.getText().toString());
        } else if (response.getErrors() != null) {
            if (response.getErrors() != null) {
                if (response.getErrors().getEmail() != null) {
                    errorIcon.setVisibility(View.VISIBLE);
                    errorMessage = "";
                    // Joins every message with a trailing space, so ["Unknown", "Invalid"] becomes
                    // "Unknown Invalid ".
                    for (int i = 0; i < response.getErrors().getEmail().size(); i++) {
                        errorMessage = errorMessage + response.getErrors().getEmail().get(i) + " ";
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
        DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(), message);
    }
}
