package au.com.synotix.ui.countdown;

import android.os.Bundle;
import android.support.v4.b.l;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.synotix.R;

import java.util.concurrent.TimeUnit;

/**
 * Ten-second countdown before a workout. When it completes, it hands over to the host activity.
 */
public class CountDownFragment extends l implements View.OnClickListener {
  private ProgressBar progressBar;
  private TextView countdownText;
  private b.b.b_2<Long> timer;
  private b.b.b.b_2 disposable;
  private Long secondsLeft = 10L;
  private CountDownListener listener;
  private ImageButton cancelButton;

  @Override
  public void c() {
    super.c();
    // Each reference is null-checked because startCountDown may not have run yet.
    if (disposable != null) {
      disposable.a();
    }
    if (timer != null) {
      timer.c(b.b.h.a_2.b());
    }
    if (listener != null) {
      listener.setBeepPlaying(false);
    }
  }

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_workout_count_down, container, false);
    bindViews(view);
    return view;
  }

  @Override
  public void d(Bundle savedInstanceState) {
    super.d(savedInstanceState);
    // Keeps the screen on through the countdown. WorkoutFinishedFragment clears the flag.
    m().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // The host activity must implement CountDownListener, or this cast throws ClassCastException.
    listener = (CountDownListener) m();
    startCountDown();
  }

  private void bindViews(View view) {
    progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    countdownText = (TextView) view.findViewById(R.id.textProgress);
    cancelButton = (ImageButton) view.findViewById(R.id.cancel_button);
    cancelButton.setOnClickListener(this);
  }

  private void startCountDown() {
    // ticks once a second, ten times
    timer = b.b.b_2.a(1L, 10L, 0L, 1L, TimeUnit.SECONDS);

    b.b.d_2<Long> obs = new b.b.d_2<Long>() {
      @Override
      public void a(b.b.b.b_2 d) {
        disposable = d;
      }

      @Override
      public void a_(Long tick) {
        // Decrements first, then shows the new value. The first tick shows 9 with progress 1, and
        // the tenth shows 0 with progress 10. The beep starts when 4 is reached, on the sixth
        // tick.
        Long seconds = secondsLeft--;
        countdownText.setText("" + String.valueOf(secondsLeft));

        int progress = (int) (10 - secondsLeft);
        progressBar.setProgress(progress);

        if (secondsLeft == 4L) {
          listener.setBeepPlaying(true);
        }
      }

      @Override
      public void a(Throwable e) {

      }

      @Override
      public void h_() {
        // Silences the beep before handing over to the workout screen.
        listener.setBeepPlaying(false);
        listener.showWorkoutInProgress();
      }
    };

    timer.b(b.b.h.a_2.b())
        .a(b.b.a.b.a_2.a())
        .a(obs);
  }

  private void stopCountDown() {
    // Assumes the subscription has already delivered its disposable.
    disposable.a();
    timer.c(b.b.h.a_2.b());
    listener.setBeepPlaying(false);
    listener.exitActivity();
  }

  @Override
  public void onClick(View v) {
    if (v.equals(cancelButton)) {
      stopCountDown();
    }
  }

  public void cancel() {
    stopCountDown();
  }
}
