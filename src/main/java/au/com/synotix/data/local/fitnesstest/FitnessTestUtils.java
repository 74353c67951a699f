/*
 * Static helpers that fetch the fitness-test DAO from the application singleton's database on
 * every call and forward each read or write to it. The work runs on the calling thread. Insert and
 * update return whatever the DAO returns: a Long or a list of Longs for inserts, an int for
 * updates.
 */
package au.com.synotix.data.local.fitnesstest;

import au.com.synotix.RTApplication;

import java.util.List;

public class FitnessTestUtils {

    public static List<FitnessTest> getAllTestData()
    {
        return RTApplication.getInstance().getDatabase().fitnessTestDao().getAllData();
    }
    public static Long insertFitnessTest(FitnessTest test)
    {
        FitnessTestDao dao = RTApplication.getInstance().getDatabase().fitnessTestDao();
        return dao.insert(test);
    }
    public static List<Long> insertFitnessTestAll(List<FitnessTest> test)
    {
        FitnessTestDao dao = RTApplication.getInstance().getDatabase().fitnessTestDao();

        return dao.insert(test);
    }
    public static void deleteFitnessTest(FitnessTest test)
    {
        RTApplication.getInstance().getDatabase().fitnessTestDao().delete(test);
    }

    public static int updateFitnessTest(FitnessTest test)
    {
        FitnessTestDao dao = RTApplication.getInstance().getDatabase().fitnessTestDao();
        return dao.update(test);
    }

    public static Long getFitnessId(String type)
    {
        FitnessTestDao dao = RTApplication.getInstance().getDatabase().fitnessTestDao();

        return dao.getFitnessId(type);
    }

    /**
     * The type string is passed unchanged to the DAO method named getFitnessDatabyId; no lookup by
     * Id happens here.
     */
    public static FitnessTest getFitnessDatabyType(String type)
    {
        FitnessTestDao dao = RTApplication.getInstance().getDatabase().fitnessTestDao();

        return dao.getFitnessDatabyId(type);
    }
}
