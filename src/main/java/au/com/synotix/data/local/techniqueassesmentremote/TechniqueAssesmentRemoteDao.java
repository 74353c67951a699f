/*
 * Declares the persistence operations for TechniqueAssesmentRemote rows, which are implemented by
 * TechniqueAssesmentRemoteDao_Impl and reached through TechniqueAssesmentRemoteUtil.
 */
package au.com.synotix.data.local.techniqueassesmentremote;

import java.util.List;

public interface TechniqueAssesmentRemoteDao {


    Long insert(TechniqueAssesmentRemote TechniqueAssesmentRemoteData);

    List<Long> insert(List<TechniqueAssesmentRemote> TechniqueAssesmentRemoteData);

    void delete(TechniqueAssesmentRemote TechniqueAssesmentRemoteData);

    int update(TechniqueAssesmentRemote TechniqueAssesmentRemoteData);

    List<TechniqueAssesmentRemote> getAllData();

    /**
     * Returns the TechniqueItemId values of every row whose TechniqueId equals the argument.
     */
    List<Long> getTechniqueSelectedIdbyId(Long TechniqueId);


}
