/*
 * Holds one workout history entry read from the server. Keys come from @SerializedName. The
 * @Expose marks have an effect only when the Gson instance is built to exclude fields that lack
 * them.
 */
package au.com.synotix.data.remote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkoutHistoryResult {

    @SerializedName("Date")
    @Expose
    private String date;

    @SerializedName("Label")
    @Expose
    private String label;

    /**
     * The round number is a boxed Integer, so it stays null when the key is absent.
     */
    @SerializedName("Round")
    @Expose
    private Integer round;

    /**
     * The exercises arrive as a single string, not as a list of Exercises objects.
     */
    @SerializedName("Exercises")
    @Expose
    private String exercises;

    @SerializedName("Tip")
    @Expose
    private String tip;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getRound() {
        return round;
    }

    public void setRound(Integer round) {
        this.round = round;
    }

    public String getExercises() {
        return exercises;
    }

    public void setExercises(String exercises) {
        this.exercises = exercises;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
