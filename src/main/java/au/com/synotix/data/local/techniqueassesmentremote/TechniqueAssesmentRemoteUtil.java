/*
 * Gives static access to the TechniqueAssesmentRemote DAO. Each method fetches the DAO from the
 * application instance's database on every call and passes its argument and result straight
 * through. Transactions, key matching and null handling therefore all come from
 * TechniqueAssesmentRemoteDao_Impl.
 */
package au.com.synotix.data.local.techniqueassesmentremote;

import au.com.synotix.RTApplication;

import java.util.List;

public class TechniqueAssesmentRemoteUtil {
    /**
     * Returns every row of the table in no fixed order.
     */
    public static List<TechniqueAssesmentRemote> getAllTestData(){

        return (RTApplication.getInstance().getDatabase().techniqueAssesmentRemoteDao().getAllData());
    }
    public static List<Long> getTechniqueSelectedIdbyId(Long TechniqueId){

        return (RTApplication.getInstance().getDatabase().techniqueAssesmentRemoteDao().getTechniqueSelectedIdbyId(TechniqueId));
    }
    public static Long insertTechniqueAssesmentRemote(TechniqueAssesmentRemote TechniqueAssesmentRemoteData){

        return(RTApplication.getInstance().getDatabase().techniqueAssesmentRemoteDao().insert(TechniqueAssesmentRemoteData));
    }
    /**
     * Inserts the whole list in one transaction and returns the rowids in list order.
     */
    public static List<Long> insertTechniqueAssesmentRemoteAll(List<TechniqueAssesmentRemote> TechniqueAssesmentRemoteData){

        return(RTApplication.getInstance().getDatabase().techniqueAssesmentRemoteDao().insert(TechniqueAssesmentRemoteData));
    }
    public static void deleteTechniqueAssesmentRemote(TechniqueAssesmentRemote TechniqueAssesmentRemoteData){

        RTApplication.getInstance().getDatabase().techniqueAssesmentRemoteDao().delete(TechniqueAssesmentRemoteData);
    }
    /**
     * Returns 0 when no stored row has the object's ParticipantId and TechniqueItemId.
     */
    public static int updateTechniqueAssesmentRemote(TechniqueAssesmentRemote TechniqueAssesmentRemoteData){

        return(RTApplication.getInstance().getDatabase().techniqueAssesmentRemoteDao().update(TechniqueAssesmentRemoteData));
    }


}
