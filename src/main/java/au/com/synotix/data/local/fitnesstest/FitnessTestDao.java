package au.com.synotix.data.local.fitnesstest;

import java.util.List;

public interface FitnessTestDao {

    List<FitnessTest> getAllData();

    Long insert(FitnessTest fitnessTest);

    List<Long> insert(List<FitnessTest> fitnessTests);

    void delete(FitnessTest fitnessTest);

    int update(FitnessTest fitnessTest);

    /**
     * Id of the test of this FitnessTestType, or null when there is none.
     */
    Long getFitnessId(String type);

    /**
     * The test of this FitnessTestType (the argument is a type, not an Id), or null when there is
     * none.
     */
    FitnessTest getFitnessDatabyId(String type);
}
