/*
 * Has no fields or behaviour, only a public no-argument constructor.
 */
package jp.seltarel.zenterex.net.download;

public final class EmptyMarker {
	public EmptyMarker() {
	}
}
