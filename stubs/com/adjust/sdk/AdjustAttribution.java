// Stand-in for Adjust's AdjustAttribution.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken;
    public String campaign;
}
