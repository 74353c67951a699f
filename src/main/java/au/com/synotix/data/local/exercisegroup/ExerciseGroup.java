package au.com.synotix.data.local.exercisegroup;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One exercise group from the seed data. Field names equal the ExerciseGroup columns and the seed
 * JSON keys, which Gson reads into these fields directly. IsCustom is stored as 1 or 0; Rank
 * orders the groups.
 */
@Entity(tableName = "ExerciseGroup")
public class ExerciseGroup {

    @PrimaryKey
    private Long Id;

    private String Image;

    private String Name;

    private boolean IsCustom;

    private float Rank;

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isCustom() {
        return IsCustom;
    }

    public void setCustom(boolean custom) {
        IsCustom = custom;
    }

    public float getRank() {
        return Rank;
    }

    public void setRank(float rank) {
        Rank = rank;
    }
}
