/*
 * Abstract Room database with one accessor for each data-access object: assessments, fitness tests
 * and their inputs, exercises, exercise groups, techniques, technique assessments (local and
 * remote), technique items, workouts, workout exercises, workout templates and template exercises.
 * A concrete subclass must implement every accessor. AssesmentDao_Impl is one such DAO, built over
 * a RoomDatabase. Callers reach a DAO through the database instance.
 */
package au.com.synotix.data.local;

import android.arch.persistence.room.RoomDatabase;

import au.com.synotix.data.local.assesment.AssesmentDao;
import au.com.synotix.data.local.exercise.ExerciseDao;
import au.com.synotix.data.local.exercisegroup.ExerciseGroupDao;
import au.com.synotix.data.local.fitnesstest.FitnessTestDao;
import au.com.synotix.data.local.fitnesstestInput.FitnessTestInputDao;
import au.com.synotix.data.local.technique.TechniqueDao;
import au.com.synotix.data.local.techniqueassesment.TechniqueAssesmentDao;
import au.com.synotix.data.local.techniqueassesmentremote.TechniqueAssesmentRemoteDao;
import au.com.synotix.data.local.techniqueitem.TechniqueItemDao;
import au.com.synotix.data.local.workout.WorkOutDao;
import au.com.synotix.data.local.workoutexcercise.WorkoutExcerciseDao;
import au.com.synotix.data.local.workouttemplate.WorkoutTemplateDao;
import au.com.synotix.data.local.workouttemplateexcercise.WorkoutTemplateExcerciseDao;

public abstract class RTDatabase extends RoomDatabase {

    /**
     * AssesmentUtil reaches stored assessments only through this accessor on the application's
     * database.
     */
    public abstract AssesmentDao assesmentDao();

    public abstract FitnessTestDao fitnessTestDao();

    public abstract FitnessTestInputDao fitnessTestInputDao();

    public abstract ExerciseDao exerciseDao();

    public abstract ExerciseGroupDao exerciseGroupDao();

    public abstract TechniqueDao techniqueDao();

    public abstract TechniqueAssesmentDao techniqueAssesmentDao();

    public abstract TechniqueItemDao techniqueItemDao();

    public abstract WorkOutDao workOutDao();

    public abstract WorkoutExcerciseDao workoutExcerciseDao();

    public abstract WorkoutTemplateDao workoutTemplateDao();

    public abstract WorkoutTemplateExcerciseDao workoutTemplateExcerciseDao();

    public abstract TechniqueAssesmentRemoteDao techniqueAssesmentRemoteDao();
}
