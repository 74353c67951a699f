package au.com.synotix.data.local.workout;

import java.util.List;

public interface WorkOutDao {

    public Long insert(WorkOut wr);

    List<Long> insert(List<WorkOut> wr);

    int update(WorkOut workOut);

    /**
     * Deletes by the Id column and returns the number of rows removed.
     */
    int delete(Long pid);

    int deleteAll();

    List<WorkOut> getAllData();

    /**
     * Returns null when no row has this Id.
     */
    WorkOut getWorkoutById(Long wid);
}
