/*
 * Declares the insert, update, delete and lookup operations on WorkOut rows that WorkOutDao_Impl
 * carries out.
 */
package au.com.synotix.data.local.workout;

import java.util.List;

public interface WorkOutDao {

    public Long insert(WorkOut workOut);

    List<Long> insert(List<WorkOut> workOuts);

    int update(WorkOut workOut);

    int delete(Long id);

    int deleteAll();

    List<WorkOut> getAllData();

    WorkOut getWorkoutById(Long id);
}
