// Stand-in for Firebase (Google's services are not served here): the default app, null until
// initializeApp.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }

    /**
     * Real Firebase throws IllegalStateException here instead of returning null when no default
     * app exists.
     */
    public static FirebaseApp getInstance() {
        return instance;
    }
}
