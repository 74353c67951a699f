/*
 * Gson model that pairs a "Week" label string with its "Workouts" count; an absent count stays 0.
 */
package au.com.synotix.ui.dashboard;

import com.google.gson.annotations.SerializedName;

public class WeeklyWorkout {
    @SerializedName("Week")
    private String week;

    @SerializedName("Workouts")
    private int workoutCount;

    public String getWeek() {
        return week;
    }

    public int getWorkoutCount() {
        return workoutCount;
    }
}
