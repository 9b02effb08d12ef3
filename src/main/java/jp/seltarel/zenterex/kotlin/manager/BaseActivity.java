/*
 * Declares a final class with no fields, methods or behavior.
 */
package jp.seltarel.zenterex.kotlin.manager;

public final class BaseActivity {
}
