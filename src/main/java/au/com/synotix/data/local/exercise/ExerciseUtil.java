package au.com.synotix.data.local.exercise;

import au.com.synotix.RTApplication;

import java.util.List;

/**
 * Static wrappers over ExerciseDao, looked up through the application singleton on every call.
 * Each call runs on the caller's thread.
 */
public class ExerciseUtil {

    /**
     * An exercise whose Id is already stored replaces that row.
     */
    public static List<Long> insertExerciseAll(List<Exercise> exercises)
    {
        ExerciseDao dao = RTApplication.getInstance().getDatabase().exerciseDao();
        return dao.insert(exercises);
    }

    /**
     * The exercises with the given ids, in no set order; callers put them in the order they need.
     */
    public static List<Exercise> getAllDatabyWorkOutTemplate(List<Long> exerciseIds)
    {
        ExerciseDao dao = RTApplication.getInstance().getDatabase().exerciseDao();
        return dao.getAllDatabyWorkOutTemplate(exerciseIds);
    }

    /**
     * The ids of the exercises of the exercise group with this id.
     */
    public static List<Long> getAllExercisebyWorkOutTemplate(Long groupId)
    {
        ExerciseDao dao = RTApplication.getInstance().getDatabase().exerciseDao();
        return dao.getAllExercisebyWorkOutTemplate(groupId);
    }

    /**
     * The exercises of the exercise group with this id. The library (forLibrary true) and the
     * custom-workout list (false) both get every exercise of the group.
     */
    public static List<Exercise> getAllExercisessbyGroupId(Long groupId, boolean forLibrary)
    {
        ExerciseDao dao = RTApplication.getInstance().getDatabase().exerciseDao();
        return dao.getAllExercisessbyGroupId(groupId);
    }
}
