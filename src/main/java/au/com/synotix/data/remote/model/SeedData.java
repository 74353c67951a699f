/*
 * Request body for uploadInitialData. It holds a single boxed Long, so the timestamp can be sent
 * as null.
 */
package au.com.synotix.data.remote.model;

public class SeedData {

Long LastSyncTimestamp;

    public Long getLastSyncTimestamp() {
        return LastSyncTimestamp;
    }

    public void setLastSyncTimestamp(Long lastSyncTimestamp) {
        LastSyncTimestamp = lastSyncTimestamp;
    }
}
