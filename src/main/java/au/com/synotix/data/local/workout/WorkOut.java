/*
 * Holds one WorkOut table row as a mutable bean: WorkOutDao_Impl reads each getter into a SQL
 * parameter when writing and fills a new instance through the setters when reading. The Long and
 * String fields may be null and map to SQL NULL.
 */
package au.com.synotix.data.local.workout;

public class WorkOut {

    Long Id;

    Long WorkoutTemplateId;

    Long ParticipantId;

    Long Started;

    Long Ended;

    /**
     * Repetition is a primitive int, so a new instance holds 0 and the value can never be null.
     */
    int Repetition;

    String Type;

    public Long getEnded() { return Ended; }

    public void setEnded(Long ended) { Ended = ended; }

    public Long getId() { return Id; }

    public void setId(Long id) { Id = id; }

    public Long getWorkoutTemplateId() { return WorkoutTemplateId; }

    public void setWorkoutTemplateId(Long workoutTemplateId) { WorkoutTemplateId = workoutTemplateId;}

    public Long getParticipantId() { return ParticipantId; }

    public void setParticipantId(Long participantId) { ParticipantId = participantId; }

    public Long getStarted() { return Started; }

    public void setStarted(Long started) { Started = started; }

    public int getRepetition() { return Repetition; }

    public void setRepetition(int repetition) { Repetition = repetition; }

    public String getType() { return Type; }

    public void setType(String type) { Type = type; }
}
