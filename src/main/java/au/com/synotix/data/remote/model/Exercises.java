/*
 * Id and name pair for an exercise, serialized under Gson's default naming as ExerciseId and Name.
 */
package au.com.synotix.data.remote.model;

public class Exercises {

    private Long ExerciseId;
    private String Name;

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
