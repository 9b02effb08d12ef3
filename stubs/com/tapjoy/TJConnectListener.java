// Stand-in for Tapjoy's TJConnectListener.
package com.tapjoy;

public abstract class TJConnectListener {
    public void onConnectSuccess() {
    }

    public void onConnectFailure(int code, String message) {
    }

    public void onConnectWarning(int code, String message) {
    }
}
