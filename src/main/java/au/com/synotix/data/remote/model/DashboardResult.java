/*
 * Response model for the dashboard. Gson fills its two package-private lists by reflection, and
 * their element types come from the UI dashboard package.
 */
package au.com.synotix.data.remote.model;

import au.com.synotix.ui.dashboard.FitnessSummary;
import au.com.synotix.ui.dashboard.WeeklyWorkout;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashboardResult {

    /**
     * The key matches BulkData's Fitnesses key, but here the elements are FitnessSummary objects,
     * not upload records.
     */
    @SerializedName("Fitnesses")
    List<FitnessSummary> fitnessesList;

    @SerializedName("WeeklyActivityResults")
    List<WeeklyWorkout> weeklyActivityResultsList;

    public List<FitnessSummary> getFitnessesList() {
        return fitnessesList;
    }

    public void setFitnessesList(List<FitnessSummary> fitnessesList) {
        this.fitnessesList = fitnessesList;
    }

    public List<WeeklyWorkout> getWeeklyActivityResultsList() {
        return weeklyActivityResultsList;
    }

    public void setWeeklyActivityResultsList(List<WeeklyWorkout> weeklyActivityResultsList) {
        this.weeklyActivityResultsList = weeklyActivityResultsList;
    }
}
