/*
 * Gives static shortcuts that fetch the WorkOut DAO from the application-wide database on every
 * call and forward to it, so callers need no database reference. Each call returns the DAO's
 * result unchanged, except for the two delete methods.
 */
package au.com.synotix.data.local.workout;

import au.com.synotix.RTApplication;

import java.util.List;

public class WorkOutUtil {

    /**
     * Despite the name, this returns every row in the table.
     */
    public static List<WorkOut> getAllTestData(){
        return RTApplication.getInstance().getDatabase().workOutDao().getAllData();
    }

    public static WorkOut getWorkoutById(Long id){
        return RTApplication.getInstance().getDatabase().workOutDao().getWorkoutById(id);
    }

    public static Long insertWorkoutData(WorkOut workOut){
        return RTApplication.getInstance().getDatabase().workOutDao().insert(workOut);
    }

    public static List<Long> insertWorkOutAll(List<WorkOut> workouts){
       return RTApplication.getInstance().getDatabase().workOutDao().insert(workouts);
    }

    /**
     * The DAO's deleted-row count is dropped here, so callers cannot tell whether any row was
     * removed.
     */
    public static void deleteWorkOutById(Long id){
        RTApplication.getInstance().getDatabase().workOutDao().delete(id);
    }

    public static void deleteAll(){
        RTApplication.getInstance().getDatabase().workOutDao().deleteAll();
    }

    public static int updateWorkOut(WorkOut workOut){
        return RTApplication.getInstance().getDatabase().workOutDao().update(workOut);
    }
}
