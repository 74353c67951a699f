/*
 * Callbacks the host activity gives workout fragments to switch screens and control the beep.
 */
package au.com.synotix.ui.countdown;

public interface CountDownListener {
  void showWorkoutInProgress();

  void onWorkoutFinished(Long workoutId);

  void goToDashboard();

  void showWorkoutHistory();

  void setBeepPlaying(boolean play);

  void setBeepPaused(boolean shouldPause);

  void exitActivity();
}
