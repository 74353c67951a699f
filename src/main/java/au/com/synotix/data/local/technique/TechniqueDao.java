/*
 * Contract for Technique storage: listing all, fetching one by Id, inserting one or many, deleting
 * and updating.
 */
package au.com.synotix.data.local.technique;

import java.util.List;

public interface TechniqueDao
{
    List<Technique> getAllData();

    Technique getParticularTechnique(Long techniqueId);

    Long insert(Technique technique);

    List<Long> insert(List<Technique> technique);

    void delete(Technique technique);

    int update(Technique technique);
}
