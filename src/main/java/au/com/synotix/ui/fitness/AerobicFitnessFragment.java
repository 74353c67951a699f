/*
 * Runs the aerobic fitness test screen: it plays a bundled beep-test track with a seek bar and
 * timer, shows the test's description and instructions from the local store, lists past results
 * loaded through FitnessTestPresenter, and submits a result picked from a spinner. The presenter
 * is given this fragment as both its ResponseCallback and its ResponseView, so loads and
 * submissions report back to the callback methods at the end of the class. Offline, a result is
 * stored locally and flagged for a later sync. The MediaPlayer field is replaced after each stop
 * or completion, and progressRunnable re-posts itself on the Handler every 100 ms while audio
 * plays.
 */
package au.com.synotix.ui.fitness;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.util.NetworkUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class AerobicFitnessFragment extends Fragment implements MediaPlayer.OnCompletionListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener,ResponseCallback,ResponseView{

    private TextView titleText, primaryText, secondaryText, currentPositionText, endPositionText;
    private Spinner resultSpinner;
    private Button saveButton;
    /**
     * Uses the looper of the thread that constructs the fragment. progressRunnable is posted here
     * and has to be removed whenever playback stops or the player is released.
     */
    private Handler handler = new Handler();
    /**
     * Replaced by each load or submit; the callbacks dismiss whichever dialog was created last.
     */
    private Dialog progressDialog;
    private View messageContainer;
    private TextView messageText;
    private GifImageView gifView;
    private RecyclerView resultsRecycler;
    private ImageButton backButton, messageButton,messagePrevButton, playButton, volumeButton;
    private SeekBar seekBar;
    private FitnessNavigator navigator;
    private ArrayAdapter<CharSequence> resultAdapter;
    /**
     * Replaced rather than restarted, because a stopped MediaPlayer cannot start again until it is
     * prepared, and create() returns one that is already prepared.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Outlives each player: the play branch applies it to every new player, and nothing resets it
     * when playback completes.
     */
    private boolean muted = false;
    /**
     * Read from the local store by the aerobic key. It is null when nothing is stored, and the
     * instruction and tip buttons check for that before use.
     */
    private FitnessTest fitnessTest;
    private FitnessTestPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aerobic_fitness, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Throws ClassCastException unless the object from getActivity() implements FitnessNavigator.
        navigator = (FitnessNavigator) getActivity();


        // The same fragment serves as the presenter's callback and its view, so all results land
        // in this class.
        presenter = new FitnessTestPresenter(this, this) ;
        // When offline, the results list is hidden and the message container is shown; a tap on
        // the container repeats this check through onClick. The tip button stays hidden until
        // onSuccess shows it.
        if(NetworkUtils.isNetworkAvailable(getActivity(), false)) {
            progressDialog = DialogUtils.createProgressDialog(getActivity());
            progressDialog.show();
            presenter.loadFitnessTest(FitnessTestUtils.getFitnessId(getString(R.string.aerobic_key)));
        }else{
            resultsRecycler.setVisibility(View.GONE);
            messageContainer.setVisibility(View.VISIBLE);
            messagePrevButton.setVisibility(View.GONE);
        }

        seekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        seekBar.getThumb().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);

        // Read whether or not the network is up, so the header, GIF and texts also appear offline;
        // if it is null, the layout's default texts remain.
        fitnessTest = FitnessTestUtils.getFitnessDatabyType(getString(R.string.aerobic_key));
        if(fitnessTest != null){
            titleText.setText(getResources().getString(R.string.aerobic_fitness));
            ExerciseViewHelper.loadGifImage(getActivity(), gifView, fitnessTest.getImage());
            primaryText.setText(fitnessTest.getMainText());
            secondaryText.setText(fitnessTest.getSecondaryText());
        }
    }

    private void showRatingTip(){

        String tipMessage =  fitnessTest.getRatingTip();
        // The stored tip can hold the literal escape text backslash-u2022 instead of a bullet.
        // When it does, the regex swaps that text for a real bullet and turns each CRLF into <br>,
        // because Html.fromHtml would otherwise collapse those line breaks as whitespace.
        if(tipMessage.contains("\\u2022")){
            tipMessage = tipMessage.replaceAll("\\\\u2022","\u2022").replaceAll("\r\n", "<br>");
        }

        // Parsing as HTML turns <br> into newlines and resolves entities, and the resulting plain
        // string is anchored as a tooltip to the tip button.
        tipMessage = Html.fromHtml(tipMessage).toString();

        Tooltip tooltip = new Tooltip(getActivity(), tipMessage);
        tooltip.show(messagePrevButton);
    }

    private void showInstructionsPopup(){
        // A full-screen dialog with no action bar. When a window exists, its background is set to
        // the black_transparent_85 colour.
        final Dialog instructionDialog = new Dialog(getActivity(),R.style.Theme_AppCompat_NoActionBar);
        instructionDialog.setContentView(R.layout.template_fitness_full_scr_popup);

        if(instructionDialog.getWindow()!=null){
            instructionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.black_transparent_85)));
        }
        final NestedScrollView parentScrollView = (NestedScrollView) instructionDialog.findViewById(R.id.scvParent);
        TextView headerTextView = (TextView) instructionDialog.findViewById(R.id.tvHeader);
        TextView headerDetailsTextView = (TextView) instructionDialog.findViewById(R.id.tvHeaderDetails);

        headerTextView.setText(fitnessTest.getName());
        headerDetailsTextView.setText(fitnessTest.getInfo());

        RecyclerView instructionRv = (RecyclerView) instructionDialog.findViewById(R.id.rcvInstruction);
        ExerciseViewHelper.setupLayoutManager(getActivity(), instructionRv);

        String strInstruction = fitnessTest.getInstructions();
        // The instructions are one string with steps separated by |. split takes a regex, so the
        // pipe is escaped; "Warm up|Run" becomes two rows in the adapter.
        String strarray[] = strInstruction.split("\\|");
        if(strarray.length>0) {
            InstructionAdapter adapter = new InstructionAdapter(getActivity(), strarray);
            instructionRv.setAdapter(adapter);
        }

        ImageView close = (ImageView) instructionDialog.findViewById(R.id.ivCancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instructionDialog.dismiss();
            }
        });

        // The 200 ms delay lets the scroll run after show() has been called, so the dialog ends up
        // at the top of its content.
        parentScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                parentScrollView.scrollTo(0, 0);
            }
        }, 200L);
        instructionDialog.show();

    }

    private void bindViews(View view) {
        gifView = (GifImageView) view.findViewById(R.id.gifAerobic);
        backButton = (ImageButton) view.findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        messageButton= (ImageButton) view.findViewById(R.id.ivAerobicMessage);
        messageButton.setOnClickListener(this);

        messagePrevButton= (ImageButton) view.findViewById(R.id.ivAerobicMessagePrev);
        messagePrevButton.setOnClickListener(this);

        resultSpinner = (Spinner) view.findViewById(R.id.spnAerobicResult);
        playButton = (ImageButton) view.findViewById(R.id.ibPlayAudio);
        playButton.setOnClickListener(this);
        volumeButton= (ImageButton) view.findViewById(R.id.ibVolume);
        volumeButton.setOnClickListener(this);
        currentPositionText = (TextView) view.findViewById(R.id.tvAudioCurrentPosition);
        endPositionText = (TextView) view.findViewById(R.id.tvAudioEndPosition);
        titleText = (TextView)view.findViewById(R.id.text_header_title);
        seekBar = (SeekBar) view.findViewById(R.id.seekBarAudio);
        // Spinner entries come from the aerobic_quantity array resource, and the selection decides
        // whether Save is enabled.
        resultAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.aerobic_quantity, R.layout.spinner_prompt_profile);
        resultAdapter.setDropDownViewResource(R.layout.spinner_item);
        resultSpinner.setAdapter(resultAdapter);

        resultSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Selecting "0.00" greys out and disables Save. Any other value enables Save and
                // turns the selected row's text black; that row is the view parameter, which
                // shadows the view passed to bindViews.
                if (resultSpinner.getSelectedItem().toString().equalsIgnoreCase("0.00")) {
                    saveButton.setBackgroundResource(R.drawable.register_btn_background);
                    saveButton.setTextColor(Color.WHITE);
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setBackgroundResource(R.drawable.login_btn_background);
                    saveButton.setTextColor(Color.BLACK);
                    ((TextView) view).setTextColor(getActivity().getResources().getColor(android.R.color.black));
                    saveButton.setEnabled(true);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        saveButton = (Button) view.findViewById(R.id.btnAurobicDataSave);
        saveButton.setOnClickListener(this);
        resultsRecycler = (RecyclerView)view.findViewById(R.id.rcvAerobicFitness);
        ExerciseViewHelper.setupLayoutManager(getActivity(), resultsRecycler);

        // Created here so that play, onCompletion and onDestroy() have a player before the first tap.
        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.the_beep_test_audio);
        seekBar.setOnSeekBarChangeListener(null);
        mediaPlayer.setOnCompletionListener(this);

        messageContainer = view.findViewById(R.id.tmp_aerobic);
        // Made clickable so that taps on the offline or error message reach onClick, which retries
        // the load.
        messageContainer.setClickable(true);
        messageText = (TextView) messageContainer.findViewById(R.id.tvMessage);
        messageContainer.setOnClickListener(this);

        primaryText = (TextView) view.findViewById(R.id.tvPrimary);
        secondaryText = (TextView) view.findViewById(R.id.tvSecondary);
    }

    @Override
    public void onClick(View v) {
        // Play works as a toggle: while audio plays, a tap stops it and resets the bar and timer;
        // otherwise it starts a fresh player.
        if(v.equals(playButton)){
            if(mediaPlayer.isPlaying()) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    seekBar.setProgress(0);
                    handler.removeCallbacks(progressRunnable);
                    currentPositionText.setText("00:00");
                    playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_play));
                }
            } else {
                if (mediaPlayer != null) {
                    playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_play_stop));
                    // The old player is released before the new one is created, since start()
                    // cannot follow stop() without another prepare. create() supplies a prepared
                    // player that plays the raw track once.
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(getActivity(), R.raw.the_beep_test_audio);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setLooping(false);
                    // A new player starts at full volume, so a set mute is applied to it again.
                    if (muted) {
                        mediaPlayer.setVolume(0, 0);
                    }
                    mediaPlayer.start();
                    seekBar.setProgress(0);
                    // A maximum of 100 matches the percentage that progressRunnable writes, so the
                    // bar's value is the percent of the track played.
                    seekBar.setMax(100);
                    mediaPlayer.setOnCompletionListener(this);
                    // Starts the 100 ms polling loop; it stops only when removeCallbacks runs on
                    // stop, completion, touch or destroy.
                    startProgressUpdates();
                }
            }
        } else if(v.equals(backButton)){
            navigator.goBack();
        } else if(v.equals(saveButton)) {
            // The preference flag marks that no first result has been submitted yet. While it is
            // set, the user must confirm, because that first result stays on the dashboard.
            // Confirming clears the flag before submitResult runs, so later saves skip the dialog
            // whatever the outcome of this submission.
            if(RTApplication.getInstance().getPreferences().getBoolean("isAerobicFitness")){
                DialogUtils.showConfirmDialog(getActivity(),getString(R.string.app_name),"Your first fitness test result will remain permanently displayed on the dashboard. Are you sure you want to submit this result?",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RTApplication.getInstance().getPreferences().putBoolean("isAerobicFitness", false);
                                submitResult();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
            }else{
                submitResult();
            }

        } else if(v.equals(messageContainer)){
            // Retry path for the message container, with the same network check and load as
            // onActivityCreated.
            if(NetworkUtils.isNetworkAvailable(getActivity(), false)) {
                progressDialog = DialogUtils.createProgressDialog(getActivity());
                progressDialog.show();
                presenter.loadFitnessTest(FitnessTestUtils.getFitnessId(getString(R.string.aerobic_key)));
            }else{
                resultsRecycler.setVisibility(View.GONE);
                messageContainer.setVisibility(View.VISIBLE);
            }
        } else if(v.equals(volumeButton)){
            //toggle mute while the audio is playing
            if (mediaPlayer != null) {
                // Mute toggles only while audio plays, and taps while stopped are ignored. The
                // flag is applied again to the next player that the play branch starts.
                if(mediaPlayer.isPlaying()) {
                    if(!muted){
                        muted = true;
                        volumeButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_play_mute));
                        mediaPlayer.setVolume(0,0);
                    } else {
                        muted = false;
                        volumeButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_sound));
                        mediaPlayer.setVolume(1,1);
                    }
                }
            }
        }else if(v.equals(messageButton) && fitnessTest != null){
            showInstructionsPopup();
        }else if(v.equals(messagePrevButton) && fitnessTest != null) {
            showRatingTip();
        }
    }
//adding value for submission
    private void submitResult() {
        // The spinner text is parsed into a float by NetworkUtils.parseFloat, and that value goes
        // into both the local and the remote record.
        String result = resultSpinner.getSelectedItem().toString();
        FitnessTestInput fInput = new FitnessTestInput();
        // The local record stores epoch milliseconds, while the remote one below takes
        // DateUtils.getCurrentDateTime.
        fInput.setAdded(System.currentTimeMillis());
        fInput.setFitnessTestId(FitnessTestUtils.getFitnessId(getString(R.string.aerobic_key)));
        Long accountId = RTApplication.getInstance().getPreferences().getLong("accountId");
        fInput.setParticipantId(accountId);
        float value = NetworkUtils.parseFloat(result);
        fInput.setUserInput(value);
        // Online, both records go to the presenter and the outcome arrives in a callback. Offline,
        // only the local record is inserted and isBulkDataExist is set for a later sync, then a
        // success alert returns to the dashboard.
        if(NetworkUtils.isNetworkAvailable(getActivity(),false)){
            progressDialog = DialogUtils.createProgressDialog(getActivity());
            progressDialog.show();
            Fitnesses  fitnesses = new Fitnesses();
            fitnesses.setId(null);
            fitnesses.setFitnessTestId(fitnessTest.getId());
            fitnesses.setParticipantId(accountId);
            fitnesses.setUserInput(value);
            fitnesses.setAdded(DateUtils.getCurrentDateTime());
            presenter.submitFitnessTest(fInput,fitnesses);
        }else{
            RTApplication.getInstance().getPreferences().putBoolean("isBulkDataExist", true);//setting flag for sync data from local db
            FitnessTestInputUtils.insertFitnessTestInput(fInput);
            DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getSuccessMessage().getTitle(),NetworkUtils.getMessages().getSuccessMessage().getMessage(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            navigator.goBack();
                        }
                    }
            );
        }
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Calculate the current position and duration
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();
            // Durations are in milliseconds. Both labels are refreshed on every tick, so the end
            // time appears on the first tick after playback starts.
            endPositionText.setText(""+DateUtils.formatDuration(totalDuration));
            currentPositionText.setText(""+DateUtils.formatDuration(currentDuration));
            // The percentage feeds a bar whose maximum is 100, as set in the play branch.
            int progress = DateUtils.getProgressPercentage(currentDuration, totalDuration);
            seekBar.setProgress(progress);
            // Repeat the same runnable code block again after specific time interval
            handler.postDelayed(this,100); // Every 100 ms
        }
    };

    /**
     * Each tick re-posts itself, so posting again while a tick is pending would run two loops at
     * once.
     */
    public void startProgressUpdates() {
        handler.postDelayed(progressRunnable, 100);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Remove scheduled updates to re-calculate position
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * Polling pauses during a drag. Afterwards the 0 to 100 progress is turned into a millisecond
     * position by DateUtils.progressToPosition, the player seeks there, and polling restarts.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Remove scheduled updates to re-calculate position
        handler.removeCallbacks(progressRunnable);
        int totalDuration = mediaPlayer.getDuration();
        int currentPosition = DateUtils.progressToPosition(seekBar.getProgress(), totalDuration);
        // forward or backward to certain seconds
        mediaPlayer.seekTo(currentPosition);
        startProgressUpdates();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the screen to its stopped state and swaps the finished player for a prepared one,
        // so the next play tap and onDestroy have a player to act on.
        playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_play));
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.the_beep_test_audio);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(false);
        seekBar.setProgress(0);
        handler.removeCallbacks(progressRunnable);
        currentPositionText.setText("00:00");
    }

    @Override
    public void showResponse(BaseResponse response) {
        DialogUtils.dismissDialog(progressDialog);
        // A status code of 0 means success. The first-submission flag is cleared here as well as
        // on confirm, and dismissing the alert returns to the dashboard. Any other code shows the
        // shared error alert and stays on the screen.
        if(response.getStatusCode() == 0){
            RTApplication.getInstance().getPreferences().putBoolean("isAerobicFitness", false);
            DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getSuccessMessage().getTitle(), NetworkUtils.getMessages().getSuccessMessage().getMessage(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            navigator.goBack();
                        }
                    }
            );
        } else {
            DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(),NetworkUtils.getMessages().getErrorMessage().getMessage());
        }

    }

    @Override
    public void showMessage(String message) {
        // Shows the shared error alert instead of the given message and hides the tip button, as a
        // failed load does in onSuccess.
        DialogUtils.dismissDialog(progressDialog);
        messagePrevButton.setVisibility(View.GONE);
        DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(),NetworkUtils.getMessages().getErrorMessage().getMessage());
    }

    @Override
    public void onSuccess(BaseResponse response) {
        DialogUtils.dismissDialog(progressDialog);
        if(response.getStatusCode() == 0) {
            // The data object is serialised back to JSON with the app's Gson and reparsed as a
            // JSONObject, so that its "Fitness" array can go to FitnessResultsAdapter along with
            // the "STAGE REACHED" text.
            String strResponse = RTApplication.getInstance().getGson().toJson(response.getData());
            JSONObject json = null;
            try {
                json = new JSONObject(strResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If parsing fails, no new adapter is set, but the list and the tip button are still
            // made visible below.
            if (json != null) {
                try {
                    FitnessResultsAdapter adapter = new FitnessResultsAdapter
                            (getActivity(), json.getJSONArray("Fitness"), "STAGE REACHED",fitnessTest.getFitnessTestType());
                    resultsRecycler.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            messageContainer.setVisibility(View.GONE);
            resultsRecycler.setVisibility(View.VISIBLE);
            messagePrevButton.setVisibility(View.VISIBLE);
        } else {
            messagePrevButton.setVisibility(View.GONE);
            DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(),NetworkUtils.getMessages().getErrorMessage().getMessage());
            messageContainer.setVisibility(View.VISIBLE);
            resultsRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String message) {
        DialogUtils.dismissDialog(progressDialog);
        DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(),NetworkUtils.getMessages().getErrorMessage().getMessage());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
        // A tick left in the queue would read the player that was just released, so the pending
        // updates are removed here.
        handler.removeCallbacks(progressRunnable);
    }
}
