package au.com.synotix.data.local.fitnesstestInput;

import java.util.List;

public interface FitnessTestInputDao
{
    List<FitnessTestInput> getAllData();

    Long insert(FitnessTestInput fitnessTestInput);

    List<Long> insert(List<FitnessTestInput> fitnessTestInputs);

    int update(FitnessTestInput fitnessTestInput);

    /**
     * This takes no argument because the implementation clears every row of the table.
     */
    void delete();

    /**
     * Deletes the rows with these Ids and returns how many there were.
     */
    int deleteItems(List<Long> ids);
}
