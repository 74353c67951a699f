/*
 * Stand-in for the task type of an outside initialization framework. That framework is not
 * served by any registry; b.a.a.a.i only names it as the element type of a collection.
 */
package b.a.a.a.a.c;

public interface l {
}
