/*
 * Starts the app's Firebase services once at application start, for the push service.
 */
package setup;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public final class AppInitializer {
    private AppInitializer() {
    }

    public static void initialize(Context context) {
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context);
        }
    }
}
