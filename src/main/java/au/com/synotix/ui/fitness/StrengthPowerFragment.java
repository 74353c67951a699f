/*
 * Runs the strength and power fitness test screen: it shows the test's animation and texts from
 * local storage, lists earlier results, and lets the user enter and save a new numeric result.
 * onCreateView binds every view first, because onActivityCreated then reads them to load the test,
 * create the presenter and request past results. The presenter gets this fragment as both its
 * ResponseCallback and its ResponseView, and each callback dismisses the shared progressDialog
 * that the load, retry and submit paths create. A save goes straight to the presenter when online;
 * offline it is stored locally and flagged for a later bulk upload.
 */
package au.com.synotix.ui.fitness;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.synotix.RTApplication;
import au.com.synotix.data.local.fitnesstest.FitnessTest;
import au.com.synotix.data.local.fitnesstest.FitnessTestUtils;
import au.com.synotix.data.local.fitnesstestInput.FitnessTestInput;
import au.com.synotix.data.local.fitnesstestInput.FitnessTestInputUtils;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.Fitnesses;
import au.com.synotix.ui.ResponseCallback;
import au.com.synotix.ui.ResponseView;
import au.com.synotix.ui.common.DateUtils;
import au.com.synotix.ui.common.DialogUtils;
import au.com.synotix.ui.common.ExerciseViewHelper;
import au.com.synotix.ui.custom.Tooltip;
import au.com.synotix.ui.techniqueexercise.InstructionAdapter;
import au.com.synotix.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as its own click listener for the back, info, tip, save and empty-view controls, and as the
 * presenter's callback target.
 */
public class StrengthPowerFragment extends Fragment implements android.view.View.OnClickListener, ResponseCallback, ResponseView {
    private View          emptyView;
    private RecyclerView  resultsList;
    private ImageButton   tipButton;
    /**
     * Local description of the strength test, read in onActivityCreated; it may be null, and the
     * info and tip clicks check for that before using it.
     */
    private FitnessTest   fitnessTest;
    private EditText      valueInput;
    private Button        saveButton;
    private ImageButton   backButton;
    private ImageButton   infoButton;
    private TextView      headerTitle;
    private TextView      emptyMessage;
    private GifImageView  gifView;
    private TextView      primaryText;
    private TextView      secondaryText;

    /**
     * Cast from the hosting activity, so that activity must implement FitnessNavigator or the cast
     * throws ClassCastException.
     */
    private FitnessNavigator    navigator;
    private FitnessTestPresenter presenter;

    /**
     * Replaced by a fresh dialog on every load, retry or submit; the presenter callbacks dismiss
     * whichever one was stored last.
     */
    private Dialog progressDialog;

    // Inflates the fragment layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(au.com.synotix.R.layout.fragment_strenght_power, container, false);
        bindViews(view);
        return view;
    }

    // Loads the test data once the views exist
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is built before the network check, so the empty-view retry in onClick can
        // use it even when the first load was skipped offline.
        navigator = (FitnessNavigator) getActivity();
        presenter = new FitnessTestPresenter(this, this);
        if (NetworkUtils.isNetworkAvailable(getActivity(), false)) {
            progressDialog = DialogUtils.createProgressDialog(getActivity());
            progressDialog.show();
            presenter.loadFitnessTest(FitnessTestUtils.getFitnessId(getString(au.com.synotix.R.string.strength_key)));
        }
        else{
            // Offline, no request is made and the empty view is shown instead; tapping it later
            // retries through onClick.
            resultsList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            tipButton.setVisibility(View.GONE);

        }
        // The local test data is read whether or not the network is up, so the header, animation
        // and texts still appear offline.
        fitnessTest = FitnessTestUtils.getFitnessDatabyType(getString(au.com.synotix.R.string.strength_key));
        if(fitnessTest != null) {
            headerTitle.setText(getResources().getString(au.com.synotix.R.string.strength_power));
            ExerciseViewHelper.loadGifImage(getActivity(),gifView, fitnessTest.getImage());
            primaryText.setText(fitnessTest.getMainText());
            secondaryText.setText(fitnessTest.getSecondaryText());
        }
    }

    /**
     * Looks up the views and attaches listeners; onCreateView calls it, so every field used by
     * later callbacks is set before onActivityCreated runs.
     */
    private void bindViews(View view) {

        gifView = (GifImageView) view.findViewById(au.com.synotix.R.id.gifStrength);
        backButton = (ImageButton)view.findViewById(au.com.synotix.R.id.button_back);
        backButton.setOnClickListener(this);
        infoButton = (ImageButton) view.findViewById(au.com.synotix.R.id.ivStrengthMessage);
        infoButton.setOnClickListener(this);
        tipButton = (ImageButton) view.findViewById(au.com.synotix.R.id.ivStrenghtMessagePrev);
        tipButton.setOnClickListener(this);
        headerTitle = (TextView) view.findViewById(au.com.synotix.R.id.text_header_title);
        valueInput = (EditText)view.findViewById(au.com.synotix.R.id.edtSPValue);
        valueInput.clearFocus();
        // The watcher refers to saveButton, which is only assigned further down; this works
        // because it fires only on later text changes, not while this method runs.
        valueInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Enables saving only for non-empty text that parses to a non-zero integer: "15"
                // turns the button black-on-highlight and enables it, while "", "0" or "00"
                // restore the white-text style and disable it.
                if (s.toString().length()>0 && Integer.valueOf(s.toString()) != 0){
                    saveButton.setBackgroundResource(au.com.synotix.R.drawable.login_btn_background);
                    saveButton.setTextColor(Color.BLACK);
                    saveButton.setEnabled(true);
                }
                else{
                    saveButton.setBackgroundResource(au.com.synotix.R.drawable.register_btn_background);
                    saveButton.setTextColor(Color.WHITE);
                    saveButton.setEnabled(false);
                }
            }
        });

        valueInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning false leaves the editor action to the keyboard's default handling.
                return false;
            }
        });

        saveButton = (Button)view.findViewById(au.com.synotix.R.id.btnStrenghtPowerSave);
        // Starts disabled so nothing can be saved until the watcher sees a valid value.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);
        resultsList = (RecyclerView)view.findViewById(au.com.synotix.R.id.rcvStrenghtPower);
        ExerciseViewHelper.setupLayoutManager(getActivity(), resultsList);
        // The empty view doubles as a retry control: its click reloads the results through
        // onClick.
        emptyView = view.findViewById(au.com.synotix.R.id.tmp_strenght);
        emptyMessage =(TextView) emptyView.findViewById(au.com.synotix.R.id.tvMessage);
        emptyView.setOnClickListener(this);
        primaryText = (TextView)view.findViewById(au.com.synotix.R.id.tvPrimary);
        secondaryText = (TextView)view.findViewById(au.com.synotix.R.id.tvSecondary);

    }

    /**
     * The rating tip may hold the bullet as a literal backslash escape; when that text is present
     * it is swapped for a real bullet and CRLF pairs become <br>, so Html.fromHtml keeps the line
     * breaks before the plain text goes into the tooltip.
     */
    private void showRatingTip() {
        String tip = fitnessTest.getRatingTip();
        // Only when the escape is present are line endings converted, so tips without it pass to
        // Html.fromHtml unchanged.
        if(tip.contains("\\u2022")){
            tip = tip.replaceAll("\\\\u2022","•");
            tip = tip.replaceAll("\r\n","<br>");
        }
        String desc = Html.fromHtml(tip).toString();
        Tooltip tooltip = new Tooltip(getActivity(), desc);
        tooltip.show(tipButton);
    }

    /**
     * Shows the test's name, info and step list in a full-screen dialog with a translucent black
     * background.
     */
    private void showInstructions() {
        final Dialog dialog = new Dialog(getActivity(), au.com.synotix.R.style.Theme_AppCompat_NoActionBar);
        dialog.setContentView(au.com.synotix.R.layout.template_fitness_full_scr_popup);
        if(dialog.getWindow()!=null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(au.com.synotix.R.color.black_transparent_85)));
        final NestedScrollView parentScroll = (NestedScrollView) dialog.findViewById(au.com.synotix.R.id.scvParent);
        TextView headerTxt = (TextView) dialog.findViewById( au.com.synotix.R.id.tvHeader );
        TextView headerDetails = (TextView) dialog.findViewById( au.com.synotix.R.id.tvHeaderDetails );
        headerTxt.setText(fitnessTest.getName());
        headerDetails.setText(fitnessTest.getInfo());
        RecyclerView instList = (RecyclerView) dialog.findViewById(au.com.synotix.R.id.rcvInstruction);
        ExerciseViewHelper.setupLayoutManager(getActivity(), instList);
        // Steps are stored as one pipe-separated string; the regex escape makes "|" literal, so
        // "Stand|Jump" becomes two list items.
        String[] lstIns = fitnessTest.getInstructions().split("\\|");
        if(lstIns.length>0) {
            InstructionAdapter instructionAdapter = new InstructionAdapter(getActivity(),lstIns);
            instList.setAdapter(instructionAdapter);
        }
        instList.scrollTo(0,0);
        ImageView ivCancel = (ImageView) dialog.findViewById(au.com.synotix.R.id.ivCancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The scroll reset is posted 200 ms later so it runs after the dialog has laid out its
        // content and the list has filled in.
        parentScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                parentScroll.scrollTo(0,0);
            }
        },200);
        dialog.show();
    }


    @Override
    public void onClick(View v) {

        // Views are compared by identity with the bound fields; info and tip clicks are ignored
        // while fitnessTest is null.
        if (v.equals(backButton)) {
            navigator.goBack();
        } else if (v.equals(saveButton)){

            // The flag marks a user who has not yet submitted a strength result; that first result
            // is permanent on the dashboard, so it needs confirming.
            if(RTApplication.getInstance().getPreferences().getBoolean("isStrenghtFitness")) {

                DialogUtils.showConfirmDialog(getActivity(),getString(au.com.synotix.R.string.app_name), "Your first fitness test result will remain permanently displayed on the dashboard. Are you sure you want to submit this result?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The flag is cleared before submitting, so later saves skip the
                        // confirmation even if this submission then fails.
                        RTApplication.getInstance().getPreferences().putBoolean("isStrenghtFitness", false);
                        submitResult();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }else {
                submitResult();
            }
        } else if (v.equals(emptyView)) {
            // Retry path: the same load as in onActivityCreated, shown again with a new progress
            // dialog.
            if (NetworkUtils.isNetworkAvailable(getActivity(), false)) {
                progressDialog = DialogUtils.createProgressDialog(getActivity());
                progressDialog.show();
                presenter.loadFitnessTest(FitnessTestUtils.getFitnessId(getString(au.com.synotix.R.string.strength_key)));
            } else{
                resultsList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(infoButton) && fitnessTest != null) {
            showInstructions();
        } else if (v.equals(tipButton) && fitnessTest != null) {
            showRatingTip();
        }
    }

    /**
     * Builds the local record from the typed value and either sends it with a matching server
     * record or stores it offline; empty input does nothing.
     */
    private void submitResult() {

        if (!TextUtils.isEmpty(valueInput.getText().toString())){
            String measurement = valueInput.getText().toString();
            FitnessTestInput fitnessTestInput = new FitnessTestInput();
            // The local record stores epoch milliseconds, while the server record below uses
            // DateUtils.getCurrentDateTime(). Both carry the same parsed value.
            fitnessTestInput.setAdded(System.currentTimeMillis());
            fitnessTestInput.setFitnessTestId(FitnessTestUtils.getFitnessId(getString(au.com.synotix.R.string.strength_key)));
            Long participantId = RTApplication.getInstance().getPreferences().getLong("accountId");
            fitnessTestInput.setParticipantId(participantId);
            // Parsed as a float although the watcher checked an integer, so "15" is stored as
            // 15.0.
            float userInput = Float.valueOf(measurement);
            fitnessTestInput.setUserInput(userInput);
            if (NetworkUtils.isNetworkAvailable(getActivity(), false)) {
                progressDialog = DialogUtils.createProgressDialog(getActivity());
                progressDialog.show();
                Fitnesses fitnesses = new Fitnesses();
                // A null id leaves the server to assign the record's identifier.
                fitnesses.setId(null);
                fitnesses.setFitnessTestId(fitnessTest.getId());
                fitnesses.setParticipantId(participantId);
                fitnesses.setUserInput(userInput);
                fitnesses.setAdded(DateUtils.getCurrentDateTime());
                // The input is cleared before the request returns, which also disables the save
                // button through the watcher.
                valueInput.setText("");
                presenter.submitFitnessTest(fitnessTestInput,  fitnesses);
            }else{
                // Offline: keep the result locally for a later bulk upload
                RTApplication.getInstance().getPreferences().putBoolean("isBulkDataExist", true);
                FitnessTestInputUtils.insertFitnessTestInput(fitnessTestInput);
                DialogUtils.showAlert(getActivity(),  NetworkUtils.getMessages().getSuccessMessage().getTitle(), NetworkUtils.getMessages().getSuccessMessage().getMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // After the user dismisses the alert the screen closes, just as after an
                        // online success.
                        navigator.goBack();
                    }
                });
            }
        }
    }

    @Override
    public void onSuccess(BaseResponse response) {
        DialogUtils.dismissDialog(progressDialog);
        valueInput.setText("");
        if (response.getStatusCode() == 0) {
            // The response data is turned back into JSON with Gson and reparsed so its "Fitness"
            // array can be handed to the adapter.
            String successResponse = RTApplication.getInstance().getGson().toJson(response.getData());
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(successResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If parsing fails the list keeps its previous adapter, but the views below still
            // switch to showing the list.
            if (jsonObj != null) {
                try {
                    // The column label is fixed to centimetres for this test.
                    FitnessResultsAdapter fitnessResultsAdapter = new FitnessResultsAdapter(getActivity(), jsonObj.getJSONArray("Fitness"), "RECORDED (CM)", fitnessTest.getFitnessTestType());
                    resultsList.setAdapter(fitnessResultsAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The list and rating tip appear together, so the tip is only offered once results
            // have loaded.
            emptyView.setVisibility(View.GONE);
            resultsList.setVisibility(View.VISIBLE);
            tipButton.setVisibility(View.VISIBLE);

        } else {
            tipButton.setVisibility(View.GONE);
            DialogUtils.showAlert(getActivity(),  NetworkUtils.getMessages().getErrorMessage().getTitle(), NetworkUtils.getMessages().getErrorMessage().getMessage());
            emptyView.setVisibility(View.VISIBLE);
            resultsList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String message) {
        DialogUtils.showAlert(getActivity(),  NetworkUtils.getMessages().getErrorMessage().getTitle(), NetworkUtils.getMessages().getErrorMessage().getMessage());
        DialogUtils.dismissDialog(progressDialog);
        valueInput.setText("");
    }

    @Override
    public void showResponse(BaseResponse response) {
        DialogUtils.dismissDialog(progressDialog);
        if (response.getStatusCode() == 0) {
            RTApplication.getInstance().getPreferences().putBoolean("isStrenghtFitness", false);
            DialogUtils.showAlert(getActivity(),  NetworkUtils.getMessages().getSuccessMessage().getTitle(), NetworkUtils.getMessages().getSuccessMessage().getMessage(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    navigator.goBack();
                }
            });

        } else {
            DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(), NetworkUtils.getMessages().getErrorMessage().getMessage());
        }
    }

    @Override
    public void showMessage(String message) {
        DialogUtils.dismissDialog(progressDialog);
        tipButton.setVisibility(View.GONE);
        DialogUtils.showAlert(getActivity(),  NetworkUtils.getMessages().getErrorMessage().getTitle(), NetworkUtils.getMessages().getErrorMessage().getMessage());
    }
}
