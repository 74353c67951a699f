/*
 * Stand-in for the controller class of an outside initialization framework (the object a kit is
 * handed and whose executor runs the kit's initialization). That framework is not served by any
 * registry; only the member b.a.a.a.i calls is written here.
 */
package b.a.a.a;

import java.util.concurrent.ExecutorService;

public class c_2 {

    private final ExecutorService executor;

    public c_2(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * The executor the kits' initialization runs on.
     */
    public ExecutorService f() {
        return executor;
    }
}
