// Stand-in for Tapjoy's TJActionRequest: a purchase or reward request from shown content.
package com.tapjoy;

public interface TJActionRequest {
    String getRequestId();

    String getToken();
}
