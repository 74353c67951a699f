/*
 * Stand-in for the initialization callback type of an outside initialization framework. That
 * framework is not served by any registry; b.a.a.a.i only stores a value of this type.
 */
package b.a.a.a;

public interface f<T> {
}
