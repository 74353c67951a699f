/*
 * Request body for RemoteApi.uploadBulkData, grouping the three kinds of offline records under the
 * keys Fitnesses, Techniques and Workouts. BulkDataInsertService sets all three lists, and each
 * may be empty but is not null when built there.
 */
package au.com.synotix.data.remote.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BulkData {

    @SerializedName("Fitnesses")
    private List<Fitnesses> fitnessesList;

    @SerializedName("Techniques")
    private List<Techniques> techniquesList;

    @SerializedName("Workouts")
    private List<Workouts> workOutList;


    public List<Fitnesses> getFitnessesList() {
        return fitnessesList;
    }

    public void setFitnessesList(List<Fitnesses> fitnessesList) {
        this.fitnessesList = fitnessesList;
    }

    public List<Techniques> getTechniquesList() {
        return techniquesList;
    }

    public void setTechniquesList(List<Techniques> techniquesList) {
        this.techniquesList = techniquesList;
    }

    public List<Workouts> getWorkOutList() {
        return workOutList;
    }

    public void setWorkOutList(List<Workouts> workOutList) {
        this.workOutList = workOutList;
    }
}
