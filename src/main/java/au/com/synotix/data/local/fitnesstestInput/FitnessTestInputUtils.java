/*
 * Static helpers that fetch the FitnessTestInput DAO from the application singleton's database on
 * every call and forward to it on the calling thread. Clearing the whole table and deleting chosen
 * Ids are separate calls. The Id-based delete drops the DAO's deleted-row count.
 */
package au.com.synotix.data.local.fitnesstestInput;

import au.com.synotix.RTApplication;

import java.util.List;

public class FitnessTestInputUtils {

    public static List<FitnessTestInput> getAllTestData()
    {
        return RTApplication.getInstance().getDatabase().fitnessTestInputDao().getAllData();
    }

    public static Long insertFitnessTestInput(FitnessTestInput test)
    {
        FitnessTestInputDao dao = RTApplication.getInstance().getDatabase().fitnessTestInputDao();

        return dao.insert(test);
    }
    public static List<Long> insertFitnessTestInputAll(List<FitnessTestInput> test)
    {
        FitnessTestInputDao dao = RTApplication.getInstance().getDatabase().fitnessTestInputDao();

        return dao.insert(test);
    }
    /**
     * Removes every row of the table, not a single entry.
     */
    public static void deleteFitnessTestInput()
    {
        RTApplication.getInstance().getDatabase().fitnessTestInputDao().delete();
    }

    /**
     * Deletes only the rows with these Ids.
     */
    public static void deleteFitnessTestInputByIds(List<Long> ids)
    {
        RTApplication.getInstance().getDatabase().fitnessTestInputDao().deleteItems(ids);
    }

    /**
     * Returns the DAO's changed-row count, which is 0 when no row has the object's Id.
     */
    public static int updateFitnessTestInput(FitnessTestInput test)
    {
        FitnessTestInputDao dao = RTApplication.getInstance().getDatabase().fitnessTestInputDao();
        return dao.update(test);
    }
}
