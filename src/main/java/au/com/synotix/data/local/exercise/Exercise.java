package au.com.synotix.data.local.exercise;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

/**
 * One exercise from the seed data. The column fields are named as the Exercise columns and the
 * seed JSON keys, which Gson reads into them directly. header, selected, disabled and
 * openForLibrary are list state of the screens; they are not stored.
 */
@Entity(tableName = "Exercise")
public class Exercise {

    @PrimaryKey
    private Long Id;

    private Long ExerciseGroupId;

    private String Image;

    /**
     * Steps separated by "|".
     */
    private String Instructions;

    private String Name;

    private String Section;

    private String Tip;

    /**
     * True for a group title row in a list, not an exercise.
     */
    @Ignore
    private boolean header;

    @Ignore
    private boolean selected;

    @Ignore
    private boolean disabled;

    @Ignore
    private boolean openForLibrary;

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public Long getExerciseGroupId() {
        return ExerciseGroupId;
    }

    public void setExerciseGroupId(Long exerciseGroupId) {
        ExerciseGroupId = exerciseGroupId;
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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSection() {
        return Section;
    }

    public void setSection(String section) {
        Section = section;
    }

    public String getTip() {
        return Tip;
    }

    public void setTip(String tip) {
        Tip = tip;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isOpenForLibrary() {
        return openForLibrary;
    }

    public void setOpenForLibrary(boolean openForLibrary) {
        this.openForLibrary = openForLibrary;
    }
}
