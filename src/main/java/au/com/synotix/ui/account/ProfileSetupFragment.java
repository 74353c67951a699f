/*
 * Shows and submits the user's profile (first and last name, date of birth, gender) in one of two
 * modes chosen by the isProfileSetup preference. When the flag is true this is first-time setup
 * after login: the back button is hidden, and a successful submit either starts the seed sync or
 * marks the user logged in and opens the dashboard. When it is false an existing profile is
 * edited: the form is filled from the server, or from preferences when offline, and a successful
 * submit shows a saved alert before the dashboard opens. Requests go through an AccountRepository
 * that gets this fragment as both view and callback, and the submitted flag tells a submit answer
 * from a load answer.
 */
package au.com.synotix.ui.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.util.NetworkUtils;
import au.com.synotix.data.remote.model.Account;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.ProfileData;
import au.com.synotix.ui.ResponseCallback;
import au.com.synotix.ui.ResponseView;
import au.com.synotix.ui.common.DateUtils;
import au.com.synotix.ui.common.DialogUtils;
import au.com.synotix.ui.common.ResponseMapper;
import au.com.synotix.ui.custom.Tooltip;

import java.util.ArrayList;
import java.util.Calendar;

public class ProfileSetupFragment extends Fragment implements View.OnClickListener, ResponseCallback, ResponseView {
    private Spinner daySpinner, monthSpinner, yearSpinner, genderSpinner;
    private TextView headerTitle;
    private ImageButton backButton, firstNameErrorIcon, lastNameErrorIcon, dobErrorIcon, genderErrorIcon, genderInfoIcon;
    private AccountNavigator listener;
    private EditText firstNameField, lastNameField;
    private Button continueButton;
    /**
     * Kept in fields so fillFields and fillForm can turn a day or month string into its spinner
     * position.
     */
    private ArrayAdapter<CharSequence> dayAdapter, monthAdapter;
    /**
     * Built in onActivityCreated: a "YYYY" prompt at index 0, then the years from the current one
     * downward.
     */
    private ArrayList<String> yearList;
    /**
     * Created in onActivityCreated with this fragment as both its view and its callback.
     */
    AccountRepository presenter;
    /**
     * Created once in onActivityCreated and reused for the profile load and for each submit.
     */
    private Dialog progressDialog;
    private String firstNameError, lastNameError, dobError, genderError;
    /**
     * Set just before a submit and cleared when its success answer arrives in edit mode, so that
     * answer shows the saved alert rather than filling the form.
     */
    private boolean submitted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.fragment_profile_setup, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the host activity does not implement AccountNavigator.
        listener = (AccountNavigator) getActivity();
        presenter = new AccountRepository(this, this);
        headerTitle.setText(R.string.profile_setup);
        //Adapters for drop down items
        dayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.day_arrays, R.layout.spinner_prompt_profile);
        dayAdapter.setDropDownViewResource(R.layout.spinner_item);
        daySpinner.setAdapter(dayAdapter);

        monthAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.month_arrays, R.layout.spinner_prompt_profile);
        monthAdapter.setDropDownViewResource(R.layout.spinner_item);
        monthSpinner.setAdapter(monthAdapter);

        yearList = new ArrayList<>();
        // For a current year Y the loop adds Y down to Y-49, fifty years, so the list holds 51
        // entries with the prompt.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        yearList.add("YYYY");
        for (int i = year; i > year-50; i--) {
            yearList.add(Integer.toString(i));
        }

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_prompt_profile, yearList);
        yearAdapter.setDropDownViewResource(R.layout.spinner_item);
        yearSpinner.setAdapter(yearAdapter);

        // fillFields and fillForm select position 1 when the stored gender is Male and position 2
        // otherwise.
        ArrayAdapter<CharSequence> genderAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.gender_arrays, R.layout.spinner_prompt_gender);
        genderAdapter.setDropDownViewResource(R.layout.spinner_item);
        genderSpinner.setAdapter(genderAdapter);

        // Created before loadProfile, which may show it at once.
        progressDialog = DialogUtils.createProgressDialog(getActivity());
        loadProfile();
    }

    /**
     * Only edit mode fills the form; in first-time setup the fields stay empty and only the back
     * button is hidden.
     */
    private void loadProfile() {
        if (!RTApplication.getInstance().getPreferences().getBoolean("isProfileSetup")) {
            backButton.setVisibility(View.VISIBLE);
            if (NetworkUtils.isNetworkAvailable(getActivity(),false)) {
                // Get profile details from api
                progressDialog.show();
                // If this answer reaches showResponse, submitted is still false, so the fill
                // branch runs.
                presenter.getProfile();
            } else {
                // Offline, the form is filled from the values kept in preferences.
                fillFields();
            }
        } else {
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the values written by LoginFragment.saveSession or by the last submit. dob is split on
     * '-' and read in YYYY-MM-DD order, so it needs three parts or dob[2] throws
     * ArrayIndexOutOfBoundsException.
     */
    private void fillFields() {
        firstNameField.setText(RTApplication.getInstance().getPreferences().getString("firstName"));
        lastNameField.setText(RTApplication.getInstance().getPreferences().getString("lastName"));
        int positionGender = 2;
        if (RTApplication.getInstance().getPreferences().getString("gender").equalsIgnoreCase("Male")) {
            positionGender = 1;
        }
        genderSpinner.setSelection(positionGender);
        String[] dob = RTApplication.getInstance().getPreferences().getString("dob").split("-");
        // getPosition and indexOf both return -1 for a value that is not in the list.
        daySpinner.setSelection(dayAdapter.getPosition(dob[2]));
        monthSpinner.setSelection((monthAdapter.getPosition(dob[1])));
        yearSpinner.setSelection(yearList.indexOf(dob[0]));
    }

    /**
     * Every button and icon goes through onClick; setupListeners then adds the text and selection
     * listeners.
     */
    private void bindViews(View v) {
        daySpinner = (Spinner) v.findViewById(R.id.day_spinner);
        monthSpinner = (Spinner) v.findViewById(R.id.month_spinner);
        yearSpinner = (Spinner) v.findViewById(R.id.year_spinner);
        headerTitle = (TextView) v.findViewById(R.id.text_header_title);
        genderSpinner = (Spinner) v.findViewById(R.id.text_gender);
        genderInfoIcon = (ImageButton) v.findViewById(R.id.info_icon_gender);
        firstNameField = (EditText) v.findViewById(R.id.edit_first_name);
        lastNameField = (EditText) v.findViewById(R.id.edit_last_name);
        continueButton = (Button) v.findViewById(R.id.button_continue);
        backButton = (ImageButton) v.findViewById(R.id.button_back);
        firstNameErrorIcon = (ImageButton) v.findViewById(R.id.first_name_error_sign);
        lastNameErrorIcon = (ImageButton) v.findViewById(R.id.last_name_error_sign);
        dobErrorIcon = (ImageButton) v.findViewById(R.id.dob_error_sign);
        genderErrorIcon = (ImageButton) v.findViewById(R.id.gender_error_sign);
        continueButton.setOnClickListener(this);
        firstNameErrorIcon.setOnClickListener(this);
        lastNameErrorIcon.setOnClickListener(this);
        dobErrorIcon.setOnClickListener(this);
        genderErrorIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        genderInfoIcon.setOnClickListener(this);
        setupListeners();
    }

    private void setupListeners() {
        // Editing a field or choosing a spinner item hides that field's error icon; the stored
        // error text stays.
        firstNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                firstNameErrorIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lastNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastNameErrorIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                genderErrorIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dobErrorIcon.setVisibility(View.INVISIBLE);
                // Position 0 is the prompt entry; a real choice is drawn in black text.
                if(position!=0)
                  ((TextView)view).setTextColor(getActivity().getResources().getColor(android.R.color.black));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dobErrorIcon.setVisibility(View.INVISIBLE);
                if(position!=0)
                    ((TextView)view).setTextColor(getActivity().getResources().getColor(android.R.color.black));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dobErrorIcon.setVisibility(View.INVISIBLE);
                if(position!=0)
                    ((TextView)view).setTextColor(getActivity().getResources().getColor(android.R.color.black));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same mapping as fillFields but for server values: gender is trimmed before the Male check,
     * and dob is passed through DateUtils.formatDate, whose result must split into year, month and
     * day.
     */
    private void fillForm(String firstName, String lastName, String gender, String dob) {
        firstNameField.setText(firstName);
        lastNameField.setText(lastName);
        int positionGender = 2;
        if(gender.trim().equalsIgnoreCase("Male"))
            positionGender = 1;
        genderSpinner.setSelection(positionGender);
        String []dateSplit = DateUtils.formatDate(dob).split("-");
        daySpinner.setSelection(dayAdapter.getPosition(dateSplit[2]));
        monthSpinner.setSelection(monthAdapter.getPosition(dateSplit[1]));
        yearSpinner.setSelection(yearList.indexOf(dateSplit[0]));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                getActivity().onBackPressed();
                break;
            case R.id.button_continue:
                if(NetworkUtils.isNetworkAvailable(getActivity(),false)){
                    // The selected items are used as they are, so a spinner still on its prompt
                    // puts that prompt text into dobDate.
                    String day = daySpinner.getSelectedItem().toString();
                    String month = monthSpinner.getSelectedItem().toString();
                    String year = yearSpinner.getSelectedItem().toString();
                    String dobDate = year + "-" + month + "-" + day;
                    String firstName = firstNameField.getText().toString();
                    String lastName = lastNameField.getText().toString();
                    String gender = genderSpinner.getSelectedItem().toString();
                    // Values go to preferences before the request is sent, so they stay there even
                    // if the update fails.
                    RTApplication.getInstance().getPreferences().putString("firstName", firstName);
                    RTApplication.getInstance().getPreferences().putString("lastName", lastName);
                    RTApplication.getInstance().getPreferences().putString("dob", dobDate);
                    RTApplication.getInstance().getPreferences().putString("gender", gender);
                    ProfileData profileData = new ProfileData();
                    profileData.setFirstName(firstName);
                    profileData.setLastName(lastName);
                    profileData.setGender(gender);
                    // When dobDate equals the dob_empty_string resource an empty dob is sent,
                    // while preferences keep the joined string either way.
                    if (dobDate.equals(getString(R.string.dob_empty_string))) {
                        profileData.setDob("");
                    } else {
                        profileData.setDob(dobDate);
                    }
                    // Marks the next success answer as the reply to this submit.
                    submitted = true;
                    progressDialog.show();
                    presenter.updateProfile(profileData);
                }else{
                    DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getNoConnection().getTitle(), NetworkUtils.getMessages().getNoConnection().getMessage());
                }
                break;
            case R.id.info_icon_gender:
                String gender_intro = getResources().getString(R.string.gender_info);
                new Tooltip(getActivity(),gender_intro).show(view);
                break;
            case R.id.first_name_error_sign:
                new Tooltip(getActivity(),firstNameError).show(view);
                break;
            case R.id.last_name_error_sign:
                new Tooltip(getActivity(),lastNameError).show(view);
                break;
            case R.id.dob_error_sign:
                new Tooltip(getActivity(),dobError).show(view);
                break;
            case R.id.gender_error_sign:
                new Tooltip(getActivity(),genderError).show(view);
                break;
        }
    }

    @Override
    public void showResponse(BaseResponse baseResponse) {
        DialogUtils.dismissDialog(progressDialog);
        if (baseResponse.getStatusCode() == 0) {
            if (RTApplication.getInstance().getPreferences().getBoolean("isProfileSetup") &&
                    RTApplication.getInstance().getPreferences().getLong("LastSyncTimestamp") == -1) {
                // The flags stay unchanged until onSuccess receives the sync answer.
                presenter.syncSeedData();
            } else if (RTApplication.getInstance().getPreferences().getBoolean("isProfileSetup")) {
                // isProfileSetup is cleared with isLoggedIn set, the same pair that
                // LoginFragment.saveSession writes for a complete profile.
                RTApplication.getInstance().getPreferences().putBoolean("isProfileSetup", false);
                RTApplication.getInstance().getPreferences().putBoolean("isLoggedIn", true);
                listener.openDashboard();
            } else {
                // Parsed on every edit-mode success but used only in the load case.
                Account account = ResponseMapper.parseAccount(baseResponse);
                if (submitted) {
                    submitted = false;
                    //open dashboard
                    DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getProfileSaved().getTitle(), NetworkUtils.getMessages().getProfileSaved().getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            listener.openDashboard();
                        }
                    });
                } else {
                    // The form is filled only when all four values are non-empty. A partial
                    // profile, or an answer that holds no account, leaves it blank.
                    if (account != null && !TextUtils.isEmpty(account.getDob()) && !TextUtils.isEmpty(account.getFirstName()) &&
                            !TextUtils.isEmpty(account.getLastName()) && !TextUtils.isEmpty(account.getGender())) {
                        // populate fields
                        fillForm(account.getFirstName(), account.getLastName(), account.getGender(), account.getDob());
                    }
                }
            }
        } else {
            // Field errors take precedence. The general alert appears only when no field has
            // errors and the message is non-empty, also when getErrors() is null.
            if(baseResponse.getErrors()!=null){
                // Every field that has messages gets its icon and joined text, so several icons
                // can show at once; a firstName list holding "Required" and "Too short" gives
                // "Required Too short ".
                if(baseResponse.getErrors().getFirstName()!=null||baseResponse.getErrors().getLastName()!=null||baseResponse.getErrors().getGender()!=null||baseResponse.getErrors().getDob()!=null){
                    if(baseResponse.getErrors().getFirstName()!=null){
                        firstNameErrorIcon.setVisibility(View.VISIBLE);
                        firstNameError="";
                        for(int i=0;i<baseResponse.getErrors().getFirstName().size();i++){
                            firstNameError += baseResponse.getErrors().getFirstName().get(i)+" ";
                        }
                    }

                    if(baseResponse.getErrors().getLastName()!=null){
                        lastNameErrorIcon.setVisibility(View.VISIBLE);
                        lastNameError="";
                        for(int i=0;i<baseResponse.getErrors().getLastName().size();i++){
                            lastNameError += baseResponse.getErrors().getLastName().get(i)+" ";
                        }
                    }

                    if(baseResponse.getErrors().getGender()!=null){
                        genderErrorIcon.setVisibility(View.VISIBLE);
                        genderError="";
                        for(int i=0;i<baseResponse.getErrors().getGender().size();i++){
                            genderError += baseResponse.getErrors().getGender().get(i)+" ";
                        }
                    }

                    if(baseResponse.getErrors().getDob()!=null){
                        dobErrorIcon.setVisibility(View.VISIBLE);
                        dobError="";
                        for(int i=0;i<baseResponse.getErrors().getDob().size();i++){
                            dobError += baseResponse.getErrors().getDob().get(i)+" ";
                        }
                    }
                }else if (baseResponse.getMessage() != null && baseResponse.getMessage().length() > 0)
                    DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(), baseResponse.getMessage());
            }else if (baseResponse.getMessage() != null && baseResponse.getMessage().length() > 0)
                DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(), baseResponse.getMessage());

        }
    }

    @Override
    public void showMessage(String message) {
        DialogUtils.dismissDialog(progressDialog);
        DialogUtils.showAlert(getActivity(), "Error", message);
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        if (baseResponse.getStatusCode() == 0) {
            ResponseMapper.syncDatabase(baseResponse);
            RTApplication.getInstance().getPreferences().putBoolean("isProfileSetup", false);
            RTApplication.getInstance().getPreferences().putBoolean("isLoggedIn", true);
            listener.openDashboard();
        } else {
            DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(), baseResponse.getMessage());
        }
    }

    @Override
    public void onError(String message) {
    }
}
