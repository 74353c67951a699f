/*
 * Wraps TechniqueItemDao in static methods. Each call looks up the DAO through the application
 * instance's database and forwards its argument and result unchanged. Ordering, transactions and
 * null handling therefore all come from TechniqueItemDao_Impl.
 */
package au.com.synotix.data.local.techniqueitem;

import au.com.synotix.RTApplication;

import java.util.List;

public class TechniqueItemUtil {
    public static List<TechniqueItem> getAllTestData(){

        return (RTApplication.getInstance().getDatabase().techniqueItemDao().getAllData());
    }
    /**
     * Inserts one TechniqueItem, replaces any row that has the same Id, and returns the rowid.
     */
    public static Long insertAssesment(TechniqueItem TechniqueItemData){

        return(RTApplication.getInstance().getDatabase().techniqueItemDao().insert(TechniqueItemData));
    }
    public static List<Long> insertTechniqueItemAll(List<TechniqueItem> TechniqueItemData){

        return(RTApplication.getInstance().getDatabase().techniqueItemDao().insert(TechniqueItemData));
    }
    public static void deleteTechniqueItem(TechniqueItem TechniqueItemData){

        RTApplication.getInstance().getDatabase().techniqueItemDao().delete(TechniqueItemData);
    }
    public static int updateTechniqueItem(TechniqueItem TechniqueItemData){

        return(RTApplication.getInstance().getDatabase().techniqueItemDao().update(TechniqueItemData));
    }

    /**
     * The argument is matched against TechniqueId, and the method returns the item Ids of that
     * technique sorted by Rank.
     */
    public static List<Long> getTechniqueItemIdbyId(Long Id){

        return(RTApplication.getInstance().getDatabase().techniqueItemDao().getTechniqueItemIdbyId(Id));
    }
    /**
     * Returns the full items for that TechniqueId in Rank order, the same order as
     * getTechniqueItemIdbyId.
     */
    public static List<TechniqueItem> getTechniqueItembyId(Long Id){

        return(RTApplication.getInstance().getDatabase().techniqueItemDao().getTechniqueItembyId(Id));
    }

}
