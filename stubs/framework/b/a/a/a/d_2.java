/*
 * Stand-in for the per-kit context wrapper of an outside initialization framework. That framework
 * is not served by any registry; only the constructor b.a.a.a.i calls is written here.
 */
package b.a.a.a;

import android.content.Context;
import android.content.ContextWrapper;

public class d_2 extends ContextWrapper {

    final String identifier;
    final String path;

    /**
     * Wraps the context of the kit with this identifier, whose files live under path; otherwise it
     * behaves as the wrapped context.
     */
    public d_2(Context base, String identifier, String path) {
        super(base);
        this.identifier = identifier;
        this.path = path;
    }
}
