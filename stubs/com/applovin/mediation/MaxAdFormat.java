// Stand-in for AppLovin MAX's ad formats: only the MREC format the app asks for.
package com.applovin.mediation;

public class MaxAdFormat {
    public static final MaxAdFormat MREC = new MaxAdFormat();

    private MaxAdFormat() {
    }
}
