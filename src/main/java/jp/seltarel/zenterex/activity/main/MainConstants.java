/*
 * Declares no members, and being final it cannot be subclassed.
 */
package jp.seltarel.zenterex.activity.main;

public final class MainConstants {
}
