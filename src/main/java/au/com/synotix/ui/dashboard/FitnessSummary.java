/*
 * Holds one fitness type's first and latest scores, as Gson maps them from a JSON object with
 * PascalCase keys such as "InitialScore" and "LastScoreDate". The two date getters pass the stored
 * string through DateUtils.formatDate on every call, while the other getters return the parsed
 * values unchanged. A key missing from the JSON leaves its field null, or 0 for the scores.
 */
package au.com.synotix.ui.dashboard;

import com.google.gson.annotations.SerializedName;

import au.com.synotix.ui.common.DateUtils;

public class FitnessSummary {

    @SerializedName("FitnessType")
    private String fitnessType;


    @SerializedName("InitialScore")
    private float initialScore;

    @SerializedName("InitialScoreRating")
    private String initialScoreRating;

    /**
     * Kept as the raw string from the JSON; getInitialScoreDate formats it on each read instead of
     * once here.
     */
    @SerializedName("InitialScoreDate")
    private String initialScoreDate;



    @SerializedName("LastScore")
    private float lastScore;

    @SerializedName("LastScoreRating")
    private String lastScoreRating;

    @SerializedName("LastScoreDate")
    private String lastScoreDate;


    @SerializedName("Unit")
    private String unit;

    /**
     *
     * @return RatingName
     */
    public String getInitialScoreRating() {
        return initialScoreRating;
    }


    /**
     *
     * @return RatingName
     */
    public String getLastScoreRating() {
        return lastScoreRating;
    }

    /**
     *
     * @return FitnessTypeName
     */
    public String getFitnessType() {
        return fitnessType;
    }

    /**
     *
     * @return Initial Score
     */
    public float getInitialScore() {
        return initialScore;
    }

    /**
     *
     * @return Initial Score Date
     */
    public String getInitialScoreDate() {
        return DateUtils.formatDate(initialScoreDate);
    }

    /**
     *
     * @return Last Score
     */
    public float getLastScore() {
        return lastScore;
    }

    /**
     *
     * @return Last Score Date
     */
    public String getLastScoreDate() {
        return DateUtils.formatDate(lastScoreDate);
    }

    /**
     *
     * @return Unit
     */
    public String getUnit() {
        return unit;
    }
}
