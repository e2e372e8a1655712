/*
 * Initializes the Facebook SDK once at process start and turns on app-activation event logging
 * before any activity runs.
 */
package photos.diwaliphotoframe2017;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class HelloFacebookApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }
}
