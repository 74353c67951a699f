/*
 * Defines the read and write operations on template-exercise link rows; its implementation in this
 * package runs each write in its own transaction and builds a new list for each read.
 */
package au.com.synotix.data.local.workouttemplateexcercise;

import java.util.List;

public interface WorkoutTemplateExcerciseDao {
    List<WorkoutTemplateExcercise> getWorkoutTemplateExcercisebyTemplateId(long id);

    List<WorkoutTemplateExcercise> getWorkoutTemplateExcercisebyRank();

    Long insert(WorkoutTemplateExcercise workoutTemplateExcercise);

    List<Long> insert(List<WorkoutTemplateExcercise> workoutTemplateExcercises);

    void delete(WorkoutTemplateExcercise workoutTemplateExcercise);

    int update(WorkoutTemplateExcercise workoutTemplateExcercise);

    List<WorkoutTemplateExcercise> getAllData();

    void deleteWorkoutTemplateExcercisebyTemplateId(long id);

}
