/*
 * Checks the local query helpers against the seed data, which the @Before step syncs into the
 * database before every test. The expected ids, group order, template ids, exercise names and
 * fitness test types all come from that seed payload. saveWorkout inserts a workout row first,
 * then its exercise rows carrying the new workout id. This lets workoutExerciseNames check that
 * names come back per workout and in the order they were stored.
 */
package au.com.synotix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import au.com.synotix.data.local.exercise.Exercise;
import au.com.synotix.data.local.exercise.ExerciseUtil;
import au.com.synotix.data.local.exercisegroup.ExerciseGroup;
import au.com.synotix.data.local.exercisegroup.ExerciseGroupUtil;
import au.com.synotix.data.local.fitnesstest.FitnessTestUtils;
import au.com.synotix.data.local.workout.WorkOut;
import au.com.synotix.data.local.workout.WorkOutUtil;
import au.com.synotix.data.local.workoutexcercise.WorkoutExcercise;
import au.com.synotix.data.local.workoutexcercise.WorkoutExcerciseUtil;
import au.com.synotix.data.local.workouttemplate.WorkoutTemplate;
import au.com.synotix.data.local.workouttemplate.WorkoutTemplateUtil;
import au.com.synotix.ui.common.ResponseMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The queries the screens make, over the seed data (stubs/data/seed.json) synced as the app syncs it. */
@RunWith(RobolectricTestRunner.class)
public class UtilQueriesTest {

    @Before
    public void syncSeed() throws Exception {
        ResponseMapper.syncDatabase(SeedSyncTest.fetchSeed());
    }

    /**
     * Collects ids into a TreeSet, so comparisons ignore the order of the query result.
     */
    private static TreeSet<Long> ids(List<Exercise> exercises) {
        TreeSet<Long> ids = new TreeSet<>();
        for (Exercise e : exercises) {
            ids.add(e.getId());
        }
        return ids;
    }

    @Test
    public void exerciseQueries() {
        // The ids are passed out of order (13, 1, 7). Only the set of returned ids is compared, so
        // the order of the result is not checked here.
        List<Exercise> picked = ExerciseUtil.getAllDatabyWorkOutTemplate(Arrays.asList(13L, 1L, 7L));
        assertEquals(new TreeSet<>(Arrays.asList(1L, 7L, 13L)), ids(picked));
        // Template 1 maps to exercises 1 to 4, and group 2 holds exercises 5 to 8 when called with
        // the true flag.
        assertEquals(new TreeSet<>(Arrays.asList(1L, 2L, 3L, 4L)),
                new TreeSet<>(ExerciseUtil.getAllExercisebyWorkOutTemplate(1L)));
        assertEquals(new TreeSet<>(Arrays.asList(5L, 6L, 7L, 8L)), ids(ExerciseUtil.getAllExercisessbyGroupId(2L, true)));
    }

    @Test
    public void nonCustomGroupsInRankOrder() {
        // Here order matters: a List is compared, so groups must come back ranked 1, 2, 3, 4.
        List<Long> groupIds = new ArrayList<>();
        for (ExerciseGroup g : ExerciseGroupUtil.getAllDataWithoutCustom()) {
            groupIds.add(g.getId());
        }
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L), groupIds);
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L), ExerciseGroupUtil.getAllDataIdWithoutCustom());
    }

    @Test
    public void templateOfLevelAndNumber() {
        // The lookup takes a level name and a number; EASY with 1 must match exactly one template.
        List<WorkoutTemplate> easy1 = WorkoutTemplateUtil.getTemplatebyLevelandDifficulty("EASY", 1L);
        assertEquals(1, easy1.size());
        assertEquals(Long.valueOf(1L), easy1.get(0).getId());
        assertEquals(Long.valueOf(4L), WorkoutTemplateUtil.getTemplatebyLevelandDifficulty("MODERATE", 2L).get(0).getId());
        assertEquals(Long.valueOf(6L), WorkoutTemplateUtil.getTemplatebyLevelandDifficulty("HARD", 2L).get(0).getId());
    }

    /** Stores a workout and its exercises as WorkoutInProgressFragment.saveWorkout does. */
    private static Long saveWorkout(List<Exercise> exercises) {
        WorkOut workout = new WorkOut();
        workout.setEnded(System.currentTimeMillis());
        // The workout is inserted first because its generated id goes into every exercise row
        // below.
        Long workoutId = WorkOutUtil.insertWorkoutData(workout);
        List<WorkoutExcercise> rows = new ArrayList<>();
        for (Exercise e : exercises) {
            WorkoutExcercise row = new WorkoutExcercise();
            row.setWorkoutId(workoutId);
            row.setExerciseId(e.getId());
            row.setName(e.getName());
            rows.add(row);
        }
        // All exercise rows are stored in one call after the loop has built them.
        WorkoutExcerciseUtil.insertWorkoutExcerciseAll(rows);
        return workoutId;
    }

    @Test
    public void workoutExerciseNames() {
        // The exercises fetched for ids 9 and 5 set the expected name order by their positions 0
        // and 1 in this result.
        List<Exercise> exercises = ExerciseUtil.getAllDatabyWorkOutTemplate(Arrays.asList(9L, 5L));
        Long first = saveWorkout(exercises);
        // A second workout shows that names are filtered by workout id: for it only the one
        // exercise with id 20 comes back.
        Long second = saveWorkout(ExerciseUtil.getAllDatabyWorkOutTemplate(Arrays.asList(20L)));
        List<String> expected = Arrays.asList(exercises.get(0).getName(), exercises.get(1).getName());
        assertEquals(expected, WorkoutExcerciseUtil.getExerciseNamesById(first));
        assertEquals(Arrays.asList("Neck Rolls"), WorkoutExcerciseUtil.getExerciseNamesById(second));
    }

    @Test
    public void fitnessTestOfType() {
        // In the seed, STRENGTH maps to test id 3 and AEROBIC to id 1. An unknown type yields null
        // rather than an exception.
        assertEquals(Long.valueOf(3L), FitnessTestUtils.getFitnessDatabyType("STRENGTH").getId());
        assertEquals(Long.valueOf(1L), FitnessTestUtils.getFitnessId("AEROBIC"));
        assertNull(FitnessTestUtils.getFitnessDatabyType("UNKNOWN"));
    }
}
