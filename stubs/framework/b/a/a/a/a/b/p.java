/*
 * Stand-in for the device id manager of an outside initialization framework. That framework is
 * not served by any registry; b.a.a.a.i only stores and returns a value of this type.
 */
package b.a.a.a.a.b;

public class p {
}
