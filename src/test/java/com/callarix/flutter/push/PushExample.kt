/*
 * Runs the push plugin under Robolectric the way a Flutter host would, so its behaviour on each
 * vendor can be tried from the command line. Host sets up the device: which vendor push app is
 * installed, the app's meta-data and the launch intent's extras. It then attaches a PushPlugin to
 * a messenger that records every call sent towards Dart. After that, callers send method calls and
 * Xiaomi notifications through Host, and each one is followed by pump so that replies queued on
 * the main looper are delivered before anything is read. PushExample reads system properties and
 * drives one Host through them in order.
 */
package com.callarix.flutter.push

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The host's part, as a Flutter app's engine does it: installs the vendor's push service app, sets the app's
 * meta-data, creates the real PushPlugin and attaches it with a messenger (the Dart side) and an activity.
 */
class Host(vendor: String? = null, metaData: Map<String, String> = mapOf(), extras: Map<String, String> = mapOf()) {
  /**
   * Every Host created in one test shares this application, so packages installed and preferences
   * written by an earlier Host are still visible to a later one.
   */
  val app = RuntimeEnvironment.getApplication()
  /** The calls that the plugin made to Dart, in order. */
  val dart = mutableListOf<Pair<String, Any?>>()
  /**
   * The plugin sets this when it registers its channel during onAttachedToEngine; if it never
   * does, call fails with Kotlin's uninitialized-property error.
   */
  private lateinit var handler: MethodChannel.MethodCallHandler

  init {
    val packages = shadowOf(app.packageManager)
    // Only the three vendors in VENDOR_APPS have an app to install; any other name, or null,
    // installs nothing because the map has no entry for it.
    VENDOR_APPS[vendor]?.let { packages.installPackage(PackageInfo().apply { packageName = it }) }
    // Replaces the meta-data Bundle as a whole, so an empty map leaves an empty Bundle rather than
    // null.
    packages.getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
      Bundle().apply { metaData.forEach { (key, value) -> putString(key, value) } }
    val launch = Intent().apply { extras.forEach { (key, value) -> putExtra(key, value) } }
    // setup() runs the activity through create, start and resume, so the plugin receives a live
    // activity whose intent carries the extras.
    val activity = Robolectric.buildActivity(Activity::class.java, launch).setup().get()
    val plugin = PushPlugin()
    // The channel name is never checked, so each Host keeps only the last handler set, and every
    // send lands in dart in the order it was made.
    plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(app, object : BinaryMessenger {
      override fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler) {
        this@Host.handler = handler
      }

      override fun send(channel: String, call: MethodCall) {
        println("Dart <- ${call.method} ${call.arguments}")
        dart += call.method to call.arguments
      }
    }))
    // Attached after the engine, which is the order a Flutter host uses; the binding returns the
    // same activity every time.
    plugin.onAttachedToActivity(ActivityPluginBinding { activity })
  }

  /** Calls the method as Dart would, pumps the main looper and returns the result. */
  fun call(method: String): Any? {
    // Stays null if the handler replies after the pump below finishes, and success(null) also
    // leaves null, so the two cases look the same.
    var answer: Any? = null
    handler.onMethodCall(MethodCall(method, null), object : MethodChannel.Result {
      override fun success(result: Any?) {
        answer = result
      }

      // Turning notImplemented into a plain string lets tests compare it with assertEquals.
      override fun notImplemented() {
        answer = "not implemented"
      }
    })
    // Replies posted to the main looper, such as the state callbacks from PushClient, reach answer
    // only during this pump.
    pump()
    return answer
  }

  /** The Xiaomi push service delivering a notification to the app. */
  fun notify(content: String) {
    // This is the same broadcast MiPushClient sends; PushMessageReceiver.onReceive sees a
    // MiPushMessage and passes it to onNotificationMessageArrived, and setPackage keeps it inside
    // this app.
    app.sendBroadcast(Intent(PushMessageReceiver.ACTION).setPackage(app.packageName)
      .putExtra("message", MiPushMessage(content)))
    pump()
  }

  /** Runs what the main looper holds, giving other threads time to post theirs. */
  fun pump() = repeat(25) {
    Thread.sleep(20)
    shadowOf(Looper.getMainLooper()).idle()
  }

  companion object {
    /**
     * These are the package names that HuaweiMobileServicesUtil, PushClient.isSupport and
     * HeytapPushManager.isSupportPush look up; keys match exactly, so "Huawei" installs nothing.
     */
    val VENDOR_APPS = mapOf("huawei" to "com.huawei.hwid", "vivo" to "com.vivo.pushservice", "oppo" to "com.heytap.mcs")
  }
}

/**
 * The example: mvn -q test -Dtest=PushExample -Dvendor=huawei|vivo|oppo (none: Xiaomi)
 * -Dmeta=key=value,... -Dextras=key=value,... -Dcalls=init,getRegId,... -Dnotify=content
 */
@RunWith(RobolectricTestRunner::class)
class PushExample {
  /**
   * Turns "a=1,b=2" into {a=1, b=2}: pieces without '=' are dropped, "k=a=b" gives k to "a=b", a
   * repeated key keeps its last value, and an unset property gives an empty map.
   */
  private fun pairs(name: String) = System.getProperty(name).orEmpty().split(',')
    .filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }

  @Test
  fun run() {
    // Sends the plugin's log lines to standard output, interleaved with the printed calls.
    ShadowLog.stream = System.out
    val host = Host(System.getProperty("vendor"), pairs("meta"), pairs("extras"))
    // Calls run in the order given and blank names are skipped; a failing call is printed without
    // stopping the ones after it.
    System.getProperty("calls").orEmpty().split(',').filter { it.isNotBlank() }.forEach {
      try {
        println("$it -> ${host.call(it)}")
      } catch (e: Exception) {
        println("$it -> error: $e")
      }
    }
    // The notification is sent last, after every call has run.
    System.getProperty("notify")?.let { host.notify(it) }
  }
}
