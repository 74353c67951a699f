/*
 * Technique assessment for one participant inside BulkData. buildTechniques creates one entry per
 * distinct technique and participant pair.
 */
package au.com.synotix.data.remote.model;

import java.util.List;

public class Techniques {

    private Long TechniqueId;

    private Long ParticipantId;

    /**
     * Lists every selected item that the technique lookup returns for this entry's participant,
     * not just the rows not yet uploaded.
     */
    private List<SelectedTechniqueItemsData> SelectedTechniqueItems;

    public List<SelectedTechniqueItemsData> getSelectedTechniqueItems() {
        return SelectedTechniqueItems;
    }

    public void setSelectedTechniqueItems(List<SelectedTechniqueItemsData> selectedTechniqueItems) {
        SelectedTechniqueItems = selectedTechniqueItems;
    }

    public Long getTechniqueId() {
        return TechniqueId;
    }

    public void setTechniqueId(Long techniqueId) {
        TechniqueId = techniqueId;
    }

    public Long getParticipantId() {
        return ParticipantId;
    }

    public void setParticipantId(Long participantId) {
        ParticipantId = participantId;
    }
}
