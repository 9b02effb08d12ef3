// Stand-in for Firebase's FirebaseApp: only the type that an app instance is handed on as.
package com.google.firebase;

public class FirebaseApp {
    FirebaseApp() {
    }
}
