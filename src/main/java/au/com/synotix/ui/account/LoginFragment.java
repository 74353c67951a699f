/*
 * Drives the login screen: it reads the email and password, sends them through LoginPresenter and,
 * from the answer, opens the next screen. attemptLogin builds a LoginData from the fields and
 * device details, shows a progress dialog and calls presenter.login. The answer comes back through
 * showResponse, or through showMessage for HTTP errors and network failures. The result of the
 * first-login seed sync arrives in onSuccess, which stores the data and then calls saveSession.
 * saveSession writes the account to preferences and asks the host AccountNavigator to open either
 * the dashboard or profile setup. listener and presenter are only set in onActivityCreated, so
 * every click and callback depends on that having run.
 */
package au.com.synotix.ui.account;

import android.app.Dialog;
import android.os.Build;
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
import au.com.synotix.RTApplication;
import au.com.synotix.util.NetworkUtils;
import au.com.synotix.data.remote.model.Account;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.LoginData;
import au.com.synotix.ui.ResponseCallback;
import au.com.synotix.ui.ResponseView;
import au.com.synotix.ui.common.DeviceUtils;
import au.com.synotix.ui.common.DialogUtils;
import au.com.synotix.ui.common.ResponseMapper;
import au.com.synotix.ui.custom.Tooltip;

public class LoginFragment extends Fragment implements View.OnClickListener, ResponseCallback, ResponseView {
    private Button registerButton;
    private Button loginButton;
    private TextView forgetPasswordText;
    /**
     * Host activity, cast in onActivityCreated; the cast throws ClassCastException if the activity
     * does not implement AccountNavigator.
     */
    private AccountNavigator listener;
    private EditText emailField, passwordField;
    private Dialog progressDialog;
    private ImageButton emailErrorIcon, passwordErrorIcon;
    /**
     * Server messages for each field, joined in showResponse and shown in a Tooltip when the
     * matching error icon is tapped; each stays null until that field first gets an error.
     */
    private String emailError,passwordError;

    /**
     * Created in onActivityCreated with this fragment as both the login view and the sync
     * callback.
     */
    LoginPresenter presenter;
    /**
     * Account parsed from the last successful login answer; kept in a field so onSuccess can still
     * call saveSession after the seed sync ends.
     */
    private Account account;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listener = (AccountNavigator)getActivity();
        // Both constructor arguments are this fragment, so the login answer and the sync answer
        // both come back here.
        presenter = new LoginPresenter(this, this);
    }

    /**
     * Registers this fragment as the click handler for both buttons, the forgot-password text and
     * the two error icons, so every tap is routed through onClick.
     */
    private void bindViews(View v) {
        registerButton=(Button)v.findViewById(R.id.btnRegister);
        loginButton=(Button)v.findViewById(R.id.btnLogin);
        forgetPasswordText=(TextView)v.findViewById(R.id.textForgetPassword);
        emailField=(EditText)v.findViewById(R.id.edit_email);
        passwordField=(EditText)v.findViewById(R.id.edit_password);
        emailErrorIcon = (ImageButton)v.findViewById(R.id.login_email_error_sign);
        passwordErrorIcon = (ImageButton)v.findViewById(R.id.login_password_error_sign);
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        emailErrorIcon.setOnClickListener(this);
        passwordErrorIcon.setOnClickListener(this);
        setupListeners();
    }

    private void setupListeners() {

        // Any edit to a field hides its error icon; the stored error text is kept until the next
        // failed answer replaces it.
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordErrorIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailErrorIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        //Login on IME Done option
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the action unconsumed, so TextView's default handling of
                // Done still runs after the login attempt.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                attemptLogin();
                break;
            case R.id.btnRegister:
                listener.showRegister();
                break;
            case R.id.textForgetPassword:
                listener.showForgetPassword();
                break;
            // Error icons show the text built in showResponse for the last failed login.
            case R.id.login_email_error_sign:
                new Tooltip(getActivity(),emailError).show(view);
                break;
            case R.id.login_password_error_sign:
                new Tooltip(getActivity(),passwordError).show(view);
                break;
        }
    }

    private void attemptLogin() {
        // A request is built only when isNetworkAvailable reports a connection; otherwise only the
        // no-connection alert is shown and nothing is sent.
        if(NetworkUtils.isNetworkAvailable(getActivity(),false)){
            // Show progress
            LoginData loginData = new LoginData();
            // Field text is sent exactly as typed, with no local check in this method.
            loginData.setEmail(emailField.getText().toString());
            loginData.setPassword(passwordField.getText().toString());
            loginData.setDevicePlatform("Android");
            loginData.setRegistrar("Google");
            loginData.setDeviceId(DeviceUtils.getDeviceId(getActivity()));
            // Manufacturer and model are joined with a single space.
            loginData.setDeviceModel(Build.MANUFACTURER +" "+Build.MODEL);
            // A new dialog is made for each attempt and kept in progressDialog, which showResponse
            // and showMessage later dismiss.
            progressDialog = DialogUtils.createProgressDialog(getActivity());
            progressDialog.show();
            presenter.login(loginData);
        }else{
            DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getNoConnection().getTitle(), NetworkUtils.getMessages().getNoConnection().getMessage());
        }
    }

    @Override
    public void showResponse(BaseResponse baseResponse) {
        // Dismissed first, so every parsed answer, success or failure, clears the progress dialog.
        DialogUtils.dismissDialog(progressDialog);
        // Status code 0 marks success; any other value takes the error branch.
        if (baseResponse.getStatusCode() == 0) {
            account = ResponseMapper.parseAccount(baseResponse);
            // A LastSyncTimestamp of -1 means no sync has happened yet. The seed data is fetched
            // first, and onSuccess then saves the session. Otherwise the session is saved at once,
            // and saveSession shows the general error when the response held no account.
            if(account != null && RTApplication.getInstance().getPreferences().getLong("LastSyncTimestamp") == -1) {
                // The token is saved before the sync because LoginPresenter.syncSeedData reads it
                // back from preferences.
                RTApplication.getInstance().getPreferences().putString("token", account.getToken());
                presenter.syncSeedData();
            } else {
                saveSession();
            }
        } else {
            // Without an errors object, a non-empty message is shown.
            if(baseResponse.getErrors()!=null){
                if(baseResponse.getErrors().getEmail()!=null ||baseResponse.getErrors().getPassword()!=null){
                    if(baseResponse.getErrors().getEmail()!=null){
                        emailErrorIcon.setVisibility(View.VISIBLE);
                        emailError="";
                        // Messages are joined with a space after each, so a list holding
                        // "Required" and "Invalid" gives "Required Invalid ".
                        for(int i=0;i<baseResponse.getErrors().getEmail().size();i++){
                            emailError += baseResponse.getErrors().getEmail().get(i)+" ";
                        }
                    }

                    if(baseResponse.getErrors().getPassword()!=null){
                        passwordErrorIcon.setVisibility(View.VISIBLE);
                        passwordError="";
                        for(int i=0;i<baseResponse.getErrors().getPassword().size();i++){
                            passwordError += baseResponse.getErrors().getPassword().get(i)+" ";
                        }
                    }
                }else if(baseResponse.getMessage()!=null && baseResponse.getMessage().length() > 0)
                    DialogUtils.showAlert(getActivity(), "Error", baseResponse.getMessage());
            }else if(baseResponse.getMessage()!=null && baseResponse.getMessage().length() > 0)
                DialogUtils.showAlert(getActivity(), "Error", baseResponse.getMessage());
        }
    }

    /**
     * Works from the account field set in showResponse; on the first-login path it runs from
     * onSuccess only after the seed data is stored.
     */
    private void saveSession() {
        if(account != null) {
            // Email, id, token and school code are written whether the profile is complete or not.
            RTApplication.getInstance().getPreferences().putString("email", account.getEmail());
            RTApplication.getInstance().getPreferences().putLong("accountId", account.getAccountId());
            RTApplication.getInstance().getPreferences().putString("token", account.getToken());
            RTApplication.getInstance().getPreferences().putString("schoolCode", account.getSchoolCode());
            // A first name marks a finished profile, which goes to the dashboard. Without one,
            // the first-time profile setup opens next, and it writes the login flag when sent.
            if(account.getFirstName() != null) {
                RTApplication.getInstance().getPreferences().putString("firstName", account.getFirstName());
                RTApplication.getInstance().getPreferences().putString("lastName", account.getLastName());
                RTApplication.getInstance().getPreferences().putString("dob", account.getDob());
                RTApplication.getInstance().getPreferences().putString("gender", account.getGender());
                RTApplication.getInstance().getPreferences().putBoolean("isLoggedIn", true);
                // isProfileSetup false puts ProfileSetupFragment in edit mode, where its back
                // button is shown and the profile is loaded.
                RTApplication.getInstance().getPreferences().putBoolean("isProfileSetup", false);
                listener.openDashboard();
            } else {
                // isProfileSetup true puts ProfileSetupFragment in first-time mode, where the back
                // button is hidden and a successful submit finishes the login there.
                RTApplication.getInstance().getPreferences().putBoolean("isProfileSetup", true);
                listener.showProfileSetup();
            }
        } else {
            // Reached when showResponse parsed no account from a success answer.
            DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(), NetworkUtils.getMessages().getErrorMessage().getMessage());
        }
    }

    @Override
    public void showMessage(String message) {
        DialogUtils.dismissDialog(progressDialog);
        DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(), message);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        if(response.getStatusCode() == 0) {
            ResponseMapper.syncDatabase(response);
            saveSession();
        }else {
            DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(), response.getMessage());
        }
    }

    @Override
    public void onError(String message) {

    }
}
