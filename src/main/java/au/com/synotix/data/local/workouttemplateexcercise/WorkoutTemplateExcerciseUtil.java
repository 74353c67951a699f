/*
 * Static shortcuts that reach the DAO through the application singleton on every call and pass
 * arguments and results through unchanged. Nothing is cached here, so each call looks up
 * RTApplication.getInstance().getDatabase() again, and every query or write runs synchronously on
 * the calling thread.
 */
package au.com.synotix.data.local.workouttemplateexcercise;

import au.com.synotix.RTApplication;

import java.util.List;

public class WorkoutTemplateExcerciseUtil {
    public static List<WorkoutTemplateExcercise> getWorkoutTemplateExcercisebyTemplateId(long id) {
        return RTApplication.getInstance().getDatabase().workoutTemplateExcerciseDao().getWorkoutTemplateExcercisebyTemplateId(id);
    }
    /**
     * Uses the fixed Rank = 1.0 query, so it yields the rank-1 rows of all templates at once.
     */
    public static List<WorkoutTemplateExcercise> getWorkoutTemplateExcercisebyRank() {
        return RTApplication.getInstance().getDatabase().workoutTemplateExcerciseDao().getWorkoutTemplateExcercisebyRank();
    }

    /**
     * Returns the rowid from the DAO insert, not the template or exercise id.
     */
    public static Long insertWorkoutTemplateExcercise(WorkoutTemplateExcercise workoutTemplateExcercise) {
        return RTApplication.getInstance().getDatabase().workoutTemplateExcerciseDao().insert(workoutTemplateExcercise);
    }

    /**
     * The whole list is written in one DAO transaction; ids come back in input order.
     */
    public static List<Long> insertWorkoutTemplateExcerciseAll(List<WorkoutTemplateExcercise> workoutTemplateExcercises) {
        return RTApplication.getInstance().getDatabase().workoutTemplateExcerciseDao().insert(workoutTemplateExcercises);
    }

    public static void deleteWorkoutTemplateExcercise(WorkoutTemplateExcercise workoutTemplateExcercise) {
        RTApplication.getInstance().getDatabase().workoutTemplateExcerciseDao().delete(workoutTemplateExcercise);
    }
    /**
     * Returns how many rows matched both ids; 0 means nothing was updated.
     */
    public static int updateWorkoutTemplateExcercise(WorkoutTemplateExcercise workoutTemplateExcercise) {
        return RTApplication.getInstance().getDatabase().workoutTemplateExcerciseDao().update(workoutTemplateExcercise);
    }

    /**
     * Returns every row of the table through getAllData, in no guaranteed order.
     */
    public static List<WorkoutTemplateExcercise> getAllTestData(){
        return RTApplication.getInstance().getDatabase().workoutTemplateExcerciseDao().getAllData();
    }
    /**
     * Removes all links of the given template inside one DAO transaction.
     */
    public static void deleteWorkoutTemplateExcercisebyTemplateId(long id) {
        RTApplication.getInstance().getDatabase().workoutTemplateExcerciseDao().deleteWorkoutTemplateExcercisebyTemplateId(id);
    }
}
