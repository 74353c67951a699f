/*
 * Shows the signed-in email, read from preferences, and a new-password field, and sends the
 * password through UpdatePasswordPresenter, which reports back through showResponse or
 * showMessage. Submission comes from the update button or the keyboard's Done action. It checks
 * connectivity, opens a progress dialog and leaves it up until a callback dismisses it. A zero
 * status shows a password-updated alert, while server errors for the new password show an error
 * sign whose joined text appears as a tooltip on tap. A checkbox toggles whether the password is
 * masked, and while the fragment is resumed it asks the host activity to adjust for the soft
 * keyboard.
 */
package au.com.synotix.ui.account;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.NewPasswordData;
import au.com.synotix.ui.ResponseView;
import au.com.synotix.ui.common.DialogUtils;
import au.com.synotix.ui.custom.Tooltip;
import au.com.synotix.util.NetworkUtils;

public class UpdatePasswordFragment extends android.support.v4.app.Fragment implements View.OnClickListener,
                                                                    ResponseView {

    private ImageButton backButton;
    private Button updateButton;
    private TextView title;
    private EditText passwordField;
    private TextView emailText;
    private CheckBox showPasswordCheck;
    private ImageButton passwordErrorSign;

    /**
     * Built in showResponse from the server's newPassword errors and read when the error sign is
     * tapped.
     */
    private String passwordError;
    private Dialog progressDialog;
    /**
     * Created in bindViews during onCreateView, so it exists before any click can submit.
     */
    private UpdatePasswordPresenter presenter;
    private AccountNavigator navigator;

    @Override
    public void onPause() {
        super.onPause();
        // navigator is assigned in onActivityCreated, so this throws NullPointerException if it
        // runs before that. onResume turns the adjustment back on, so keep the two paired.
        navigator.setSoftInputAdjust(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        navigator.setSoftInputAdjust(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_update_password, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Whatever getActivity() returns must implement AccountNavigator, or this cast throws
        // ClassCastException.
        navigator = (AccountNavigator) getActivity();
        title.setText(R.string.account_settings_header);
        // Shows the email RegisterFragment stored under the same key when registering.
        String email = RTApplication.getInstance().getPreferences().getString("email");
        emailText.setText(email);

        // Each toggle rewrites the field's transformation, so masking follows the checkbox state.
        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setPasswordVisible(isChecked);
            }
        });
    }

    private void bindViews(View v) {
        showPasswordCheck = (CheckBox) v.findViewById(R.id.check_show_password);
        title = (TextView) v.findViewById(R.id.text_header_title);
        passwordField = (EditText) v.findViewById(R.id.edit_password);
        updateButton = (Button) v.findViewById(R.id.button_update_password);
        backButton = (ImageButton) v.findViewById(R.id.button_back);
        emailText = (TextView) v.findViewById(R.id.text_email);
        passwordErrorSign = (ImageButton) v.findViewById(R.id.update_password_error_sign);

        presenter = new UpdatePasswordPresenter(this);

        updateButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The password field is registered too, but onClick has no case for its id, so those
        // clicks do nothing.
        passwordField.setOnClickListener(this);
        passwordErrorSign.setOnClickListener(this);

        setupListeners();
    }

    private void setupListeners() {

        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing hides the error sign; passwordError keeps its text until the next failed
                // response.
                passwordErrorSign.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPassword();
                }
                // False leaves the Done action unconsumed, so the editor's default handling still
                // runs after submitting.
                return false;
            }
        });
    }

    /**
     * Only the new password is put in the request body; the presenter adds the token.
     */
    private void submitPassword() {

        // Offline, nothing is sent and only the no-connection alert appears.
        if (NetworkUtils.isNetworkAvailable(getActivity(), false)) {
            String password = passwordField.getText().toString();
            NewPasswordData data = new NewPasswordData();
            data.setNewPassword(password);
            progressDialog = DialogUtils.createProgressDialog(getActivity());
            progressDialog.show();
            presenter.updatePassword(data);
        } else {
            DialogUtils.showAlert(getActivity(),
                    NetworkUtils.getMessages().getNoConnection().getTitle(),
                    NetworkUtils.getMessages().getNoConnection().getMessage());
        }
    }

    private void setPasswordVisible(boolean isVisible) {

        if (isVisible) {
            // A null transformation shows the characters as typed; the password method masks them
            // again.
            passwordField.setTransformationMethod(null);
        } else {
            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_back:
                getActivity().onBackPressed();
                break;
            case R.id.button_update_password:
                submitPassword();
                break;
            case R.id.update_password_error_sign:
                Tooltip tip = new Tooltip(getActivity(), passwordError);
                tip.show(v);
                break;
        }
    }

    @Override
    public void showResponse(BaseResponse response) {

        DialogUtils.dismissDialog(progressDialog);
        // Status 0 means success; the field is not cleared and the screen stays open.
        if (response.getStatusCode() == 0) {
            DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getPasswordUpdated().getTitle(),
                    NetworkUtils.getMessages().getPasswordUpdated().getMessage());
        } else {

            if (response.getErrors() != null) {
                // An errors object without newPassword entries falls back to the general message
                // when it is non-empty.
                if (response.getErrors().getNewPassword() == null) {
                    if (response.getMessage() != null && response.getMessage().length() > 0)
                        DialogUtils.showAlert(getActivity(), "Error", response.getMessage());
                } else {
                    passwordErrorSign.setVisibility(View.VISIBLE);
                    // Reset before joining so earlier failures do not accumulate; each message is
                    // followed by a space, so ["Too short"] becomes "Too short ".
                    passwordError = "";

                    for (int i = 0; i < response.getErrors().getNewPassword().size(); i++) {
                        passwordError += response.getErrors().getNewPassword().get(i) + " ";
                    }
                }
            } else if (response.getMessage() != null && response.getMessage().length() > 0) {
                DialogUtils.showAlert(getActivity(), "Error", response.getMessage());
            }
        }
    }

    @Override
    public void showMessage(String message) {
        // Reached for flagged responses and transport failures, always closing the progress dialog
        // first.
        DialogUtils.dismissDialog(progressDialog);
        DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(), message);
    }
}
