/*
 * Runs one workout session as a series of fragments in one container: a ten-second countdown, the
 * workout in progress, the finished summary and workout history. The fragments call back through
 * CountDownListener to move between screens and to start, stop, pause or resume the beep. The
 * activity plays the beep from a SoundPool while holding transient audio focus. An intent carrying
 * an exercise id array starts the countdown path and sets up audio, and an intent without one
 * shows history only. The boolean fields record which screen is up, and onBackPressed reads them
 * in a fixed order to decide what back does.
 */
package au.com.synotix.ui.countdown;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import au.com.synotix.R;
import au.com.synotix.ui.common.IntentFlagHelper;
import au.com.synotix.ui.dashboard.DashboardActivity;

public class CountDownActivity extends AppCompatActivity implements CountDownListener {

  /**
   * Exercise ids, rounds and type are read from the intent and passed on unchanged as the
   * in-progress fragment's arguments.
   */
  private long[] exerciseIds;
  private int rounds;
  private String workoutType = "";
  /**
   * Screen-state flags read by onBackPressed. finished is checked first, so once set it outranks
   * inProgress and countDownShown, which are never cleared.
   */
  private boolean finished = false;
  private boolean returnedToHistory = false;
  /**
   * Set by the SoundPool load callback; every beep method does nothing until then.
   */
  private boolean soundLoaded = false;
  private boolean inProgress = false;
  private boolean countDownShown = false;
  private SoundPool soundPool;
  private int beepSoundId;
  /**
   * Stream returned by the last granted play; stop, pause and resume all act on it.
   */
  private int streamId;
  private float volume;
  private AudioManager audioManager;
  private AudioManager.OnAudioFocusChangeListener audioFocusListener;

  /**
   * When isFromHistory is true no extras are put, so onCreate finds no exercise ids and shows the
   * history screen instead of a countdown.
   */
  public static Intent createIntent(Context context, long[] exerciseIds, int rounds, String workoutType, boolean isFromHistory) {
    Intent myIntent = new Intent(context, CountDownActivity.class);
    if (!isFromHistory) {
      myIntent.putExtra("exerciseId", exerciseIds);
      myIntent.putExtra("rounds", rounds);
      myIntent.putExtra("type", workoutType);
    }
    return myIntent;
  }

  @Override
  public void onBackPressed() {
    // Order matters. After finishing and opening history, finished is false and returnedToHistory
    // is true, so back pops history and sets finished, and the next back goes to the dashboard.
    if (finished) {
      goToDashboard();
    } else if (returnedToHistory) {
      finished = true;
      super.onBackPressed();
    } else if (inProgress) {
      // During the workout or the countdown, back is handed to the fragment rather than closing
      // the activity.
      cancelWorkoutInProgress();
    } else if (countDownShown) {
      cancelCountDown();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_account);

    // The exercise id array marks a new workout. Audio is set up only on that path, so on the
    // history path audioManager stays null and soundLoaded stays false. A recreated activity keeps
    // the fragment the system restored and adds none.
    if (getIntent() != null && getIntent().getLongArrayExtra("exerciseId") != null) {
      readIntentExtras();
      setupAudio();
      if (savedInstanceState == null) {
        showCountDownFragment();
      } else {
        // The restored countdown fragment still needs a SoundPool, because the previous instance
        // released its pool in onDestroy.
        setupSoundPool();
      }
    } else if (savedInstanceState == null) {
      showHistoryFragment();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null on the history path, where no pool is built.
    if (soundPool != null) {
      soundPool.release();
    }
  }

  private void showHistoryFragment() {
    WorkoutHistoryFragment historyFragment = new WorkoutHistoryFragment();
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.add(R.id.fl_container, historyFragment, "workoutHistoryFragment");
    // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
    // cost that the change may be lost on restore.
    ft.commitAllowingStateLoss();
  }

  private void setupAudio() {
    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
      @Override
      public void onAudioFocusChange(int focusChange) {
        //no need to implement
      }
    };
  }

  public void readIntentExtras() {
    exerciseIds = getIntent().getLongArrayExtra("exerciseId");
    rounds = getIntent().getIntExtra("rounds", 0);
    workoutType = getIntent().getStringExtra("type");
  }

  private void showCountDownFragment() {
    setupSoundPool();
    countDownShown = true;
    CountDownFragment countDownFragment = new CountDownFragment();
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.add(R.id.fl_container, countDownFragment, "countDownFragment");
    ft.commitAllowingStateLoss();
  }

  @Override
  public void goToDashboard() {
    startActivity(IntentFlagHelper.applyTaskFlags(new Intent(this, DashboardActivity.class)));
    finish();
  }

  @Override
  public void showWorkoutInProgress() {
    inProgress = true;
    WorkoutInProgressFragment workoutInProgressFragment = new WorkoutInProgressFragment();
    Bundle b = new Bundle();
    b.putLongArray("exerciseId", exerciseIds);
    b.putInt("rounds", rounds);
    b.putString("type", workoutType);
    workoutInProgressFragment.setArguments(b);
    // replace swaps out the countdown fragment without a back stack entry, so the countdown's
    // onDestroy runs and silences any beep.
    showFragment(workoutInProgressFragment, "workoutInProgressFragment");
  }

  @Override
  public void onWorkoutFinished(Long workoutId) {
    finished = true;
    WorkoutFinishedFragment workoutFinishedFragment = new WorkoutFinishedFragment();
    Bundle b = new Bundle();
    // The Long is unboxed here, so a null workoutId throws.
    b.putLong("workoutId", workoutId);
    workoutFinishedFragment.setArguments(b);
    showFragment(workoutFinishedFragment, "workoutFinishedFragment");
  }

  private void showFragment(Fragment fragment, String fragmentTag) {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.replace(R.id.fl_container, fragment, fragmentTag);
    ft.commitAllowingStateLoss();
  }

  @Override
  public void showWorkoutHistory() {
    finished = false;
    returnedToHistory = true;
    WorkoutHistoryFragment historyFragment = new WorkoutHistoryFragment();
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.add(R.id.fl_container, historyFragment, "workoutHistoryFragment");
    // Added over the finished fragment and put on the back stack, so super.onBackPressed pops it
    // and shows the summary again.
    ft.addToBackStack(null);
    ft.commit();
  }

  private void cancelWorkoutInProgress() {
    // The fragment must be present under this tag, or the call below throws. Back during a workout
    // toggles pause rather than leaving.
    WorkoutInProgressFragment f = (WorkoutInProgressFragment) getSupportFragmentManager().findFragmentByTag("workoutInProgressFragment");
    f.togglePause();
  }

  private void cancelCountDown() {
    // Same lookup rule as above; cancel ends the countdown and exits the activity.
    CountDownFragment f = (CountDownFragment) getSupportFragmentManager().findFragmentByTag("countDownFragment");
    f.cancel();
  }

  //region media sound plating
  private void setupSoundPool() {
    // Volume keys then adjust the music stream the beep plays on. The volume computed below is a
    // float ratio: stream 7 of max 15 gives about 0.47, and the float cast keeps the division from
    // truncating to 0.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Up to 10 simultaneous streams. The pre-Lollipop constructor takes the stream type and
      // quality directly instead.
      soundPool = new SoundPool.Builder().setMaxStreams(10).build();
    } else {
      soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
    }

    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
      @Override
      public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Set whatever the status value is, once the single load reports back.
        soundLoaded = true;
      }
    });

    //load sound and obtain the id
    beepSoundId = soundPool.load(this, R.raw.beep4seconds, 1);

    //get device volume
    volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
  }

  @Override
  public void setBeepPlaying(boolean play) {
    if (soundLoaded) {
      if (play) {
        // Plays only if transient focus is granted, with equal left and right volume, no loop and
        // normal rate. Otherwise streamId keeps its previous value.
        if (audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
          streamId = soundPool.play(beepSoundId, volume, volume, 1, 0, 1f);
        }
      } else {
        // Stopping also gives focus back so other audio can resume.
        soundPool.stop(streamId);
        audioManager.abandonAudioFocus(audioFocusListener);
      }
    }
  }

  @Override
  public void setBeepPaused(boolean shouldPause) {
    if (soundLoaded) {
      if (shouldPause) {
        soundPool.pause(streamId);
      } else {
        soundPool.resume(streamId);
      }
    }
  }

  @Override
  public void exitActivity() {
    // Calls the superclass directly, skipping the override above, which would route back into
    // cancelCountDown while countDownShown is true.
    super.onBackPressed();
  }
  //endregion
}
