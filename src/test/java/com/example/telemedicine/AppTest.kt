/*
 * Drives the app in Robolectric through application start, Firebase pushes into a fresh messaging
 * service and calls on overlay.app.channel, and asserts what follows: notification channels,
 * started activities, ring players, window flags and the shared ConstantsData fields. Each test
 * gets a new instance, so the activity is only set up on first use, after any push or permission
 * setting the test makes first. ConstantsData is reset after each test because it outlives the
 * test instance.
 */
package com.example.telemedicine

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import com.google.firebase.messaging.RemoteMessage
import io.flutter.plugin.common.MethodCall
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * setup() takes the activity through create, start and resume, so the channel handler is
     * registered once this is first read.
     */
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    private val activity by lazy { controller.get() }
    private val voip = mapOf("notificationType" to "voipCall", "title" to "Dr Ada")

    private fun call(method: String, arguments: Any? = null) =
        activity.flutterEngine.dartExecutor.binaryMessenger.send("overlay.app.channel", MethodCall(method, arguments))

    private fun push(data: Map<String, String>) = Robolectric.buildService(MyFirebaseMessagingService::class.java)
        .create().get().onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build())

    @After
    fun reset() {
        ConstantsData.isAppRunning = false
        ConstantsData.messageData = mapOf()
    }

    @Test
    fun startCreatesTheNotificationChannelFromApi26() {
        // The application was created before the test ran, so the channel already exists, named by
        // its own id.
        val id = app.getString(R.string.default_notification_channel_id)
        val manager = app.getSystemService(NotificationManager::class.java)!!
        val channel = manager.getNotificationChannel(id)
        assertEquals(id, channel.name)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)

        manager.deleteNotificationChannel(id)
        val sdk = Build.VERSION.SDK_INT
        // After the channel is deleted, onCreate runs again with SDK_INT forced to 26, showing
        // that level creates the channel; the real level is restored before asserting.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.O)
        app.onCreate()
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        assertNotNull(manager.getNotificationChannel(id))
    }

    @Test
    fun requestPermissionOpensOverlaySettingsOnlyWhileMissing() {
        ShadowSettings.setCanDrawOverlays(false)
        // The reply is the same with or without the permission; only whether the settings screen
        // opens with request code 2323 differs.
        assertEquals(listOf("Permission Done"), call("request_permission"))
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.action)
        assertEquals(Uri.parse("package:com.example.telemedicine"), request.intent.data)
        assertEquals(2323, request.requestCode)

        ShadowSettings.setCanDrawOverlays(true)
        assertEquals(listOf("Permission Done"), call("request_permission"))
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun voipPushIsStoredAndBringsMainActivityForwardOnlyWhileNotResumed() {
        push(voip)
        assertEquals(voip, ConstantsData.messageData)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        // Only the NEW_TASK bit is checked, so other flags may be set too.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        assertEquals("Dr Ada", intent.getStringExtra("title"))

        // After the stored push is cleared, a chat type, a missing type and a voipCall while an
        // activity is resumed must each leave nothing stored and start nothing.
        ConstantsData.messageData = mapOf()
        push(voip + ("notificationType" to "chat"))
        push(voip - "notificationType")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        push(voip)
        assertEquals(mapOf<String, String>(), ConstantsData.messageData)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun fcmNotificationResultHandsTheStoredPushOnce() {
        push(voip)
        assertEquals(listOf(voip), call("fcmNotificationResult"))
        // The second call replies with null, so a stored push is handed out only once.
        assertEquals(listOf(null), call("fcmNotificationResult"))
    }

    @Test
    fun ringSoundsLoopUntilStopped() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        call("initPlayer", "caller")
        val caller = activity.mediaPlayer
        assertEquals(R.raw.outgoing_call, shadowOf(caller).sourceResId)
        // Initialising a second player releases the first, leaving it in END; the argument caller
        // picks outgoing_call and receiver picks incoming_call.
        call("initPlayer", "receiver")
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(caller).state)
        val player = activity.mediaPlayer
        assertEquals(R.raw.incoming_call, shadowOf(player).sourceResId)
        call("startPlayer")
        assertTrue(player.isPlaying && player.isLooping)
        call("stopPlayer")
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).state)
    }

    @Test
    fun screenStaysOnAndAppCountsAsRunningWhileResumed() {
        assertEquals(FLAG_KEEP_SCREEN_ON, activity.window.attributes.flags and FLAG_KEEP_SCREEN_ON)
        assertTrue(ConstantsData.isAppRunning)
        controller.pause()
        assertFalse(ConstantsData.isAppRunning)
        controller.stop().destroy()
        assertEquals(0, activity.window.attributes.flags and FLAG_KEEP_SCREEN_ON)
    }
}
