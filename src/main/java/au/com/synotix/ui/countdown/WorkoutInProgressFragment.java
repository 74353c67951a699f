/*
 * Runs a timed interval workout in which exercises alternate with rests, each phase lasting 20
 * one-second ticks from an RxJava interval. Each tick updates the countdown text, progress bar,
 * round counter and the current and up-next images, and tells the host activity, cast to
 * CountDownListener, when to start or stop a beep. Pausing disposes the subscription, and resuming
 * starts a fresh interval for only the ticks left. When the last tick has passed, the workout and
 * its exercises are written to the local database and the activity gets the new workout id.
 */
package au.com.synotix.ui.countdown;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.data.local.exercise.Exercise;
import au.com.synotix.data.local.exercise.ExerciseUtil;
import au.com.synotix.data.local.workout.WorkOut;
import au.com.synotix.data.local.workout.WorkOutUtil;
import au.com.synotix.data.local.workoutexcercise.WorkoutExcercise;
import au.com.synotix.data.local.workoutexcercise.WorkoutExcerciseUtil;
import au.com.synotix.data.local.workouttemplate.WorkoutTemplateUtil;
import au.com.synotix.ui.common.ExerciseViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.droidsonroids.gif.GifImageView;

public class WorkoutInProgressFragment extends Fragment implements View.OnClickListener {

    private TextView headerTitle;
    private TextView progressText;
    private TextView roundText;
    private TextView workoutTypeText;
    private TextView nextWorkoutName;
    private ProgressBar progressBar;
    private GifImageView upNextGif;
    private GifImageView runningGif;
    private ImageButton pauseButton;
    private View pauseLayer;
    private Button cancelButton;
    private Button resumeButton;
    private CountDownListener listener;

    /**
     * Value of the last tick within the current interval run, which restarts from 1 after each
     * resume; null until a tick arrives.
     */
    private Long currentTick;
    private long totalTicks;
    private long remainingTicks;
    /**
     * exerciseIndex starts at 1 because exercise 0 is already shown in onActivityCreated; it
     * points at the exercise coming up next and wraps after four.
     */
    private int rounds, totalRounds, exerciseIndex = 1, currentRound = 1;
    private long[] exerciseIds;
    /**
     * True while an exercise is on screen: the first switch, at tick 20, goes from exercise to
     * rest.
     */
    private boolean isResting = true;
    /**
     * tickCount is cumulative across pauses, unlike currentTick, and is what the phase switches
     * and the completion check use.
     */
    private Long countdownSeconds = 20L, tickCount = 0L;
    private io.reactivex.Observable<Long> timer;
    private io.reactivex.Observer<Long> timerObserver;

    private WorkOut workout;
    private List<Exercise> exercises;
    private String workoutType;
    private io.reactivex.disposables.Disposable subscription;
    private AtomicBoolean cancelled;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(listener != null){
            listener.setBeepPlaying(false);
        }

        // Setting the flag makes the filter drop any tick already queued before the dispose below
        // takes effect.
        if (cancelled != null) {
            cancelled.set(true);
        }

        if (subscription != null) {
            subscription.dispose();
        }

        if (timer != null) {
            timer.unsubscribeOn(io.reactivex.schedulers.Schedulers.io());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workout_in_progress, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the screen awake while the workout runs.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadExercises();
        headerTitle.setText(exercises.get(0).getName());
        ExerciseViewHelper.loadGifImage(getActivity(), runningGif, exercises.get(0).getImage());
        showDifficulty();
        workout = new WorkOut();
        workout.setStarted(System.currentTimeMillis());
        // The listener must be set before startTimer, since every tick calls it.
        listener = (CountDownListener) getActivity();
        startTimer();
    }

    private void showDifficulty() {
        Long templateId = parseTemplateId(workoutType);
        if (templateId != null) {
            String difficulty = WorkoutTemplateUtil.getDifficultyLevelByID(templateId);
            // Custom and Random workouts carry no template id and show OTHER; for numeric types
            // the stored difficulty is shown, with MODERATE shortened to MOD.
            String shortDifficulty = difficulty.equals("MODERATE") ? "MOD" : difficulty;
            workoutTypeText.setText(shortDifficulty);
        } else {
            workoutTypeText.setText("OTHER");
        }
    }

    private void bindViews(View view) {

        headerTitle = (TextView) view.findViewById(R.id.text_header_title);
        roundText = (TextView) view.findViewById(R.id.text_round_value);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressText = (TextView) view.findViewById(R.id.textProgress);
        upNextGif = (GifImageView) view.findViewById(R.id.gifUpNext);
        runningGif = (GifImageView) view.findViewById(R.id.gifRunning);
        workoutTypeText = (TextView) view.findViewById(R.id.text_workout_type);
        pauseButton = (ImageButton) view.findViewById(R.id.pauseWorkoutButton);
        resumeButton = (Button) view.findViewById(R.id.button_resume);
        cancelButton = (Button) view.findViewById(R.id.button_cancel);
        pauseLayer = view.findViewById(R.id.workout_pause_layer);
        nextWorkoutName = (TextView) view.findViewById(R.id.next_workout_name);

        pauseButton.setOnClickListener(this);
        resumeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void loadExercises() {
        if (getArguments() != null) {
            exerciseIds = getArguments().getLongArray("exerciseId");
            rounds = getArguments().getInt("rounds", 0);
            workoutType = getArguments().getString("type");
        }
        List<Long> ids = new ArrayList<>();
        for (long exerciseId : exerciseIds) {
            ids.add(exerciseId);
        }
        this.exercises = ExerciseUtil.getAllDatabyWorkOutTemplate(ids);
        // The exercises read from the database are passed through filterExercises with the
        // requested ids before the timer uses them.
        this.exercises = ExerciseViewHelper.filterExercises(this.exercises, ids);
        this.totalRounds = rounds;
        // Each round holds four exercises, matching the wrap of exerciseIndex at 4 in onNext.
        rounds = rounds * 4;
        // Each exercise has a 20-second work and a 20-second rest phase; the final rest is dropped.
        totalTicks = rounds * 20 * 2 - 20;
        remainingTicks = totalTicks;
        roundText.setText(currentRound + "/" + totalRounds);
    }

    private void startTimer() {
        // A new flag is made for each run; pause and cancel set it so the filter stops passing
        // ticks.
        cancelled = new AtomicBoolean();
        cancelled.set(false);
        // Emits 1 to remainingTicks, the first at once and then one per second, so the countdown
        // shows 19 right after start.
        timer = io.reactivex.Observable.intervalRange(1, remainingTicks, 0L, 1, TimeUnit.SECONDS).filter(new io.reactivex.functions.Predicate<Long>() {
            @Override
            public boolean test(Long aLong) throws Exception {
                return !cancelled.get();
            }
        });
        timerObserver = new io.reactivex.Observer<Long>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                subscription = d;
            }

            @Override
            public void onNext(Long value) {

                tickCount++;
                currentTick = value;
                // The countdown reaches 0 on each twentieth tick and is reset to 20 in the branch
                // below, so the display runs 19 down to 1 and then shows 20.
                countdownSeconds--;

                // Every 20 ticks the workout switches between an exercise and a rest phase.
                if (tickCount % 20 == 0) {
                    countdownSeconds = 20L;
                    if(isResting){
                        isResting = false;
                        // Entering a rest: the running image shows the rest icon while up-next
                        // previews the exercise at exerciseIndex.
                        ExerciseViewHelper.loadGifImage(getActivity(), upNextGif, exercises.get(exerciseIndex).getImage());
                        if(getActivity()!=null) {
                            nextWorkoutName.setText(exercises.get(exerciseIndex).getName());
                            runningGif.setImageResource(R.drawable.icon_workout_rest);
                            headerTitle.setText(getResources().getString(R.string.workout_rest_text));
                        }
                    } else {
                        isResting = true;
                        // Leaving a rest: the exercise previewed during the rest, at exerciseIndex
                        // - 1 after this increment, becomes the running one.
                        exerciseIndex++;
                        ExerciseViewHelper.loadGifImage(getActivity(), runningGif, exercises.get(exerciseIndex-1).getImage());
                        if (getActivity() != null) {
                            upNextGif.setImageResource(R.drawable.icon_workout_rest);
                            headerTitle.setText(exercises.get(exerciseIndex-1).getName());
                            nextWorkoutName.setText(getResources().getString(R.string.workout_rest_text));
                        }
                        // After the fourth exercise of a round the index wraps to 0, so the rest
                        // that follows previews the round's first exercise.
                        if (exerciseIndex == 4) {
                            exerciseIndex = 0;
                        }
                        // Reaching index 1 means the round's first exercise has just started, for
                        // example at tick 160, so the round counter advances.
                        if (exerciseIndex == 1) {
                            currentRound++;
                            roundText.setText(currentRound + "/" + totalRounds);
                        }
                    }
                    // Any beep started near the end of the last phase is stopped at each switch.
                    listener.setBeepPlaying(false);
                }
                progressText.setText("" + String.valueOf(countdownSeconds));
                int progress = (int) (20 - countdownSeconds);
                progressBar.setProgress(progress);
                // The beep starts with four seconds left in each phase.
                if(countdownSeconds == 4){
                    listener.setBeepPlaying(true);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Completion also fires when a run of the interval ends, so the workout is saved
                // only when the cumulative ticks equal the planned total.
                if (tickCount.longValue() == totalTicks) {
                    listener.setBeepPlaying(false);
                    saveWorkout();
                }
            }
        };
        // Ticks are produced on the io scheduler but handled on the main thread, where the views
        // are updated.
        timer.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(timerObserver);
    }

    private void resumeTimer() {
        listener.setBeepPaused(false);
        if (currentTick != null) {
            // The new run covers only what is left: with 300 ticks in total and 50 done, 250
            // remain, and tickCount goes on from 51 to 300.
            remainingTicks = (int) (remainingTicks - currentTick);
        }
        // Clearing the tick stops a second pause that comes before any new tick from subtracting
        // the same value again.
        currentTick = null;
        startTimer();
    }

    private void pauseTimer() {
        listener.setBeepPaused(true);
        cancelled.set(true);
        subscription.dispose();
        // pauseTimer must run before resumeTimer, since it is the step that stops the current run.
        timer.unsubscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private Long parseTemplateId(String workoutType) {
        // Custom and Random map to null; any other value is parsed as a template id, and
        // Long.parseLong throws if it is not numeric.
        return workoutType.equalsIgnoreCase("Custom") ||
                workoutType.equalsIgnoreCase("Random") ? null : Long.parseLong(workoutType);
    }

    private String toWorkoutTypeName(String workoutType) {
        return workoutType.equalsIgnoreCase("Custom") ? "CUSTOM" :
                workoutType.equalsIgnoreCase("Random") ? "RANDOM" : "TEMPLATE";
    }

    private void saveWorkout() {
        // totalRounds holds the round count from the arguments, not the four-times exercise count
        // used for timing.
        workout.setRepetition(totalRounds);
        workout.setType(toWorkoutTypeName(workoutType));
        workout.setWorkoutTemplateId(parseTemplateId(workoutType));
        workout.setParticipantId(RTApplication.getInstance().getPreferences().getLong("accountId"));
        workout.setEnded(System.currentTimeMillis());
        // The id returned by this insert links each exercise row below to the workout.
        Long workoutId = WorkOutUtil.insertWorkoutData(workout);

        List<WorkoutExcercise> workoutExcercises = new ArrayList<>();

        // One row is written per exercise in the list, not one per round.
        for (int i = 0; i < exercises.size(); i++) {
            WorkoutExcercise workoutExercise = new WorkoutExcercise();
            workoutExercise.setWorkoutId(workoutId);
            workoutExercise.setExerciseId(exercises.get(i).getId());
            workoutExercise.setName(exercises.get(i).getName());
            workoutExcercises.add(workoutExercise);
        }
        WorkoutExcerciseUtil.insertWorkoutExcerciseAll(workoutExcercises);
        notifyWorkoutSaved(workoutId);
    }

    private void notifyWorkoutSaved(Long workoutId) {
        listener.onWorkoutFinished(workoutId);
    }

    public void togglePause() {
        handlePauseClick();
    }

    private void handlePauseClick() {
        // A first press pauses and shows the pause layer; pressing again while it is visible
        // leaves the activity.
        if (pauseLayer.getVisibility() != View.VISIBLE) {
            pauseTimer();
            pauseLayer.setVisibility(View.VISIBLE);
        } else {
            listener.exitActivity();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pauseWorkoutButton:
                handlePauseClick();
                break;
            case R.id.button_cancel:
                // Cancelling stops the beep and the timer before leaving, so no later tick reaches
                // a finishing activity.
                listener.setBeepPlaying(false);
                cancelled.set(true);
                subscription.dispose();
                timer.unsubscribeOn(io.reactivex.schedulers.Schedulers.io());
                listener.exitActivity();
                break;
            case R.id.button_resume:
                // Hiding the layer first makes the next pause press pause again instead of
                // exiting.
                pauseLayer.setVisibility(View.GONE);
                resumeTimer();
                break;
        }
    }
}
