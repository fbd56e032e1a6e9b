/*
 * Hosts the Flutter UI and answers its calls on one method channel. It handles overlay permission
 * requests, hands over call data saved by the messaging service, and controls a looping ringtone
 * player. The lifecycle callbacks keep ConstantsData.isAppRunning in step with the foreground
 * state and keep the screen on while the activity is shown.
 */
package com.example.telemedicine

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.provider.Settings
import android.util.Log
import android.view.WindowManager
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : FlutterActivity() {
    /**
     * This name must match the channel name the Dart side uses.
     */
    var OVERLAY_PERMISSION_CHANNEL = "overlay.app.channel"

    private var ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 2323
/**
 * Set by initPlayer; startPlayer and stopPlayer throw if they are called before it.
 */
lateinit var mediaPlayer: MediaPlayer
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }


    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            OVERLAY_PERMISSION_CHANNEL
        ).setMethodCallHandler { call, result ->
            when {
                call.method == "request_permission" -> {
                    requestPermission()
                    // Replies at once, without waiting for the user's choice in the settings
                    // screen.
                    result.success("Permission Done")
                }
                // Hands over the message data stored by MyFirebaseMessagingService once, then
                // clears it, so later calls return null until another call notification arrives.
                call.method == "fcmNotificationResult" -> {
                    if (ConstantsData.messageData.isNotEmpty())
                    {
                        result.success(ConstantsData.messageData)
                        ConstantsData.messageData = mapOf()
                    }
                    else
                    {
                        result.success(null)
                    }
                }
                call.method == "initPlayer" -> {
                    val argCallType = call.arguments
                    if (argCallType != null) {
                        // The argument must be caller or receiver; any other value makes the
                        // loader return null and the !! throw.
                        initPlayer(argCallType.toString())
                    }
                }
                call.method == "startPlayer" -> {
                    startPlayer()
                }
                call.method == "stopPlayer" -> {
                    stopPlayer()
                }
                call.method == "clearMessage" -> {
                }
                call.method == "receivedNewMessage" -> {
                }
            }
        }
    }

    /**
     * Acts only from Android Q. If the app cannot draw over other apps, it opens the system
     * overlay settings screen for this package.
     */
    private fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!Settings.canDrawOverlays(applicationContext)//returns true if context can draw overlays on top of other apps, false otherwise.
            ) {
                val myIntent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:com.example.telemedicine")
                )
                startActivityForResult(
                    myIntent,
                    ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE
                )

            }
        }
    }
    fun screenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun screenOff() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
    override fun onPause() {
        super.onPause()
        // Cleared here so that incoming voip messages launch the activity while it is in the
        // background.
        ConstantsData.isAppRunning = false
        Log.e("activityStatus", "onPause")

    }

    override fun onResume() {
        super.onResume()
        // Keeps the screen awake while the activity is shown; onDestroy clears the flag.
        screenOn();
        ConstantsData.isAppRunning = true
        Log.e("activityStatus", "onResume")


    }

    override fun onDestroy() {
        super.onDestroy()
        ConstantsData.isAppRunning = false
        screenOff();
        Log.e("activityStatus", "onDestroy")

    }

    private fun initPlayer(callType: String) {
        // Releases the previous player's resources before it is replaced.
        if (::mediaPlayer.isInitialized) mediaPlayer.release()
        mediaPlayer = MediaStoreFile.getSoundEffectForCalling(applicationContext, callType)!!

    }

    private fun startPlayer() {
        mediaPlayer.start()
        // Looping keeps the ringtone repeating until stopPlayer is called.
        mediaPlayer.isLooping = true
    }

    private fun stopPlayer() {
        mediaPlayer.stop()
    }
}
