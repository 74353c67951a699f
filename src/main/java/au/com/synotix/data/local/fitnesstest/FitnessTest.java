/*
 * Carries one row of the FitnessTest table between the seed data, Room and the screens.
 * FitnessTestDao_Impl reads the eleven fields through these getters in bindColumns and fills them
 * through the setters in readRow. The field order there matches the column order of the table.
 */
package au.com.synotix.data.local.fitnesstest;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One fitness test from the seed data. Field names equal the FitnessTest columns and the seed JSON
 * keys, which Gson reads into these fields directly. FitnessTestType is the key a screen looks its
 * test up by.
 */
@Entity(tableName = "FitnessTest")
public class FitnessTest {

    /**
     * This is a Long so that a NULL Id can be kept. The DAO binds a null Id as SQL NULL and reads
     * a NULL column back as null.
     */
    @PrimaryKey
    private Long Id;

    private String Name;

    private String Unit;

    /**
     * getFitnessId and getFitnessDatabyId filter on this column. When several tests share one
     * type, they use only the first row the cursor returns.
     */
    private String FitnessTestType;

    private String Image;

    /**
     * Steps separated by "|".
     */
    private String Instructions;

    private String Info;

    private String RatingTip;

    private String SecondaryText;

    private String MainText;

    /**
     * Rank is stored through bindDouble and read back with getFloat. FitnessTestDao.getAllData
     * does not sort by it.
     */
    private float Rank;

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getFitnessTestType() {
        return FitnessTestType;
    }

    public void setFitnessTestType(String fitnessTestType) {
        FitnessTestType = fitnessTestType;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getInstructions() {
        return Instructions;
    }

    public void setInstructions(String instructions) {
        Instructions = instructions;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public String getRatingTip() {
        return RatingTip;
    }

    public void setRatingTip(String ratingTip) {
        RatingTip = ratingTip;
    }

    public String getSecondaryText() {
        return SecondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        SecondaryText = secondaryText;
    }

    public String getMainText() {
        return MainText;
    }

    public void setMainText(String mainText) {
        MainText = mainText;
    }

    public float getRank() {
        return Rank;
    }

    public void setRank(float rank) {
        Rank = rank;
    }
}
