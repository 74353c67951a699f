package au.com.synotix.data.local.exercisegroup;

import au.com.synotix.RTApplication;

import java.util.List;

/**
 * Static wrappers over ExerciseGroupDao, looked up through the application singleton on every
 * call. Each call runs on the caller's thread.
 */
public class ExerciseGroupUtil {

    /**
     * A group whose Id is already stored replaces that row.
     */
    public static List<Long> insertExerciseGroupAll(List<ExerciseGroup> groups)
    {
        ExerciseGroupDao dao = RTApplication.getInstance().getDatabase().exerciseGroupDao();
        return dao.insert(groups);
    }

    /**
     * Every group, ordered by Rank ascending.
     */
    public static List<ExerciseGroup> getAllGroupData()
    {
        return RTApplication.getInstance().getDatabase().exerciseGroupDao().getAllGroupData();
    }

    /**
     * The groups that are not custom, ordered by Rank ascending.
     */
    public static List<ExerciseGroup> getAllDataWithoutCustom()
    {
        return RTApplication.getInstance().getDatabase().exerciseGroupDao().getAllDataWithoutCustom();
    }

    /**
     * The ids of the groups that are not custom, ordered by Rank ascending.
     */
    public static List<Long> getAllDataIdWithoutCustom()
    {
        return RTApplication.getInstance().getDatabase().exerciseGroupDao().getAllDataIdWithoutCustom();
    }
}
