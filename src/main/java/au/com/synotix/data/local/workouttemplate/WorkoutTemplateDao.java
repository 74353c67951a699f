package au.com.synotix.data.local.workouttemplate;

import java.util.List;

public interface WorkoutTemplateDao {

    List<Long> insert(List<WorkoutTemplate> templates);

    /**
     * The templates whose DifficulyLevel is level and whose Label is the number n.
     */
    List<WorkoutTemplate> getTemplatebyLevelandDifficulty(String level, long n);

    /**
     * Null when no template has this Id.
     */
    WorkoutTemplate getTemplateByID(Long id);

    /**
     * Null when no template has this Id.
     */
    String getDifficultyLevelByID(Long id);
}
