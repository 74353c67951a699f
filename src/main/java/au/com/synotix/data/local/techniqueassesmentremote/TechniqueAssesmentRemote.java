/*
 * Holds one TechniqueAssesmentRemote row as four nullable Long fields with plain accessors. The
 * DAO reads and writes every field by column name, and the pair ParticipantId and TechniqueItemId
 * picks the row for delete and update.
 */
package au.com.synotix.data.local.techniqueassesmentremote;

public class TechniqueAssesmentRemote {
    Long ParticipantId;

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

    /**
     * These fields are declared after the accessors but are mapped the same way; any of them may
     * be null, which the DAO stores as SQL NULL.
     */
    Long TechniqueItemId;
    Long Added;
    Long TechniqueId;
}
