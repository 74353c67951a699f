/*
 * Holds one selected technique item and when it was added. BulkDataInsertService's
 * collectSelectedItems builds these from the stored assessment rows of one participant.
 */
package au.com.synotix.data.remote.model;

public class SelectedTechniqueItemsData {

    private Long TechniqueItemId;

    private String Added;

    public Long getTechniqueItemId() {
        return TechniqueItemId;
    }

    public void setTechniqueItemId(Long techniqueItemId) {
        TechniqueItemId = techniqueItemId;
    }

    public String getAdded() {
        return Added;
    }

    public void setAdded(String added) {
        Added = added;
    }
}
