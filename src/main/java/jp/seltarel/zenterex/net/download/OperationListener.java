/*
 * Empty base for the listener types that an Operation stores and returns.
 */
package jp.seltarel.zenterex.net.download;

public abstract class OperationListener {

}
