/*
 * Shows a ten-second countdown as a number and a progress bar, then hands off to the workout
 * screen. An RxJava interval ticks on the io scheduler and is observed on the main thread. Each
 * tick updates the views, and the host's CountDownListener starts the beep five seconds in.
 * Completion stops the beep and calls showWorkoutInProgress, while cancelling disposes the
 * subscription and leaves the activity.
 */
package au.com.synotix.ui.countdown;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.synotix.R;

import java.util.concurrent.TimeUnit;

public class CountDownFragment extends Fragment implements View.OnClickListener {
  private ProgressBar progressBar;
  private TextView countdownText;
  private io.reactivex.Observable<Long> timer;
  private io.reactivex.disposables.Disposable disposable;
  /**
   * Decremented once per tick, so ten ticks take it from 10 to 0.
   */
  private Long secondsLeft = 10L;
  private CountDownListener listener;
  private ImageButton cancelButton;

  @Override
  public void onDestroy() {
    super.onDestroy();
    // However the screen goes away, the subscription ends and the beep is silenced.
    if (disposable != null) {
      disposable.dispose();
    }
    if (timer != null) {
      timer.unsubscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
    if (listener != null) {
      listener.setBeepPlaying(false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_workout_count_down, container, false);
    bindViews(view);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // The host activity must implement CountDownListener, or this cast throws.
    listener = (CountDownListener) getActivity();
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
    timer = io.reactivex.Observable.intervalRange(1L, 10L, 0L, 1L, TimeUnit.SECONDS);

    // intervalRange(1, 10, 0, 1 s) emits immediately and then once a second, ten values in all, so
    // completion follows the tick at nine seconds.
    io.reactivex.Observer<Long> obs = new io.reactivex.Observer<Long>() {
      @Override
      public void onSubscribe(io.reactivex.disposables.Disposable d) {
        disposable = d;
      }

      @Override
      public void onNext(Long tick) {
        secondsLeft--;
        countdownText.setText("" + String.valueOf(secondsLeft));

        // With secondsLeft at 7, progress is 3; the last tick gives 10.
        int progress = (int) (10 - secondsLeft);
        progressBar.setProgress(progress);

        // Reached on the sixth tick, five seconds after the first.
        if (secondsLeft == 4L) {
          listener.setBeepPlaying(true);
        }
      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onComplete() {
        listener.setBeepPlaying(false);
        listener.showWorkoutInProgress();
      }
    };

    timer.subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(obs);
  }

  private void stopCountDown() {
    // Ends with exitActivity, so cancelling closes the whole activity rather than returning to an
    // earlier fragment.
    disposable.dispose();
    timer.unsubscribeOn(io.reactivex.schedulers.Schedulers.io());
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
