/*
 * One fitness test result inside BulkData, with keys set by @SerializedName.
 * BulkDataInsertService's buildFitnesses fills one entry per stored FitnessTestInput row.
 */
package au.com.synotix.data.remote.model;

import com.google.gson.annotations.SerializedName;

public class Fitnesses {

    /**
     * buildFitnesses sets this to null on every entry, so the local row id is never placed here.
     */
    @SerializedName("Id")
    private Long Id;

    @SerializedName("FitnessTestId")
    private Long FitnessTestId;

    @SerializedName("ParticipantId")
    private Long ParticipantId;

    /**
     * The measured value is a boxed Float, so it can hold null.
     */
    @SerializedName("UserInput")
    private Float UserInput;

    /**
     * Holds the record time as a string produced by DateUtils.toDateTimeString.
     */
    @SerializedName("Added")
    private String Added;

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

    public Float getUserInput() {
        return UserInput;
    }

    public void setUserInput(Float userInput) {
        UserInput = userInput;
    }

    public String getAdded() {
        return Added;
    }

    public void setAdded(String added) {
        Added = added;
    }
}
