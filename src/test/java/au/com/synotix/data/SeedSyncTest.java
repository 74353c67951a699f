/*
 * Checks that ResponseMapper.syncDatabase copies the server's seed payload into the local
 * reference tables and records its LastSyncTimestamp. fetchSeed registers a fresh account and
 * fetches the seed with that account's token. assertTablesHold compares each payload list's size
 * with the row count of its table, including the template exercises nested inside each template. A
 * second sync of the same response must leave counts and timestamp unchanged. A payload missing
 * one list must leave the timestamp at its -1 default.
 */
package au.com.synotix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import au.com.synotix.RTApplication;
import au.com.synotix.TestAccounts;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.ui.common.DateUtils;
import au.com.synotix.ui.common.ResponseMapper;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeedSyncTest {

    /** Registers and verifies a new account, then asks for the seed data as a first sync does. */
    static BaseResponse fetchSeed() throws Exception {
        return TestAccounts.seed(TestAccounts.registerAndVerify("pupil").getToken());
    }

    private static long count(String table) {
        // Counts every row of a table through the app's database. The table name is concatenated
        // into the SQL, so callers pass only the fixed names below.
        try (Cursor c = RTApplication.getInstance().getDatabase().query("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private static void assertTablesHold(Map<?, ?> data) {
        // keys and tables are parallel arrays: the size of payload list keys[i] must equal the row
        // count of table tables[i].
        String[] keys = {"ExerciseGroups", "Exercises", "FitnessTests", "Techniques", "TechniqueItems", "WorkoutTemplates"};
        String[] tables = {"ExerciseGroup", "Exercise", "FitnessTest", "Technique", "TechniqueItem", "WorkoutTemplate"};
        long templateExercises = 0;
        // Template exercises arrive nested inside each template, so their expected count is the
        // sum of the nested list sizes. For example, two templates with 3 and 4 exercises expect 7
        // rows.
        for (Object template : (List<?>) data.get("WorkoutTemplates")) {
            templateExercises += ((List<?>) ((Map<?, ?>) template).get("WorkoutTemplateExercises")).size();
        }
        for (int i = 0; i < keys.length; i++) {
            int expected = ((List<?>) data.get(keys[i])).size();
            // An empty list would let the count check pass with zero rows, so each list must hold
            // something.
            assertTrue(keys[i], expected > 0);
            assertEquals(tables[i], expected, count(tables[i]));
        }
        assertTrue(templateExercises > 0);
        assertEquals(templateExercises, count("WorkoutTemplateExcercise"));
    }

    @Test
    public void syncFillsReferenceTablesStoresTimestampAndRepeats() throws Exception {
        BaseResponse response = fetchSeed();
        Map<?, ?> data = (Map<?, ?>) response.getData();

        ResponseMapper.syncDatabase(response);
        assertTablesHold(data);
        long stored = RTApplication.getInstance().getPreferences().getLong("LastSyncTimestamp");
        assertNotEquals(-1L, stored);
        // The stored value is the payload's timestamp string converted by DateUtils.convertDate,
        // not the time the sync ran.
        assertEquals(DateUtils.convertDate((String) data.get("LastSyncTimestamp")).longValue(), stored);

        // Syncing the same response again must neither add rows nor change the stored timestamp.
        ResponseMapper.syncDatabase(response);
        assertTablesHold(data);
        assertEquals(stored, RTApplication.getInstance().getPreferences().getLong("LastSyncTimestamp"));
    }

    @Test
    public void aMissingTableKeepsTheOldTimestamp() throws Exception {
        BaseResponse response = fetchSeed();
        ((Map<?, ?>) response.getData()).remove("TechniqueItems");
        // With TechniqueItems removed, the sync must not record the payload's timestamp, so the
        // preference keeps its -1 default.
        ResponseMapper.syncDatabase(response);
        assertEquals(-1L, RTApplication.getInstance().getPreferences().getLong("LastSyncTimestamp"));
    }
}
