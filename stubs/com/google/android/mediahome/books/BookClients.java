// Stand-in for the MediaHome Books library's client checks. No Google Entertainment Space app is on
// this device, so no package is a verified client; a root hint asks for suggestions or for recent
// items through the framework's BrowserRoot extras.
package com.google.android.mediahome.books;

import android.os.Bundle;
import android.service.media.MediaBrowserService;

public final class BookClients {
    private BookClients() {
    }

    public static boolean isVerifiedClient(String clientPackageName) {
        return false;
    }

    public static boolean isRecommendationRequest(Bundle rootHints) {
        return rootHints != null && rootHints.getBoolean(MediaBrowserService.BrowserRoot.EXTRA_SUGGESTED, false);
    }

    public static boolean isContinueReadingRequest(Bundle rootHints) {
        return rootHints != null && rootHints.getBoolean(MediaBrowserService.BrowserRoot.EXTRA_RECENT, false);
    }
}
