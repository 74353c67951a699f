/*
 * Shows a registration form with email, password and school code fields and submits them through
 * RegisterPresenter, which calls back into showResponse or showMessage as this fragment's
 * ResponseView. Submission starts from the Next button or the keyboard's Done action on the school
 * code field. It checks connectivity, stores the email in preferences, opens a progress dialog and
 * hands the data to the presenter. A zero status code moves on to email verification through the
 * host activity's AccountNavigator. Otherwise per-field server errors show error signs whose text
 * is kept in three string fields and shown as tooltips on tap, and typing in a field hides its
 * sign again.
 */
package au.com.synotix.ui.account;

import android.app.Dialog;
import android.os.Bundle;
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
import au.com.synotix.RTApplication;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.RegisterData;
import au.com.synotix.ui.ResponseView;
import au.com.synotix.ui.common.DialogUtils;
import au.com.synotix.ui.custom.Tooltip;
import au.com.synotix.util.NetworkUtils;

public class RegisterFragment extends android.support.v4.app.Fragment implements View.OnClickListener,
                                                              ResponseView {

    /**
     * Set in onActivityCreated from the host activity and used only after a successful
     * registration.
     */
    private AccountNavigator navigator;
    private Button nextButton;
    private ImageButton backButton;
    private TextView headerTitle;
    private EditText emailField;
    private EditText passwordField;
    private EditText schoolCodeField;

    private ImageButton emailErrorSign;
    private ImageButton passwordErrorSign;
    private ImageButton schoolCodeErrorSign;
    private ImageButton schoolCodeInfoButton;

    /**
     * Each holds the server's messages for one field, joined by spaces, built in showResponse and
     * read when the matching error sign is tapped.
     */
    private String emailError;
    private String passwordError;
    private String schoolCodeError;

    /**
     * Created in onActivityCreated, so it is null until then; submitRegistration relies on it.
     */
    RegisterPresenter presenter;
    /**
     * Replaced on every submit and dismissed by whichever of showResponse or showMessage runs.
     */
    private Dialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound here, before onActivityCreated, so the fields exist by the time
        // navigator and presenter are set.
        View root = inflater.inflate(R.layout.fragment_register, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Whatever getActivity() returns must implement AccountNavigator, or this cast throws
        // ClassCastException.
        navigator = (AccountNavigator) getActivity();
        presenter = new RegisterPresenter(this);
    }

    private void bindViews(View v) {
        headerTitle = (TextView) v.findViewById(R.id.text_header_title);
        backButton = (ImageButton) v.findViewById(R.id.button_back);
        nextButton = (Button) v.findViewById(R.id.btnNext);
        emailField = (EditText) v.findViewById(R.id.edit_email);
        passwordField = (EditText) v.findViewById(R.id.edit_password);
        schoolCodeField = (EditText) v.findViewById(R.id.edit_school_code);
        emailErrorSign = (ImageButton) v.findViewById(R.id.registration_email_error_sign);
        passwordErrorSign = (ImageButton) v.findViewById(R.id.registration_password_error_sign);
        schoolCodeErrorSign = (ImageButton) v.findViewById(R.id.registration_school_code_error_sign);
        schoolCodeInfoButton = (ImageButton) v.findViewById(R.id.registration_school_code_info);

        // The fragment is the single click listener for all six buttons; onClick tells them apart
        // by view id.
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        emailErrorSign.setOnClickListener(this);
        passwordErrorSign.setOnClickListener(this);
        schoolCodeErrorSign.setOnClickListener(this);
        schoolCodeInfoButton.setOnClickListener(this);

        headerTitle.setText(R.string.register_text);

        // Runs after the fields are found, since the listeners attach to them.
        setupListeners();
    }

    private void setupListeners() {

        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the email error sign, so a stale server error is not shown
                // against changed input; the stored emailError text is left as is.
                emailErrorSign.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordErrorSign.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        schoolCodeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                schoolCodeErrorSign.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Done on the last field submits, giving the keyboard the same effect as the Next button.
        schoolCodeField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitRegistration();
                }
                // Returning false leaves the action unconsumed, so the editor's default Done
                // handling still runs.
                return false;
            }
        });
    }

    private void submitRegistration() {

        // With no connection nothing is sent and no progress dialog opens; only the no-connection
        // alert is shown.
        if (NetworkUtils.isNetworkAvailable(getActivity(), false)) {

            String email = emailField.getText().toString();
            String password = passwordField.getText().toString();
            String schoolCode = schoolCodeField.getText().toString();

            // The email is saved before the request, whatever its outcome, and
            // UpdatePasswordFragment later reads this key to display it.
            RTApplication.getInstance().getPreferences().putString("email", email);

            RegisterData data = new RegisterData();
            data.setEmail(email);
            data.setPassword(password);
            data.setSchoolCode(schoolCode);
            progressDialog = DialogUtils.createProgressDialog(getActivity());
            progressDialog.show();

            // The presenter enqueues the call and returns at once; the dialog stays up until
            // showResponse or showMessage dismisses it.
            presenter.register(data);
        } else {
            DialogUtils.showAlert(getActivity(),
                    NetworkUtils.getMessages().getNoConnection().getTitle(),
                    NetworkUtils.getMessages().getNoConnection().getMessage());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnNext:
                submitRegistration();
                break;
            case R.id.button_back:
                getActivity().onBackPressed();
                break;
            case R.id.registration_email_error_sign:
                // The tooltip shows whatever emailError currently holds, which showResponse fills
                // when the server rejects the email.
                Tooltip tip = new Tooltip(getActivity(), emailError);
                tip.show(v);
                break;
            case R.id.registration_password_error_sign:
                Tooltip passwordTip = new Tooltip(getActivity(), passwordError);
                passwordTip.show(v);
                break;
            case R.id.registration_school_code_error_sign:
                Tooltip schoolCodeTip = new Tooltip(getActivity(), schoolCodeError);
                schoolCodeTip.show(v);
                break;
            case R.id.registration_school_code_info:
                // The info button shows a fixed help string rather than server text.
                Tooltip infoTip = new Tooltip(getActivity(), getResources().getString(R.string.school_code_info));
                infoTip.show(v);
                break;
        }
    }

    @Override
    public void showResponse(BaseResponse response) {

        DialogUtils.dismissDialog(progressDialog);
        // Status 0 means success; the email passed on is read from the field now, not the value
        // that was submitted.
        if (response.getStatusCode() == 0) {
            navigator.showEmailVerification(emailField.getText().toString());
        } else {

            // With a non-zero status and no errors object, a non-empty message is shown.
            if (response.getErrors() != null) {
                // An errors object with all three field lists null falls back to the general
                // message, the same as when there is no errors object.
                if (response.getErrors().getEmail() == null &&
                        response.getErrors().getPassword() == null &&
                        response.getErrors().getSchoolCode() == null) {
                    if (response.getMessage() != null && response.getMessage().length() > 0)
                        DialogUtils.showAlert(getActivity(), "Error", response.getMessage());
                } else {

                    // Each field is handled on its own, so several signs can become visible from
                    // one response.
                    if (response.getErrors().getEmail() != null) {

                        emailErrorSign.setVisibility(View.VISIBLE);
                        // Reset first so errors from an earlier attempt do not pile up; each entry
                        // gets a trailing space, so ["Invalid", "Taken"] becomes "Invalid Taken ".
                        emailError = "";

                        for (int i = 0; i < response.getErrors().getEmail().size(); i++) {
                            emailError += response.getErrors().getEmail().get(i) + " ";
                        }
                    }

                    if (response.getErrors().getPassword() != null) {

                        passwordErrorSign.setVisibility(View.VISIBLE);
                        passwordError = "";

                        for (int i = 0; i < response.getErrors().getPassword().size(); i++) {
                            passwordError += response.getErrors().getPassword().get(i) + " ";
                        }
                    }

                    if (response.getErrors().getSchoolCode() != null) {

                        schoolCodeErrorSign.setVisibility(View.VISIBLE);
                        schoolCodeError = "";

                        for (int i = 0; i < response.getErrors().getSchoolCode().size(); i++) {
                            schoolCodeError += response.getErrors().getSchoolCode().get(i) + " ";
                        }
                    }
                }
            } else if (response.getMessage() != null && response.getMessage().length() > 0) {
                DialogUtils.showAlert(getActivity(), "Error", response.getMessage());
            }
        }
    }

    @Override
    public void showMessage(String message) {
        // Called for flagged responses and transport failures; the title is the configured error
        // title and the body is the text the presenter passed.
        DialogUtils.dismissDialog(progressDialog);
        DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(), message);
    }
}
