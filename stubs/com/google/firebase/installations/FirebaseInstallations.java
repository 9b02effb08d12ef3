// Stand-in for Firebase Installations: one shared instance, for the default app and any other.
package com.google.firebase.installations;

import com.google.firebase.FirebaseApp;

public class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public static FirebaseInstallations getInstance(FirebaseApp app) {
        return INSTANCE;
    }
}
