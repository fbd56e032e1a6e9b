/*
 * Starts the Flutter application and registers the notification channel on Android O and later,
 * when the system creates the app process.
 */
package com.example.telemedicine

import android.os.Build
import io.flutter.app.FlutterApplication

class Application : FlutterApplication() {

    override fun onCreate() {
        super.onCreate()
        // Creates the channel from API 26 (O) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelService.createChannel(this);
        }
    }
}
