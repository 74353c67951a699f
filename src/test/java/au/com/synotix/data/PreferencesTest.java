/*
 * Checks the app's preference cache. Before anything is written, a missing string reads as null, a
 * missing long as -1 and a missing boolean as false. After writing, the stored values come back.
 */
package au.com.synotix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import au.com.synotix.RTApplication;
import au.com.synotix.cache.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void defaultsBeforeAnythingIsStoredThenStoredValues() {
        Cache preferences = RTApplication.getInstance().getPreferences();
        assertNull(preferences.getString("token"));
        assertEquals(-1L, preferences.getLong("LastSyncTimestamp"));
        assertFalse(preferences.getBoolean("isLoggedIn"));

        preferences.putString("token", "t");
        preferences.putLong("LastSyncTimestamp", 5L);
        preferences.putBoolean("isLoggedIn", true);
        // These reads go through a new getPreferences() call rather than the local reference, so
        // the values must be visible to any later caller.
        assertEquals("t", RTApplication.getInstance().getPreferences().getString("token"));
        assertEquals(5L, RTApplication.getInstance().getPreferences().getLong("LastSyncTimestamp"));
        assertTrue(RTApplication.getInstance().getPreferences().getBoolean("isLoggedIn"));
    }
}
