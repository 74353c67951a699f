/*
 * Runs the muscular endurance fitness test screen: it shows past results, the test's animation and
 * texts, a push-up audio track, and an input for the achieved count. Past results come from
 * FitnessTestPresenter.loadFitnessTest into onSuccess or onError and are shown through
 * FitnessResultsAdapter; a submitted value goes through submitFitnessTest into showResponse or
 * showMessage. The fragment is both callbacks for its presenter, and the same progressDialog field
 * is shown before each request and dismissed by each result method. bindViews, called from
 * onCreateView, creates the player and views before onActivityCreated sets the navigator,
 * presenter and locally stored test details that the click handlers use. When offline the result
 * list is replaced by a placeholder that retries loading on tap, and a submission is stored
 * locally instead.
 */
package au.com.synotix.ui.fitness;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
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
import android.widget.SeekBar;
import android.widget.TextView;

import au.com.synotix.R;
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
 * Implements OnCompletionListener so that finished playback resets the player and the progress
 * display.
 */
public class MuscularEnduranceFragment extends Fragment implements MediaPlayer.OnCompletionListener, View.OnClickListener, ResponseCallback, ResponseView {

    private ImageButton backButton;
    private ImageButton messageButton, messagePrevButton;
    private ImageButton volumeButton;
    private ImageButton playButton;
    private SeekBar seekBar;
    private RecyclerView resultsRecycler;
    private TextView primaryText;
    private EditText valueInput;
    private TextView secondaryText;
    private GifImageView gifView;
    private Button saveButton;

    /**
     * Replaced by a new instance on each play and on each completion, so other code must always
     * read the field and never keep an older reference.
     */
    private MediaPlayer player;
    /**
     * Created with the fragment, so the progress updates run on the thread that creates it.
     */
    private Handler handler = new Handler();
    private TextView currentPositionText, endPositionText;

    private FitnessNavigator navigator;
    private FitnessTest fitnessTest;
    /**
     * Replaced on every request; the result callbacks dismiss whichever dialog was shown last.
     */
    private Dialog progressDialog;
    private View placeholderView;
    private TextView placeholderMessage;

    private FitnessTestPresenter presenter;
    /**
     * Kept across player instances so that a new playback starts muted if the user muted the
     * previous one.
     */
    private boolean muted = false;
    private NestedScrollView scrollView;
    private TextView titleText;

    /**
     * Reads the current player's position and duration, shows both as times, and sets the seek bar
     * to the progress percentage; the seek bar's maximum is set to 100 on play so the two match.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            long playerDuration = player.getDuration();
            long currentPosition = player.getCurrentPosition();
            endPositionText.setText("" + DateUtils.formatDuration(playerDuration));
            currentPositionText.setText("" + DateUtils.formatDuration(currentPosition));
            // Ensure progress is a integer percentage
            int progress = DateUtils.getProgressPercentage(currentPosition, playerDuration);
            seekBar.setProgress(progress);

            // Repeat every 100 ms
            handler.postDelayed(this, 100);
        }
    };

    // Releases the audio player and stops the progress updates.
    @Override
    public void onDestroy() {
        // The updater reads the player, so it must be removed here or its next tick would use the
        // released player.
        super.onDestroy();
        player.release();
        handler.removeCallbacks(progressUpdater);
    }

    // Inflates the layout and binds its views.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_muscular_endurance, container, false);
        bindViews(view);
        return view;
    }

    // Loads the past results and the test's details.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The cast needs the host activity to implement FitnessNavigator, or a ClassCastException
        // is thrown here.
        super.onActivityCreated(savedInstanceState);
        navigator = (FitnessNavigator) getActivity();
        // This fragment receives both load and submit results.
        presenter = new FitnessTestPresenter(this, this);
        if (NetworkUtils.isNetworkAvailable(getActivity(), false)) {
            progressDialog = DialogUtils.createProgressDialog(getActivity());
            progressDialog.show();
            presenter.loadFitnessTest(FitnessTestUtils.getFitnessId(getString(R.string.muscular_key)));
        } else {
            resultsRecycler.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
            messagePrevButton.setVisibility(View.GONE);
        }
        // When no local record exists for the muscular key the texts stay empty, and the
        // instruction and rating tip buttons do nothing because onClick checks for null.
        fitnessTest = FitnessTestUtils.getFitnessDatabyType(getString(R.string.muscular_key));
        if (fitnessTest != null) {
            titleText.setText(getResources().getString(R.string.muscular_endurance));
            ExerciseViewHelper.loadGifImage(getActivity(), gifView, fitnessTest.getImage());
            primaryText.setText(fitnessTest.getMainText());
            secondaryText.setText(fitnessTest.getSecondaryText());
        }

        // Waits 200 ms so the scroll to the top happens after the content has been laid out.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 200);
    }

    /**
     * Besides finding views this creates the media player, so the end time shows the track length
     * before anything plays.
     */
    private void bindViews(View view) {
        gifView = (GifImageView) view.findViewById(R.id.gifMuscular);
        backButton = (ImageButton) view.findViewById(R.id.button_back);
        backButton.setOnClickListener(this);

        scrollView = (NestedScrollView) view.findViewById(R.id.nslParent);
        messageButton = (ImageButton) view.findViewById(R.id.ivMuscularMessage);
        messageButton.setOnClickListener(this);
        messagePrevButton = (ImageButton) view.findViewById(R.id.ivMuscularMessagePrev);
        messagePrevButton.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.text_header_title);

        valueInput = (EditText) view.findViewById(R.id.edtMEValue);
        valueInput.clearFocus();
        valueInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save is enabled only for a non-empty value whose integer is not zero: "15"
                // enables it, "0" or an emptied field disables it.
                if (s.toString().length() > 0 && Integer.valueOf(s.toString()) != 0) {
                    saveButton.setBackgroundResource(R.drawable.login_btn_background);
                    saveButton.setTextColor(Color.BLACK);
                    saveButton.setEnabled(true);
                } else {
                    saveButton.setBackgroundResource(R.drawable.register_btn_background);
                    saveButton.setTextColor(Color.WHITE);
                    saveButton.setEnabled(false);
                }
            }
        });
        // Returning false lets the keyboard's own editor action run as usual.
        valueInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return false;
            }
        });
        saveButton = (Button) view.findViewById(R.id.btnMuscularEnduranceSave);
        // Disabled until the watcher sees a valid value.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);
        seekBar = (SeekBar) view.findViewById(R.id.seekBarAudio);

        resultsRecycler = (RecyclerView) view.findViewById(R.id.rcvMuscularEndurance);

        ExerciseViewHelper.setupLayoutManager(getActivity(), resultsRecycler);

        // MediaPlayer.create returns a player already prepared, so start can be called on it
        // without a separate prepare.
        player = MediaPlayer.create(getActivity(), R.raw.push_up_sound);
        player.setLooping(false);
        currentPositionText = (TextView) view.findViewById(R.id.tvAudioCurrentPosition);
        endPositionText = (TextView) view.findViewById(R.id.tvAudioEndPosition);
        endPositionText.setText("" + DateUtils.formatDuration(player.getDuration()));

        playButton = (ImageButton) view.findViewById(R.id.ibPlayAudio);
        playButton.setOnClickListener(this);

        volumeButton = (ImageButton) view.findViewById(R.id.ibVolume);
        volumeButton.setOnClickListener(this);

        placeholderView = view.findViewById(R.id.tmp_muscular);
        placeholderMessage = (TextView) placeholderView.findViewById(R.id.tvMessage);
        placeholderView.setOnClickListener(this);

        primaryText = (TextView) view.findViewById(R.id.tvPrimary);
        secondaryText = (TextView) view.findViewById(R.id.tvSecondary);
    }

    /**
     * The tip text may contain the escape written out as the characters backslash, u, 2022; these
     * are turned into a real bullet character.
     */
    private void showRatingTip() {
        String txt = fitnessTest.getRatingTip();

        if (txt.contains("\\u2022")) {
            txt = txt.replaceAll("\\\\u2022", "\u2022");
            // CRLF is turned into an HTML line break only when the escape was found, so that
            // Html.fromHtml keeps those line breaks.
            txt = txt.replaceAll("\r\n", "<br>");
        }

        Spanned styledText = Html.fromHtml(txt);

        // The tooltip receives plain text; the styling from Html.fromHtml is dropped and only the
        // text and line breaks remain.
        String content = styledText.toString();

        Tooltip tooltip = new Tooltip(getActivity(), content);
        tooltip.show(messagePrevButton);
    }

    /**
     * Opens a full-screen dialog with the test's name, info and step list over a dark translucent
     * background.
     */
    private void showInstructionsDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_NoActionBar);
        dialog.setContentView(R.layout.template_fitness_full_scr_popup);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.black_transparent_85)));

        final NestedScrollView scrollParent = (NestedScrollView) dialog.findViewById(R.id.scvParent);

        TextView headerView = (TextView) dialog.findViewById(R.id.tvHeader);
        TextView headerDetails = (TextView) dialog.findViewById(R.id.tvHeaderDetails);
        headerView.setText(fitnessTest.getName());
        headerDetails.setText(fitnessTest.getInfo());

        RecyclerView instructionRecycler = (RecyclerView) dialog.findViewById(R.id.rcvInstruction);
        ExerciseViewHelper.setupLayoutManager(getActivity(), instructionRecycler);

        // Steps are stored as one string separated by '|', so "Lie flat|Push up" becomes two list
        // items.
        String instructions[] = fitnessTest.getInstructions().split("\\|");
        if (instructions.length > 0) {
            InstructionAdapter adapter = new InstructionAdapter(getActivity(), instructions);
            instructionRecycler.setAdapter(adapter);
        }

        instructionRecycler.scrollTo(0, 0);

        ImageView closeBtn = (ImageView) dialog.findViewById(R.id.ivCancel);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Scrolls the dialog's content back to the top after it has been laid out, as
        // onActivityCreated does for the screen.
        scrollParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollParent.scrollTo(0, 0);
            }
        }, 200);
        dialog.show();
    }

    /**
     * The first tick runs after 100 ms and each tick then queues the next, until removeCallbacks
     * is called.
     */
    public void startProgressUpdates() {
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Matches the clicked view against the stored fields in turn, so each view must have been set
     * in bindViews first.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(playButton)) {
            // If playing stop playback
            if (player.isPlaying()) {
                if (player != null) {
                    // A stopped MediaPlayer cannot start again without being prepared, which is
                    // why the next play builds a new player.
                    player.stop();
                    seekBar.setProgress(0);
                    handler.removeCallbacks(progressUpdater);
                    currentPositionText.setText("00:00");
                    playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_play));

                }
            }
            // Start new playback
            else if (player != null) {
                playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_play_stop));
                // The old player is released and replaced, so each play starts from the beginning
                // of the track.
                player.release();
                player = MediaPlayer.create(getActivity(), R.raw.push_up_sound);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setLooping(false);
                // A new player starts at full volume, so a set mute is applied to it again.
                if (muted) {
                    player.setVolume(0, 0);
                }

                player.start();
                seekBar.setProgress(0);
                // A maximum of 100 matches the percentage the progress updater writes.
                seekBar.setMax(100);

                // Set listener so the player is reset on completion
                player.setOnCompletionListener(this);
                // Start the progress updates
                startProgressUpdates();
            }
        } else if (v.equals(backButton)) {
            navigator.goBack();
        } else if (v.equals(saveButton)) {
            // This flag marks the first muscular endurance submission; only then is the user asked
            // to confirm, because the first result stays on the dashboard.
            if (RTApplication.getInstance().getPreferences().getBoolean("isMUscularFitness")) {
                DialogUtils.showConfirmDialog(getActivity(), getString(R.string.app_name), "Your first fitness test result will remain permanently displayed on the dashboard. Are you sure you want to submit this result?",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The flag is cleared as soon as the user confirms, before the
                                // submission's outcome is known.
                                RTApplication.getInstance().getPreferences().putBoolean("isMUscularFitness", false);
                                submitValue();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            } else submitValue();
        } else if (v.equals(placeholderView)) {
            // Retries loading past results from the placeholder, or keeps the placeholder shown if
            // still offline.
            if (NetworkUtils.isNetworkAvailable(getActivity(), false)) {
                progressDialog = DialogUtils.createProgressDialog(getActivity());
                progressDialog.show();
                presenter.loadFitnessTest(FitnessTestUtils.getFitnessId(getString(R.string.muscular_key)));
            } else {
                resultsRecycler.setVisibility(View.GONE);
                placeholderView.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(messageButton) && fitnessTest != null) {
            showInstructionsDialog();
        } else if (v.equals(messagePrevButton) && fitnessTest != null) {
            showRatingTip();
        } else if (v.equals(volumeButton)) {
            // Mute toggles only while audio is playing; the state is kept in muted and applied
            // again to the next player.
            if (player != null && player.isPlaying())
                if (!muted) {
                    muted = true;
                    volumeButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_play_mute));
                    player.setVolume(0.0f, 0.0f);
                } else {
                    muted = false;
                    volumeButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_sound));
                    player.setVolume(1.0f, 1.0f);
                }
        }
    }

    /**
     * Builds a local record and, when online, a remote payload for the same value; an empty input
     * does nothing.
     */
    private void submitValue() {
        if (!TextUtils.isEmpty(valueInput.getText().toString())) {
            String value = valueInput.getText().toString();

            FitnessTestInput fitnessTestInput = new FitnessTestInput();
            // The local record is stamped in epoch milliseconds, while the remote payload gets a
            // date-time string from DateUtils.
            fitnessTestInput.setAdded(System.currentTimeMillis());
            fitnessTestInput.setFitnessTestId(FitnessTestUtils.getFitnessId(getString(R.string.muscular_key)));
            Long partId = RTApplication.getInstance().getPreferences().getLong("accountId");
            fitnessTestInput.setParticipantId(partId);
            // The text is parsed as a float, so "15" is stored as 15.0.
            float inputValue = Float.valueOf(value);
            fitnessTestInput.setUserInput(inputValue);

            if (NetworkUtils.isNetworkAvailable(getActivity(), false)) {
                progressDialog = DialogUtils.createProgressDialog(getActivity());
                progressDialog.show();
                Fitnesses fitnesses = new Fitnesses();
                fitnesses.setId(null);
                // The remote payload takes the id of the loaded test record, whereas the local
                // record takes the id looked up by the muscular key.
                fitnesses.setFitnessTestId(fitnessTest.getId());
                fitnesses.setParticipantId(partId);
                fitnesses.setUserInput(inputValue);
                fitnesses.setAdded(DateUtils.getCurrentDateTime());
                // The field is cleared before the request, which also disables the save button
                // through the text watcher and prevents a second submission.
                valueInput.setText("");

                presenter.submitFitnessTest(fitnessTestInput, fitnesses);
            } else {
                // Offline, the value is only stored locally, with the flag marking pending data,
                // and the user is shown the success message and sent back.
                RTApplication.getInstance().getPreferences().putBoolean("isBulkDataExist", true);
                FitnessTestInputUtils.insertFitnessTestInput(fitnessTestInput);
                DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getSuccessMessage().getTitle(),
                        NetworkUtils.getMessages().getSuccessMessage().getMessage(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                navigator.goBack();
                            }
                        });
            }
        }
    }

    /**
     * Replaces the finished player with a fresh prepared one and resets the play icon, seek bar
     * and time so the next tap plays the track again.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_play));
        player.release();
        player = MediaPlayer.create(getActivity(), R.raw.push_up_sound);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(false);
        seekBar.setProgress(0);
        // Remove the progress updater
        handler.removeCallbacks(progressUpdater);
        // Reset the timer
        currentPositionText.setText("00:00");
    }

    /**
     * Handles the past-results load; it also clears the input field.
     */
    @Override
    public void onSuccess(BaseResponse response) {
        DialogUtils.dismissDialog(progressDialog);
        valueInput.setText("");
        if (response.getStatusCode() == 0) {
            // The response data is turned into JSON text with Gson and parsed again, so its
            // "Fitness" array can be given to the JSON-based adapter.
            String json = RTApplication.getInstance().getGson().toJson(response.getData());
            JSONObject results = null;
            try {
                results = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (results != null) {
                try {
                    // The header reads "QTY ACHIEVED"; as this test type is not the aerobic one,
                    // the adapter shows the values as whole numbers.
                    FitnessResultsAdapter adapter = new FitnessResultsAdapter(getActivity(), results.getJSONArray("Fitness"), "QTY ACHIEVED", fitnessTest.getFitnessTestType());
                    resultsRecycler.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The list and the rating tip button appear even when parsing failed, leaving an empty
            // list.
            placeholderView.setVisibility(View.GONE);
            resultsRecycler.setVisibility(View.VISIBLE);
            messagePrevButton.setVisibility(View.VISIBLE);
        } else {
            messagePrevButton.setVisibility(View.GONE);
            DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(),
                    NetworkUtils.getMessages().getErrorMessage().getMessage());
            placeholderView.setVisibility(View.VISIBLE);
            resultsRecycler.setVisibility(View.GONE);
        }

        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 200);
    }

    /**
     * Called for an error response while loading results; it shows a fixed error alert and does
     * not change the placeholder or list.
     */
    @Override
    public void onError(String message) {
        DialogUtils.dismissDialog(progressDialog);
        DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(),
                NetworkUtils.getMessages().getErrorMessage().getMessage());
        valueInput.setText("");
    }

    /**
     * Handles the submission's response; the presenter has already stored the input locally if the
     * status was non-zero.
     */
    @Override
    public void showResponse(BaseResponse response) {
        DialogUtils.dismissDialog(progressDialog);
        if (response.getStatusCode() == 0) {
            // A successful submit clears the first-test flag too, covering the path where no
            // confirmation was shown.
            RTApplication.getInstance().getPreferences().putBoolean("isMUscularFitness", false);
            DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getSuccessMessage().getTitle(),
                    NetworkUtils.getMessages().getSuccessMessage().getMessage(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            navigator.goBack();
                        }
                    });
        } else {
            DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(),
                    NetworkUtils.getMessages().getErrorMessage().getMessage());
        }
    }

    /**
     * Used by load failures and by submit errors or failures; the message argument is not
     * displayed, and a fixed error text is shown instead.
     */
    @Override
    public void showMessage(String message) {
        // Hides the rating tip button, as in the offline case.
        messagePrevButton.setVisibility(View.GONE);
        DialogUtils.dismissDialog(progressDialog);
        DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(),
                NetworkUtils.getMessages().getErrorMessage().getMessage());
    }
}
