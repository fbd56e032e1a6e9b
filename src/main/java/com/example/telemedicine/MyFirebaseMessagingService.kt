/*
 * Receives push messages. When the activity is not in the foreground and the message is a voip
 * call, it stores the message data in ConstantsData and starts MainActivity in a new task. Flutter
 * later reads that data through fcmNotificationResult.
 */
package com.example.telemedicine

import android.content.Intent
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService: FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.e("callState","${remoteMessage.data["callerState"]}=>===${remoteMessage.data["callState"]}=>")
        // toString turns a missing key into the text "null", so messages without a type never
        // match.
        if (ConstantsData.isAppRunning==false&&remoteMessage.data["notificationType"].toString()== ConstantsData.voip_notification_type) {
            ConstantsData.messageData=remoteMessage.data
            val myIntent = Intent(this, MainActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
            myIntent.putExtra("title", remoteMessage.data["title"].toString());
            startActivity(myIntent)

        }
    }
}
