/*
 * Declares insert, delete, update and read-all operations on stored assessments.
 */
package au.com.synotix.data.local.assesment;

import java.util.List;

public interface AssesmentDao {

    Long insert(Assesment data);

    List<Long> insert(List<Assesment> assesment);


    void delete(Assesment assesment);


    int update(Assesment assesment);


    List<Assesment> getAllData();
}
