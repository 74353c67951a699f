/*
 * Shows the summary of a finished workout read from local storage and uploads it to the server.
 * loadWorkout reads the workout id from the arguments and fills the date, type, rounds and
 * exercise rows. If online it uploads through WorkoutUploader; if offline it shows a tappable
 * no-internet layout that retries. The uploader reports back through showResponse or showMessage.
 * Success deletes the local workout and its exercises and reveals the history button, and failure
 * sets the isBulkDataExist preference.
 */
package au.com.synotix.ui.countdown;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.data.local.workout.WorkOut;
import au.com.synotix.data.local.workout.WorkOutUtil;
import au.com.synotix.data.local.workoutexcercise.WorkoutExcerciseUtil;
import au.com.synotix.data.local.workouttemplate.WorkoutTemplate;
import au.com.synotix.data.local.workouttemplate.WorkoutTemplateUtil;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.Workouts;
import au.com.synotix.ui.ResponseView;
import au.com.synotix.ui.common.DateUtils;
import au.com.synotix.ui.common.DialogUtils;
import au.com.synotix.ui.common.ResponseMapper;
import au.com.synotix.util.NetworkUtils;

import java.util.List;

public class WorkoutFinishedFragment extends Fragment implements View.OnClickListener, ResponseView {

  private Button historyButton;
  private TextView titleText, dateLabel, typeLabel, roundLabel, exerciseLabel;
  private TextView dateValue, typeValue, roundValue, exerciseValue;
  private ImageButton backButton;
  private CountDownListener listener;
  private Long workoutId;
  /**
   * Loaded once in loadWorkout and reused for every upload attempt.
   */
  private WorkOut workout;
  /**
   * Created afresh per upload and dismissed by whichever result callback arrives.
   */
  private Dialog progressDialog;
  private View noInternetLayout;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_workout_finished, container, false);
    bindViews(view);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Clears the keep-screen-on flag that the countdown screen set.
    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    listener = (CountDownListener) getActivity();
    loadWorkout();
  }

  private void loadWorkout() {
    Bundle bundle = getArguments();
    // Without arguments nothing is loaded, and the views keep their layout defaults.
    if (bundle != null) {
      workoutId = bundle.getLong("workoutId");
      // The workout must exist locally; a null result throws at getEnded.
      workout = WorkOutUtil.getWorkoutById(workoutId);
      String wrkFinished = DateUtils.formatDisplayDate(workout.getEnded());

      String wrkType = resolveWorkoutType(workout.getType(), workout.getWorkoutTemplateId());
      // A repetition of 3 shows as x3.
      String wrkRound = "x" + workout.getRepetition();

      List<String> wrkExercises = WorkoutExcerciseUtil.getExerciseNamesById(workoutId);

      String date = getActivity().getResources().getString(R.string.label_date);
      String type = getActivity().getResources().getString(R.string.label_type);
      String round = getActivity().getResources().getString(R.string.label_round);
      String exercise = getActivity().getResources().getString(R.string.label_exercise);

      dateLabel.setText(date);
      dateValue.setText(wrkFinished);

      typeLabel.setText(type);
      typeValue.setText(wrkType);

      roundLabel.setText(round);
      roundValue.setText(wrkRound);

      exerciseLabel.setText(exercise);

      // Names Squat and Lunge give Squat, newline, Lunge, newline, with a trailing line break; an
      // empty list leaves the value blank.
      String exerciseName = "";
      // one exercise name per line
      for (int i = 0; i < wrkExercises.size(); i++) {
        exerciseName = exerciseName + wrkExercises.get(i) + "\n";
      }
      exerciseValue.setText(exerciseName);

      if (NetworkUtils.isNetworkAvailable(getActivity(), false)) {
        uploadWorkout();
      } else {
        // When offline, the flag is set and the history button stays hidden until an upload
        // succeeds.
        RTApplication.getInstance().getPreferences().putBoolean("isBulkDataExist", true);
        noInternetLayout.setVisibility(View.VISIBLE);
        historyButton.setVisibility(View.GONE);
      }
    }
  }

  private void uploadWorkout() {
    // Each attempt shows a progress dialog and rebuilds the request from the stored workout.
    progressDialog = DialogUtils.createProgressDialog(getActivity());
    progressDialog.show();
    Workouts workouts = toWorkouts(workout);

    WorkoutUploader workoutUploader = new WorkoutUploader(this);
    workoutUploader.upload(workouts);
  }

  private String resolveWorkoutType(String wType, Long workoutTemplateId) {
    String workoutType = wType;
    //If Selected Type Is Predefined Type
    if (wType.equalsIgnoreCase("Template")) {
      // Template workouts show the template's level and label, so Easy and Core give Easy Core.
      // Any other type shows the type string as stored.
      WorkoutTemplate workoutTemplate = WorkoutTemplateUtil.getTemplateByID(workoutTemplateId);
      workoutType = workoutTemplate.getDifficulyLevel() + " " + workoutTemplate.getLabel();
    }
    return workoutType;
  }

  private void bindViews(View view) {
    historyButton = (Button) view.findViewById(R.id.btn_view_history);
    titleText = (TextView) view.findViewById(R.id.text_header_title);
    backButton = (ImageButton) view.findViewById(R.id.button_back);

    noInternetLayout = view.findViewById(R.id.layout_no_internet);

    View mViewDate = view.findViewById(R.id.viewDate);
    dateLabel = (TextView) mViewDate.findViewById(R.id.text_label);
    dateValue = (TextView) mViewDate.findViewById(R.id.text_label_value);

    //Bind ViewType And TextViews
    View mViewType = view.findViewById(R.id.viewWorkoutType);
    typeLabel = (TextView) mViewType.findViewById(R.id.text_label);
    typeValue = (TextView) mViewType.findViewById(R.id.text_label_value);

    //Bind ViewRound And TextViews
    View mViewRound = view.findViewById(R.id.viewRound);
    roundLabel = (TextView) mViewRound.findViewById(R.id.text_label);
    roundValue = (TextView) mViewRound.findViewById(R.id.text_label_value);

    //Bind ViewExercise And TextViews
    View mViewExercise = view.findViewById(R.id.viewExercise);
    exerciseLabel = (TextView) mViewExercise.findViewById(R.id.text_label);
    exerciseValue = (TextView) mViewExercise.findViewById(R.id.text_label_value);

    titleText.setText("WORKOUT FINISHED");

    backButton.setOnClickListener(this);
    historyButton.setOnClickListener(this);
    noInternetLayout.setOnClickListener(this);
  }

  /**
   * Maps the local workout to the upload model, and null in gives null out. The id is left null,
   * the workout date is taken from the end time, and exercises are looked up by the workout's id.
   */
  public static Workouts toWorkouts(WorkOut workOut) {
    Workouts wrk = new Workouts();

    if (workOut != null) {
      wrk.setId(null);
      wrk.setParticipantId(workOut.getParticipantId());
      wrk.setWorkoutTemplateId(workOut.getWorkoutTemplateId());
      wrk.setType(workOut.getType());
      wrk.setRepetition(workOut.getRepetition());
      wrk.setWorkoutDate(DateUtils.toDateString(workOut.getEnded()));
      wrk.setStarted(DateUtils.toDateTimeString(workOut.getStarted()));
      wrk.setEnded(DateUtils.toDateTimeString(workOut.getEnded()));
      wrk.setExercises(ResponseMapper.getWorkoutExercises(workOut.getId()));
    } else {
      wrk = null;
    }

    return wrk;
  }

  @Override
  public void showResponse(BaseResponse baseResponse) {
    DialogUtils.dismissDialog(progressDialog);

    // Status code 0 is the only success value. Any other code keeps the local copy and shows the
    // server message joined to the generic error text by " > ".
    if (baseResponse.getStatusCode() == 0) {
      noInternetLayout.setVisibility(View.GONE);
      historyButton.setVisibility(View.VISIBLE);
      //has been successfully uploaded so remove it from DB
      WorkOutUtil.deleteWorkOutById(workoutId);
      WorkoutExcerciseUtil.deleteWorkoutExcerciseById(workoutId);

      DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getUploadSuccessAlert().getTitle(), NetworkUtils.getMessages().getUploadSuccessAlert().getMessage());

    } else {
      RTApplication.getInstance().getPreferences().putBoolean("isBulkDataExist", true);
      DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(), baseResponse.getMessage() + " > " + NetworkUtils.getMessages().getErrorMessage().getMessage());
    }
  }

  @Override
  public void showMessage(String msg) {
    // Also used for transport errors, so the dialog must be dismissed here too. The workout stays
    // pending, and the no-internet layout retries it.
    DialogUtils.dismissDialog(progressDialog);
    noInternetLayout.setVisibility(View.VISIBLE);
    historyButton.setVisibility(View.GONE);
    DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(), msg);
  }

  @Override
  public void onClick(View view) {
    // Switches on view id, covering the three views given this listener in bindViews.
    switch (view.getId()) {
      case R.id.btn_view_history:
        listener.showWorkoutHistory();
        break;
      case R.id.button_back:
        listener.goToDashboard();
        break;
      case R.id.layout_no_internet:
        // A retry checks connectivity first and shows the no-connection alert only while still
        // offline.
        if (NetworkUtils.isNetworkAvailable(getActivity(), false)) {
          uploadWorkout();
        } else {
          DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getNoConnection().getTitle(), NetworkUtils.getMessages().getNoConnection().getMessage());
        }
        break;
    }
  }
}
