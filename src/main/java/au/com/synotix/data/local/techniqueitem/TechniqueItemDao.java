/*
 * Declares the persistence operations for TechniqueItem rows, which are implemented by
 * TechniqueItemDao_Impl and called through TechniqueItemUtil.
 */
package au.com.synotix.data.local.techniqueitem;

import java.util.List;

public interface TechniqueItemDao {


    Long insert(TechniqueItem TechniqueItemData);

    List<Long> insert(List<TechniqueItem> TechniqueItemData);

    void delete(TechniqueItem TechniqueItemData);

    int update(TechniqueItem TechniqueItemData);

    List<TechniqueItem> getAllData();

    /**
     * Both lookups filter on the TechniqueId column with this argument and return their results
     * sorted by Rank.
     */
    List<Long>  getTechniqueItemIdbyId (Long Id);


    List<TechniqueItem>  getTechniqueItembyId (Long Id);

}
