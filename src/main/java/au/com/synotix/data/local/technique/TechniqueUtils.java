/*
 * Static helpers that fetch the Technique DAO from the application singleton's database on each
 * call and forward to it on the calling thread. getAllTestData returns techniques sorted by rank,
 * and getParticularTechnique returns null when no row has the Id.
 */
package au.com.synotix.data.local.technique;

import au.com.synotix.RTApplication;

import java.util.List;

public class TechniqueUtils {

    public static Technique getParticularTechnique(Long techniqueId)
    {
        TechniqueDao dao = RTApplication.getInstance().getDatabase().techniqueDao();
        return dao.getParticularTechnique(techniqueId);
    }

    public static List<Technique> getAllTestData()
    {
        return RTApplication.getInstance().getDatabase().techniqueDao().getAllData();
    }

    public static Long insertTechnique(Technique test)
    {
        TechniqueDao dao = RTApplication.getInstance().getDatabase().techniqueDao();
        return dao.insert(test);
    }
    public static List<Long> insertTechniqueAll(List<Technique> test)
    {
        TechniqueDao dao = RTApplication.getInstance().getDatabase().techniqueDao();
        return dao.insert(test);
    }
    /**
     * Deletion matches on the object's Id only, and gives no sign of whether a row was removed.
     */
    public static void deleteTechnique(Technique test)
    {
        RTApplication.getInstance().getDatabase().techniqueDao().delete(test);
    }

    public static int updateTechnique(Technique test)
    {
        TechniqueDao dao = RTApplication.getInstance().getDatabase().techniqueDao();
        return dao.update(test);
    }
}
