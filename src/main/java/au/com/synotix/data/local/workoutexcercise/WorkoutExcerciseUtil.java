package au.com.synotix.data.local.workoutexcercise;

import au.com.synotix.RTApplication;

import java.util.List;

/**
 * Static wrappers over WorkoutExcerciseDao, looked up through the application singleton on every
 * call. Each call runs on the caller's thread. Rows are found by the WorkoutId of the local
 * workout they belong to.
 */
public class WorkoutExcerciseUtil {

    public static List<Long> insertWorkoutExcerciseAll(List<WorkoutExcercise> workoutExcercises)
    {
        WorkoutExcerciseDao dao = RTApplication.getInstance().getDatabase().workoutExcerciseDao();
        return dao.insert(workoutExcercises);
    }

    /**
     * The exercise rows of the workout with this id, in insertion order.
     */
    public static List<WorkoutExcercise> getExercisesByWorkoutId(Long workoutId)
    {
        return RTApplication.getInstance().getDatabase().workoutExcerciseDao().getExercisesByWorkoutId(workoutId);
    }

    /**
     * The exercise names of the workout with this id, in insertion order.
     */
    public static List<String> getExerciseNamesById(Long workoutId)
    {
        return RTApplication.getInstance().getDatabase().workoutExcerciseDao().getExerciseNamesById(workoutId);
    }

    /**
     * Deletes the exercise rows of the workout with this id.
     */
    public static void deleteWorkoutExcerciseById(Long workoutId)
    {
        RTApplication.getInstance().getDatabase().workoutExcerciseDao().deleteWorkoutExcerciseById(workoutId);
    }

    public static void deleteAll()
    {
        RTApplication.getInstance().getDatabase().workoutExcerciseDao().deleteAll();
    }
}
