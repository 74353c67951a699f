/*
 * Static shortcuts that fetch the database from the RTApplication singleton on every call and
 * forward to the assessment DAO. They run synchronously on the calling thread and inherit the
 * DAO's per-call transactions.
 */
package au.com.synotix.data.local.assesment;

import au.com.synotix.RTApplication;

import java.util.List;

public class AssesmentUtil {

    public static List<Assesment> getAllTestData() {
        return (RTApplication.getInstance()).getDatabase().assesmentDao().getAllData();
    }

    public static Long insertAssesment(Assesment data) {
        return (RTApplication.getInstance()).getDatabase().assesmentDao().insert(data);
    }

    public static List<Long> insertAssesmentAll(List<Assesment> assesment) {
        return (RTApplication.getInstance()).getDatabase().assesmentDao().insert(assesment);
    }

    public static void deleteAssesment(Assesment assesment) {
        (RTApplication.getInstance()).getDatabase().assesmentDao().delete(assesment);
    }


    public static int updateAssesment(Assesment objAssesment) {
        // Returns the number of rows changed: 0 if no row has the object's Id.
        return (RTApplication.getInstance()).getDatabase().assesmentDao().update(objAssesment);
    }


}
