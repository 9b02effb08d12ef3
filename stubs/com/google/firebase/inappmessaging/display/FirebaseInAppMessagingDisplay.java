// Stand-in for Firebase In-App Messaging's display: one shared instance; there is nothing to show.
package com.google.firebase.inappmessaging.display;

public class FirebaseInAppMessagingDisplay {
    private static final FirebaseInAppMessagingDisplay INSTANCE = new FirebaseInAppMessagingDisplay();

    public static FirebaseInAppMessagingDisplay getInstance() {
        return INSTANCE;
    }
}
