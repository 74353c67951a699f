/*
 * Holds one assessment row: a participant id, a technique item id, a technique id, an Added value
 * and an upload flag, with a getter and setter for each. The four Long fields may be null and are
 * stored as SQL NULL by the DAO.
 */
package au.com.synotix.data.local.techniqueassesment;

public class TechniqueAssesment {

    Long ParticipantId;

    Long TechniqueItemId;

    Long Added;
    Long TechniqueId;
    /**
     * Starts false. The DAO's updateTechniqueUploadInfo sets the stored column to 1, and
     * getNotUploadedData selects only rows where it is 0.
     */
    boolean isAddedOnline = false;

    public Long getParticipantId() {
        return ParticipantId;
    }

    public void setParticipantId(Long participantId) {
        ParticipantId = participantId;
    }

    public Long getTechniqueItemId() {
        return TechniqueItemId;
    }

    public void setTechniqueItemId(Long techniqueItemId) {
        TechniqueItemId = techniqueItemId;
    }

    public Long getAdded() {
        return Added;
    }

    public void setAdded(Long added) {
        Added = added;
    }

    public Long getTechniqueId() {
        return TechniqueId;
    }

    public void setTechniqueId(Long techniqueId) {
        TechniqueId = techniqueId;
    }

    public boolean isAddedOnline() {
        return isAddedOnline;
    }

    public void setAddedOnline(boolean addedOnline) {
        isAddedOnline = addedOnline;
    }
}
