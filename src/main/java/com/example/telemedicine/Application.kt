package com.example.telemedicine

import android.os.Build
import io.flutter.app.FlutterApplication

class Application : FlutterApplication() {

    override fun onCreate() {
        super.onCreate()
        // Creates the channel only above API 26 (O).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            NotificationChannelService.createChannel(this);
        }
    }
}
