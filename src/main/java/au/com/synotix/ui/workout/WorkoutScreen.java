/*
 * Lets a hosted screen ask its activity to close; WorkoutActivity does so by finishing.
 */
package au.com.synotix.ui.workout;

public interface WorkoutScreen {
    void close();
}
