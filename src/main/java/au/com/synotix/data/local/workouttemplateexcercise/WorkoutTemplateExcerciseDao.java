package au.com.synotix.data.local.workouttemplateexcercise;

import java.util.List;

/**
 * A row is identified by its template id and exercise id together. Single and list inserts replace
 * a clashing row instead of failing.
 */
public interface WorkoutTemplateExcerciseDao {
    List<WorkoutTemplateExcercise> getWorkoutTemplateExcercisebyTemplateId(long id);

    List<WorkoutTemplateExcercise> getWorkoutTemplateExcercisebyRank();

    Long insert(WorkoutTemplateExcercise category);

    List<Long> insert(List<WorkoutTemplateExcercise> category);

    void delete(WorkoutTemplateExcercise category);

    int update(WorkoutTemplateExcercise category);

    List<WorkoutTemplateExcercise> getAllData();

    void deleteWorkoutTemplateExcercisebyTemplateId(long id);

}
