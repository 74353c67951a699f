package au.com.synotix.data.local.exercise;

import java.util.List;

public interface ExerciseDao {

    List<Long> insert(List<Exercise> exercises);

    /**
     * The exercises whose Id is in the list, in no set order. Each stored exercise comes once,
     * however often its id is listed. An empty list gives an empty result.
     */
    List<Exercise> getAllDatabyWorkOutTemplate(List<Long> exerciseIds);

    /**
     * Ids of the exercises of one exercise group.
     */
    List<Long> getAllExercisebyWorkOutTemplate(Long groupId);

    /**
     * The exercises of one exercise group.
     */
    List<Exercise> getAllExercisessbyGroupId(Long groupId);
}
