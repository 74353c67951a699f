package au.com.synotix.data.local.exercisegroup;

import java.util.List;

public interface ExerciseGroupDao {

    List<Long> insert(List<ExerciseGroup> groups);

    /**
     * Every group, by Rank.
     */
    List<ExerciseGroup> getAllGroupData();

    /**
     * The groups that are not custom, by Rank.
     */
    List<ExerciseGroup> getAllDataWithoutCustom();

    /**
     * Ids of the groups that are not custom, by Rank.
     */
    List<Long> getAllDataIdWithoutCustom();
}
