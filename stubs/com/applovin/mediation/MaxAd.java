// Stand-in for AppLovin MAX's MaxAd: a loaded ad. The stand-in never loads one.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    double getRevenue();

    String getAdValue(String key);
}
