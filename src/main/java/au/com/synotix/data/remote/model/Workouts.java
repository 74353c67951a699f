/*
 * Plain data holder for one workout record: its ids, start and end strings, a repetition count, a
 * type string, a date string and a list of Exercises. Each getter and setter reads or writes one
 * field directly, with no checks and no conversion, and the field names keep their leading
 * capitals.
 */
package au.com.synotix.data.remote.model;

import java.util.List;

public class Workouts {

    public String getWorkoutDate() {
        return WorkoutDate;
    }

    public void setWorkoutDate(String workoutDate) {
        WorkoutDate = workoutDate;
    }

    private String WorkoutDate;


    /**
     * Returns the stored list itself, and the setter keeps the reference it is given, so a change
     * made through either one shows up in the other.
     */
    public List<Exercises> getExercises() {
        return Exercises;
    }

    public void setExercises(List<Exercises> exercises) {
        Exercises = exercises;
    }

    private List<Exercises> Exercises ;
    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public Long getWorkoutTemplateId() {
        return WorkoutTemplateId;
    }

    public void setWorkoutTemplateId(Long workoutTemplateId) {
        WorkoutTemplateId = workoutTemplateId;
    }

    public Long getParticipantId() {
        return ParticipantId;
    }

    public void setParticipantId(Long participantId) {
        ParticipantId = participantId;
    }

    public String getStarted() {
        return Started;
    }

    public void setStarted(String started) {
        Started = started;
    }

    public String getEnded() {
        return Ended;
    }

    public void setEnded(String ended) {
        Ended = ended;
    }

    public int getRepetition() {
        return Repetition;
    }

    public void setRepetition(int repetition) {
        Repetition = repetition;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    private Long Id;
    private Long WorkoutTemplateId;
    private Long ParticipantId;
    private String Started;
    private String Ended;
    /**
     * Being a primitive, this defaults to 0 when it is never set, while the Long ids default to
     * null.
     */
    private int Repetition;
    private String Type;


}
