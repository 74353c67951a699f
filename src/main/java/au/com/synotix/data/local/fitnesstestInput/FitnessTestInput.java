/*
 * Plain record of one user input for a fitness test, mapped column by column to the
 * FitnessTestInput table by the DAO implementation. Its four Long fields may be null and are then
 * stored as NULL.
 */
package au.com.synotix.data.local.fitnesstestInput;

public class FitnessTestInput {

    Long Id;

    Long FitnessTestId;

    Long ParticipantId;

    Long Added;

    /**
     * Primitive float, so it is never null and defaults to 0; a NULL column reads back as 0.
     */
    float UserInput;

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public Long getFitnessTestId() {
        return FitnessTestId;
    }

    public void setFitnessTestId(Long fitnessTestId) {
        FitnessTestId = fitnessTestId;
    }

    public Long getParticipantId() {
        return ParticipantId;
    }

    public void setParticipantId(Long participantId) {
        ParticipantId = participantId;
    }

    public Long getAdded() {
        return Added;
    }

    public void setAdded(Long added) {
        Added = added;
    }

    public float getUserInput() {
        return UserInput;
    }

    public void setUserInput(float userInput) {
        UserInput = userInput;
    }
}
