/*
 * Declares the storage operations for assessment rows: single and batch inserts, updates and
 * deletes by object or by a list of technique item ids, and reads of all rows, rows with the flag
 * at 0, or rows for one technique id.
 */
package au.com.synotix.data.local.techniqueassesment;

import java.util.List;

public interface TechniqueAssesmentDao {

    Long insert(TechniqueAssesment techniqueAssesment);

    List<Long> insert(List<TechniqueAssesment> techniqueAssesments);

    // marks the given technique items as uploaded
    int updateTechniqueUploadInfo(List<Long> techniqueItemIds);

    int deleteItems(List<Long> techniqueItemIds);

    void delete(TechniqueAssesment techniqueAssesment);

    int update(TechniqueAssesment techniqueAssesment);

    List<TechniqueAssesment> getAllData();

    List<TechniqueAssesment> getNotUploadedData();

    List<Long> getTechniqueSelectedIdbyId(Long id);

    List<TechniqueAssesment> getTechniqueAssesmentbyId(Long id);
}
