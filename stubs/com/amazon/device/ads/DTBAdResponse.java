// Stand-in for Amazon Publisher Services' DTBAdResponse, the winning bid. The stand-in never makes one.
package com.amazon.device.ads;

public class DTBAdResponse {
    DTBAdResponse() {
    }
}
