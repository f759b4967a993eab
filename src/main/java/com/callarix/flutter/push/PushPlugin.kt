/*
 * Bridges a Flutter method channel named "push" to vendor push wrappers on Android. Dart calls
 * "init", "off" and "getRegId" go to the first provider in a fixed list whose isSupport returns
 * true. "init" also passes along the manifest meta-data read at engine attach. Provider callbacks
 * come back through the static instance to onRegister and onNotification, which post to Dart on
 * the main thread. onAttachedToEngine must run before any method call, and "intent" also needs an
 * attached activity.
 */
package com.callarix.flutter.push

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.callarix.flutter.push.huawei.HWPushProvider
import com.callarix.flutter.push.mi.MiPushProvider
import com.callarix.flutter.push.oppo.OppoPushProvider
import com.callarix.flutter.push.vivo.VivoPushProvider
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class PushPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {

  private lateinit var channel: MethodChannel
  private lateinit var context: Context
  private lateinit var activity: Activity
  /**
   * Holds every manifest meta-data entry as a string, built with toString in onAttachedToEngine
   * and later handed to a provider's register.
   */
  private val applicationMetaData = mutableMapOf<String, String>()
  /**
   * List order matters: each selection loop stops at the first supported provider, so an earlier
   * entry wins on a device that several providers accept.
   */
  private val providers = listOf<PushProvider>(
    HWPushProvider(),
    VivoPushProvider(),
    OppoPushProvider(),
    MiPushProvider()
  )
  /**
   * Keyed by platform name; a repeat registration for the same platform overwrites the earlier
   * regId.
   */
  private val registerChannel = mutableMapOf<String, String>()

  companion object {
    const val TAG = "PUSH"
    lateinit var instance: PushPlugin
  }

  init {
    // Each new PushPlugin replaces the static instance, so callbacks reach the most recently
    // created plugin.
    instance = this
  }

  fun callFlutterMethod(method: String?, arguments: Map<String, Any>?) {
    // isEmpty is true for null as well, so the !! below only ever sees non-empty text.
    if (TextUtils.isEmpty(method)) return
    // Channel calls are posted to the main looper, so callers on any thread can use this method.
    Handler(Looper.getMainLooper()).post { channel.invokeMethod(method!!, arguments) }
  }

  fun onRegister(platformName: String, regId: String) {
    registerChannel[platformName] = regId
    callFlutterMethod("onRegister", mapOf(platformName to regId))
  }

  fun onNotification(message: Map<String, Any>) {
    callFlutterMethod("onNotification", message)
  }


  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "push")
    channel.setMethodCallHandler(this)
    context = flutterPluginBinding.applicationContext
    val appInfo = context.packageManager.getApplicationInfo(
      context.packageName,
      PackageManager.GET_META_DATA
    )

    appInfo.metaData.keySet().forEach {
      val value = appInfo.metaData.get(it)
      applicationMetaData[it] = value.toString()
      Log.d(TAG, "$it = $value")
    }

  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${Build.VERSION.RELEASE}")
    } else if (call.method == "init") {
      initPush(call, result)
    } else if (call.method == "off") {
      offPush(call, result)
    } else if (call.method == "getRegId") {
      // only the first supported provider is used
      for (provider in providers) {
        // Answers true even when no provider is supported, so the result only confirms the call
        // was handled, not that an id exists.
        if (provider.isSupport(context)) {
          provider.getRegisterId(context)
          break
        }
      }
      result.success(true)
    } else if (call.method == "intent") {
      Log.d(TAG, "onMethodCall = intent $activity ${activity.intent}")
      // Copies the launch intent's extras into a map so they can be returned to Dart; with no
      // extras an empty map is sent.
      activity.intent.extras?.let { extras ->
        val serializable = mutableMapOf<String, Any?>()
        extras.keySet().forEach {
          serializable[it] = extras.get(it)
        }
        result.success(serializable)
      } ?: result.success(mapOf<String, Any>())
    } else {
      result.notImplemented()
    }
  }

  private fun offPush(call: MethodCall, result: Result) {
    for (provider in providers) {
      if (provider.isSupport(context)) {
        // Uses the same first-supported-provider rule as initPush, so unregistering targets the
        // provider that registered.
        provider.unRegister(context)
        break
      }
    }
    result.success(true)
  }

  private fun initPush(call: MethodCall, result: Result) {
    for (provider in providers) {
      if (provider.isSupport(context)) {
        provider.register(context, applicationMetaData)
        break
      }
    }
    result.success(true)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
    Log.d(TAG, "onAttachedToActivity =  $binding")
  }

  /**
   * Left empty, so activity keeps pointing at the last activity given to onAttachedToActivity.
   */
  override fun onDetachedFromActivityForConfigChanges() {
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
  }

  override fun onDetachedFromActivity() {
  }
}
