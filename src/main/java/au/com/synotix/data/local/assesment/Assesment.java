/*
 * Holds one assessment row. Its field names match the columns that AssesmentDao_Impl binds and
 * reads for the Assesment table.
 */
package au.com.synotix.data.local.assesment;

public class Assesment {

    /**
     * Boxed so it can be null. Insert binds a null Id as SQL NULL, and update and delete match
     * rows by this value.
     */
    Long Id;
    int AssesmentType;
    /**
     * May be null. It is stored as NULL and read back as null.
     */
    String SelectedItem;
    int TotalItem;
    long DateAdded;
    long UserId;

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public int getAssesmentType() {
        return AssesmentType;
    }

    public void setAssesmentType(int assesmentType) {
        AssesmentType = assesmentType;
    }

    public String getSelectedItem() {
        return SelectedItem;
    }

    public void setSelectedItem(String selectedItem) {
        SelectedItem = selectedItem;
    }

    public int getTotalItem() {
        return TotalItem;
    }

    public void setTotalItem(int totalItem) {
        TotalItem = totalItem;
    }

    public long getDateAdded() {
        return DateAdded;
    }

    public void setDateAdded(long dateAdded) {
        DateAdded = dateAdded;
    }

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }
}
