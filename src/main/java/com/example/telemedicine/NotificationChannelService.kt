/*
 * Registers a notification channel whose id and name both come from one string resource;
 * Application calls this at startup on Android O and later.
 */
package com.example.telemedicine

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

@RequiresApi(Build.VERSION_CODES.O)
object NotificationChannelService {
    var builder: NotificationCompat.Builder? = null


    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel(context: Context) {
        Log.e("NotificationChannel", "Notification ChannelResult")
        val name = context.resources.getString(R.string.default_notification_channel_id)
        // High importance lets notifications on this channel make sound and appear as heads-up
        // alerts.
        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel(name, name, importance)
        var notificationManager =
            context.getSystemService(NotificationManager::class.java)

        notificationManager!!.createNotificationChannel(mChannel)
    }
}
