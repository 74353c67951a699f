package au.com.synotix.data.local.workoutexcercise;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One exercise done in a locally saved workout, with its name at the time. Field names equal the
 * WorkoutExcercise columns. Id is left null on insert and assigned by SQLite.
 */
@Entity(tableName = "WorkoutExcercise")
public class WorkoutExcercise {

    @PrimaryKey(autoGenerate = true)
    private Long Id;

    private Long WorkoutId;

    private Long ExerciseId;

    private String Name;

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public Long getWorkoutId() {
        return WorkoutId;
    }

    public void setWorkoutId(Long workoutId) {
        WorkoutId = workoutId;
    }

    public Long getExerciseId() {
        return ExerciseId;
    }

    public void setExerciseId(Long exerciseId) {
        ExerciseId = exerciseId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
