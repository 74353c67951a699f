/*
 * Tests two behaviours expected of i subclasses. One sorts them so that a kit named in another's
 * d_2 annotation comes first. The other runs e() on the executor of the c_2 passed to a(...), with
 * a d_2 context built from the kit's b() name. Core's e() reports its thread name and a(String)
 * stores it, so the test can see where the work ran.
 */
package b.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KitTest {

    static class Core extends i<String> {
        String result;

        @Override public String a() { return "1.0"; }
        @Override public String b() { return "core"; }
        @Override protected String e() { return "ran on " + Thread.currentThread().getName(); }
        @Override protected void a(String result) { this.result = result; }
    }

    /**
     * Declares Core as the kit Reports depends on.
     */
    @b.a.a.a.a.c.d_2(a = Core.class)
    static class Reports extends Core {
        @Override public String b() { return "reports"; }
    }

    static class Plain extends Core {
        @Override public String b() { return "plain"; }
    }

    @Test
    public void kitsSortAfterTheKitsTheyDependOn() {
        Reports reports = new Reports();
        Core core = new Core();
        Plain plain = new Plain();
        List<i> kits = new ArrayList<>(Arrays.asList(reports, core));
        Collections.sort(kits);
        // Given in the order reports, core, sorting puts core first.
        assertEquals(Arrays.asList(core, reports), kits);
        // With no dependency between them, a kit that declares dependencies comes after one that declares none.
        assertEquals(1, reports.a(plain));
        assertEquals(-1, plain.a(reports));
        // Plain and Core both declare nothing, so neither comes first.
        assertEquals(0, plain.a(core));
    }

    @Test
    public void kitInitializesOnTheFrameworksExecutorWithItsOwnContext() throws Exception {
        // The thread name is what e() reports, which proves the work ran here.
        ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "kit-executor"));
        c_2 framework = new c_2(executor);
        Core core = new Core();
        core.a(RuntimeEnvironment.getApplication(), framework, null, null);
        core.p();
        // Shutting down and awaiting termination lets the queued work finish before the assertions
        // read core.result.
        executor.shutdown();
        executor.awaitTermination(5, TimeUnit.SECONDS);

        assertEquals("ran on kit-executor", core.result);
        assertSame(framework, core.s());
        d_2 context = (d_2) core.r();
        assertEquals("core", context.identifier);
        // The path is ".Fabric", a separator, then b()'s "core".
        assertEquals(".Fabric" + File.separator + "core", context.path);
        assertSame(RuntimeEnvironment.getApplication(), context.getBaseContext());
    }
}
