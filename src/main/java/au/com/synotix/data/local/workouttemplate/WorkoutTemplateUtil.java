package au.com.synotix.data.local.workouttemplate;

import au.com.synotix.RTApplication;

import java.util.List;

/**
 * Static wrappers over WorkoutTemplateDao, looked up through the application singleton on every
 * call. Each call runs on the caller's thread.
 */
public class WorkoutTemplateUtil {

    /**
     * A template whose Id is already stored replaces that row.
     */
    public static List<Long> insertWorkoutTemplateAll(List<WorkoutTemplate> templates)
    {
        WorkoutTemplateDao dao = RTApplication.getInstance().getDatabase().workoutTemplateDao();
        return dao.insert(templates);
    }

    /**
     * The template numbered n (1 or 2) of a level ("EASY", "MODERATE" or "HARD"): DifficulyLevel
     * equals level and Label equals n. Callers take the first element.
     */
    public static List<WorkoutTemplate> getTemplatebyLevelandDifficulty(String level, long n)
    {
        WorkoutTemplateDao dao = RTApplication.getInstance().getDatabase().workoutTemplateDao();
        return dao.getTemplatebyLevelandDifficulty(level, n);
    }

    /**
     * Null when no template has this Id.
     */
    public static WorkoutTemplate getTemplateByID(Long id)
    {
        return RTApplication.getInstance().getDatabase().workoutTemplateDao().getTemplateByID(id);
    }

    /**
     * The DifficulyLevel of the template with this Id; null when there is none.
     */
    public static String getDifficultyLevelByID(Long id)
    {
        return RTApplication.getInstance().getDatabase().workoutTemplateDao().getDifficultyLevelByID(id);
    }
}
