package au.com.synotix.data.local.workoutexcercise;

import java.util.List;

public interface WorkoutExcerciseDao {

    List<Long> insert(List<WorkoutExcercise> workoutExcercises);

    /**
     * The exercise rows of one workout.
     */
    List<WorkoutExcercise> getExercisesByWorkoutId(Long workoutId);

    /**
     * The exercise names of one workout.
     */
    List<String> getExerciseNamesById(Long workoutId);

    /**
     * Deletes the exercise rows of one workout and returns how many there were.
     */
    int deleteWorkoutExcerciseById(Long workoutId);

    int deleteAll();
}
