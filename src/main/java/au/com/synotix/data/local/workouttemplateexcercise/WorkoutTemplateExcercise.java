/*
 * Holds one link between a workout template and an exercise plus its Rank for ordering; all three
 * are nullable Long, so a NULL column read from the database stays null.
 */
package au.com.synotix.data.local.workouttemplateexcercise;

public class WorkoutTemplateExcercise {
    Long WorkoutTemplateId;
    Long ExerciseId;
    Long Rank;

    public Long getWorkoutTemplateId() {
        return WorkoutTemplateId;
    }

    public void setWorkoutTemplateId(Long workoutTemplateId) {
        WorkoutTemplateId = workoutTemplateId;
    }

    public Long getExerciseId() {
        return ExerciseId;
    }

    public void setExerciseId(Long exerciseId) {
        ExerciseId = exerciseId;
    }

    public Long getRank() {
        return Rank;
    }

    public void setRank(Long rank) {
        Rank = rank;
    }
}
