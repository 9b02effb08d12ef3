/*
 * Lets implementers expose a single clearInstance call that callers use to reset them.
 */
package shared;

public interface Resettable {
    void clearInstance();
}
