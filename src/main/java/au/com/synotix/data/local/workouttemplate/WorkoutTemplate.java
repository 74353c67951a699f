package au.com.synotix.data.local.workouttemplate;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One workout template from the seed data. Field names equal the WorkoutTemplate columns and the
 * JSON keys ResponseMapper rebuilds for Gson, including the spelling DifficulyLevel. A template is
 * named by its level and its Label, e.g. "EASY 1".
 */
@Entity(tableName = "WorkoutTemplate")
public class WorkoutTemplate {

    @PrimaryKey
    private Long Id;

    private String DifficulyLevel;

    private String Label;

    private String Image;

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public String getDifficulyLevel() {
        return DifficulyLevel;
    }

    public void setDifficulyLevel(String difficulyLevel) {
        DifficulyLevel = difficulyLevel;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}
