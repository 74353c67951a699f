/*
 * Static entry points that reach the assessment DAO through the application's database and forward
 * each call unchanged. Each method fetches the database from RTApplication.getInstance() anew, so
 * no state is held here, and the call runs synchronously on the caller's thread and returns the
 * DAO's result.
 */
package au.com.synotix.data.local.techniqueassesment;

import au.com.synotix.RTApplication;

import java.util.List;

public class TechniqueAssesmentUtil {


    /**
     * Returns every row, whatever its upload flag.
     */
    public static List<TechniqueAssesment> getAllTestData() {
        return RTApplication.getInstance().getDatabase()
                .techniqueAssesmentDao()
                .getAllData();
    }

    public static List<TechniqueAssesment> getNotUploadedData() {
        return RTApplication.getInstance().getDatabase()
                .techniqueAssesmentDao()
                .getNotUploadedData();
    }

    /**
     * Returns only the TechniqueItemId values for the technique id; a null id gives an empty list.
     */
    public static List<Long> getTechniqueSelectedIdbyId(Long TechniqueId) {
        return RTApplication.getInstance().getDatabase()
                .techniqueAssesmentDao()
                .getTechniqueSelectedIdbyId(TechniqueId);
    }

    public static List<TechniqueAssesment> getTechniqueAssesmentbyId(Long TechniqueId) {
        return RTApplication.getInstance().getDatabase()
                .techniqueAssesmentDao()
                .getTechniqueAssesmentbyId(TechniqueId);
    }

    /**
     * Returns the row id; a row conflicting on a unique constraint is replaced rather than
     * rejected.
     */
    public static Long insertTechniqueAssesment(TechniqueAssesment TechniqueAssesment) {
        return RTApplication.getInstance().getDatabase()
                .techniqueAssesmentDao()
                .insert(TechniqueAssesment);
    }

    public static List<Long> insertTechniqueAssesmentAll(List<TechniqueAssesment> TechniqueAssesment) {
        return RTApplication.getInstance().getDatabase()
                .techniqueAssesmentDao()
                .insert(TechniqueAssesment);
    }

    public static void deleteTechniqueAssesment(TechniqueAssesment TechniqueAssesment) {
        RTApplication.getInstance().getDatabase()
                .techniqueAssesmentDao()
                .delete(TechniqueAssesment);
    }


    /**
     * Returns 0 when no row has the object's ParticipantId and TechniqueItemId pair.
     */
    public static int updateTechniqueAssesment(TechniqueAssesment TechniqueAssesment) {
        return RTApplication.getInstance().getDatabase()
                .techniqueAssesmentDao()
                .update(TechniqueAssesment);
    }


    /**
     * Sets the flag to 1 for every listed TechniqueItemId across all participants; a null list
     * throws.
     */
    public static int updateTechniqueUploadInfo(List<Long> techniqueItemIds) {
        return RTApplication.getInstance().getDatabase()
                .techniqueAssesmentDao()
                .updateTechniqueUploadInfo(techniqueItemIds);
    }

    /**
     * Removes rows for every listed TechniqueItemId, whichever participant they belong to, and
     * returns the count removed.
     */
    public static int deleteTechniqueAssesmentByIds(List<Long> techniqueItemIds) {
        return RTApplication.getInstance().getDatabase()
                .techniqueAssesmentDao()
                .deleteItems(techniqueItemIds);
    }
}
