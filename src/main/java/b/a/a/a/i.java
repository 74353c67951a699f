/*
 * Abstract base that subclasses extend by supplying a(), b() and e(), ordered by declared
 * dependencies. a(Context, c_2, f, p) must run first: it stores the controller, callback and
 * settings and wraps the context using b() and t(). p() reads the controller, so calling it
 * earlier throws NullPointerException.
 */
package b.a.a.a;

import android.content.Context;

import b.a.a.a.a.b.p;

import java.io.File;
import java.util.Collection;

public abstract class i<Result> implements Comparable {

    c_2 e_3;
    Context g;
    f<Result> h;

    h<Result> f = new h<>(this);
    // Dependency annotation declared on the subclass, or null
    final b.a.a.a.a.c.d_2 j_2 = getClass().getAnnotation(b.a.a.a.a.c.d_2.class);
    p i_3;

    public abstract String a();

    public abstract String b();

    protected abstract Result e();

    /**
     * @return Always true.
     */
    protected boolean e_() {
        return true;
    }

    protected void a(Result result) {
    }

    protected void b(Result result) {
    }

    protected p q() {
        return i_3;
    }

    public Context r() {
        return g;
    }

    public c_2 s() {
        return e_3;
    }

    public String t() {
        // Relative path made of a fixed folder name, the platform separator and b().
        return ".Fabric" + File.separator + b();
    }

    @Override
    public int compareTo(Object another) {
        return a((i) another);
    }

    // A kit that depends on the other one sorts after it
    public int a(i otherKit) {
        int order = 1;
        if (b(otherKit)) {
            order = 1;
        } else if (otherKit.b(this)) {
            order = -1;
        } else if (u() && !otherKit.u()) {
            order = 1;
        } else if (u() || !otherKit.u()) {
            order = 0;
        } else {
            order = -1;
        }
        return order;
    }

    boolean b(i otherKit) {
        if (!u()) {
            return false;
        }

        Class[] annotationsDeps = j_2.a();
        for (Class annotationDep : annotationsDeps) {
            // isAssignableFrom also matches subclasses of a listed class.
            if (annotationDep.isAssignableFrom(otherKit.getClass())) {
                return true;
            }
        }
        return false;
    }

    boolean u() {
        return j_2 != null;
    }

    void a(Context context, c_2 controller, f<Result> callback, p settings) {
        this.e_3 = controller;
        this.g = new d_2(context, b(), t());
        this.h = callback;
        this.i_3 = settings;
    }

    final void p() {
        f.a(e_3.f(), new Void[]{(Void) null});
    }

    protected Collection<b.a.a.a.a.c.l> v() {
        return f.c();
    }
}
