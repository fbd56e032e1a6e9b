// Runs the app in Robolectric as Android does, hands it -Dpush as Firebase's client and -Dcalls
// as Dart's side, and prints what a person would see. Not a test; the README gives its command.
package com.example.telemedicine

import android.app.NotificationManager
import android.content.Intent
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import com.google.firebase.messaging.RemoteMessage
import io.flutter.plugin.common.MethodCall
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class Start {
    // Reads a system property and splits it on separator, trimming each piece and dropping blanks,
    // so an unset property yields no items; -Dpush="a=1; ;b=2" gives ["a=1", "b=2"].
    private fun input(name: String, separator: Char) = System.getProperty(name, "").split(separator).map { it.trim() }.filter { it.isNotEmpty() }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        ShadowSettings.setCanDrawOverlays(false) // the device: no overlay permission, and any sound plays
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // Drains the activities started on the application since the last drain and prints each as
        // a URI, so each call reports only newer starts.
        fun started() = generateSequence { shadowOf(app).nextStartedActivity }.toList().onEach { println("started: ${it.toUri(0)}") }

        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        for (push in input("push", ';')) {
            // Each push is comma-separated key=value pairs: the key is trimmed but the value is
            // not, and a later duplicate key wins; "notificationType=voipCall, title=Dr Ada" maps
            // notificationType to voipCall and title to Dr Ada.
            val data = push.split(',').associate { it.substringBefore('=').trim() to it.substringAfter('=') }
            service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build())
        }
        // The last activity a push started becomes the launch intent so its extras reach
        // MainActivity; with none, the app launches as the home screen would.
        val intent = started().lastOrNull() ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

        for (call in input("calls", ',')) {
            val reply = runCatching {
                // Text before the first colon is the method and the rest its argument, null when
                // absent or empty: "initPlayer:receiver" sends "receiver", while "startPlayer"
                // sends null. An empty reply list prints as no reply, and any thrown error is
                // printed instead.
                activity.flutterEngine.dartExecutor.binaryMessenger.send(
                    "overlay.app.channel", MethodCall(call.substringBefore(':'), call.substringAfter(':', "").ifEmpty { null })
                ).joinToString().ifEmpty { "no reply" }
            }
            println("call $call: ${reply.getOrElse { "failed, $it" }}")
        }
        started()
        for (channel in app.getSystemService(NotificationManager::class.java)!!.notificationChannels)
            println("notification channel: ${channel.id}, importance ${channel.importance}")
        val player = runCatching { activity.mediaPlayer }.getOrNull()
        println("ring sound: " + (player?.let { "playing ${it.isPlaying}, looping ${it.isLooping}" } ?: "none"))
        println("screen kept on: ${activity.window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0}")
    }
}
