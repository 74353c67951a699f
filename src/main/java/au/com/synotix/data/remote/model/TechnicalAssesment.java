package au.com.synotix.data.remote.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One technique's remote selection: the technique Id and the ids of its chosen items.
 */
public class TechnicalAssesment {

    @SerializedName("Id")
    private Long id;

    @SerializedName("SelectedItemIds")
    private List<Long> selectedItemIds;

    public Long getId() {
        return id;
    }

    public List<Long> getSelectedItemIds() {
        return selectedItemIds;
    }
}
