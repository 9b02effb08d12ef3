// Stand-in for Amazon Publisher Services' DTBAdNetworkInfo: the mediation network in use.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    private final DTBAdNetwork network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network;
    }
}
