/*
 * Pure checks of the date, duration, number and response rules in DateUtils and NetworkUtils, with
 * no screen involved.
 */
package au.com.synotix.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.util.NetworkUtils;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/** The date, duration and number rules of DateUtils and NetworkUtils that the screens show. */
@RunWith(RobolectricTestRunner.class)
public class DisplayRulesTest {

    @Test
    public void datesAndDateTimes() {
        // formatDate keeps only the date, with or without fractional seconds, accepts a bare date,
        // and gives the same result when applied twice.
        assertEquals("2024-03-05", DateUtils.formatDate("2024-03-05T14:30:00"));
        assertEquals("2024-03-05", DateUtils.formatDate("2024-03-05T14:30:00.123"));
        assertEquals("2024-03-05", DateUtils.formatDate("2024-03-05"));
        assertEquals("2024-03-05", DateUtils.formatDate(DateUtils.formatDate("2024-03-05T14:30:00")));

        // toDateTimeString and convertDate invert each other in both directions at whole-second
        // values.
        assertEquals("2024-01-15T08:00:00", DateUtils.toDateTimeString(DateUtils.convertDate("2024-01-15T08:00:00")));
        long millis = 1_700_000_000_000L;
        assertEquals(Long.valueOf(millis), DateUtils.convertDate(DateUtils.toDateTimeString(millis)));
        assertEquals(DateUtils.toDateString(millis), DateUtils.formatDate(DateUtils.toDateTimeString(millis)));
    }

    @Test
    public void durationsAndProgress() {
        assertEquals("00:00", DateUtils.formatDuration(0));
        // 95 999 ms is 95 whole seconds, shown as 01:35; the leftover 999 ms does not round up.
        assertEquals("01:35", DateUtils.formatDuration(95_999));
        assertEquals("12:00", DateUtils.formatDuration(720_000));

        // Percent of the whole: 30 000 of 120 000 is 25. A zero total gives 0 instead of dividing
        // by zero.
        assertEquals(25, DateUtils.getProgressPercentage(30_000, 120_000));
        assertEquals(100, DateUtils.getProgressPercentage(120_000, 120_000));
        assertEquals(0, DateUtils.getProgressPercentage(5, 0));
        // The inverse of the percentage: 25 percent of 120 000 is 30 000.
        assertEquals(30_000, DateUtils.progressToPosition(25, 120_000));
    }

    @Test
    public void numbersAndResponses() {
        // Scientific notation is written out in full; 1.25E1, that is 12.5, shows as 12.
        assertEquals("10000000", NetworkUtils.formatNumber("1.0E7"));
        assertEquals("12", NetworkUtils.formatNumber("1.25E1"));
        assertEquals(5.01f, NetworkUtils.parseFloat("5.01"), 0f);
        // Text that is not a number parses to 0 rather than throwing.
        assertEquals(0f, NetworkUtils.parseFloat("abc"), 0f);

        ResponseBody errorBody = ResponseBody.create(MediaType.parse("application/json"), "{}");
        // A non-success status and a success with no body both count as errors; only a present
        // body counts as a good answer.
        assertTrue(NetworkUtils.isErrorResponse(Response.<BaseResponse>error(500, errorBody)));
        assertTrue(NetworkUtils.isErrorResponse(Response.<BaseResponse>success(null)));
        assertFalse(NetworkUtils.isErrorResponse(Response.success(new BaseResponse())));
    }
}
