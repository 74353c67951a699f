/*
 * Stand-in for the initialization task of an outside initialization framework. That framework is
 * not served by any registry; only the members b.a.a.a.i calls are written here. The task runs
 * the kit's work on the executor it is given and hands the result back to the kit.
 */
package b.a.a.a;

import b.a.a.a.a.c.l;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.Executor;

public class h<Result> {

    private final i<Result> kit;

    public h(i<Result> kit) {
        this.kit = kit;
    }

    /**
     * Runs on the executor: the kit's pre-step (e_()), then, if it allowed going on, its work
     * (e()) with the result handed to a(result); if it did not, b(null) is called instead.
     */
    public void a(Executor executor, Void... params) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!kit.e_()) {
                    kit.b((Result) null);
                    return;
                }
                Result result = kit.e();
                kit.a(result);
            }
        });
    }

    /**
     * The tasks this one waits for: none in this stand-in.
     */
    public Collection<l> c() {
        return Collections.<l>emptyList();
    }
}
