/*
 * Stand-in for the kit dependency annotation of an outside initialization framework. That
 * framework is not served by any registry; b.a.a.a.i reads it at run time and calls a(), the
 * classes of the kits the annotated kit depends on.
 */
package b.a.a.a.a.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface d_2 {

    Class<?>[] a();
}
