/*
 * Checks the push plugin on each vendor through Host: which provider init picks from the installed
 * vendor apps, what reaches Dart as onRegister or onNotification, and what getRegId, off, intent
 * and unknown methods answer. The vendor is chosen by the package Host installs, and keys come
 * from the xiaomi and oppo meta-data maps. Results are read either from the recorded Dart calls or
 * from lines logged under the PUSH tag. The last tests start the declared push services and
 * exercise the Outline helpers with real platform objects.
 */
package com.callarix.flutter.push

import android.app.Notification
import android.content.ComponentName
import android.content.pm.ServiceInfo
import android.media.AudioAttributes
import android.media.MediaParser
import android.media.projection.IMediaProjection
import android.media.projection.MediaProjection
import androidx.tracing.`Trace$$ExternalSyntheticApiModelOutline0` as Outline
import com.callarix.flutter.push.huawei.HWPushMessageService
import com.callarix.flutter.push.oppo.PushMessageQService
import com.callarix.flutter.push.oppo.PushMessageService
import com.netease.lava.nertc.foreground.ForegroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushPluginTest {
  /**
   * Both values are non-empty; aMissingKeyRegistersNothing drops one of them to show that each is
   * needed.
   */
  private val xiaomi = mapOf("com.xiaomi.push.id" to "1", "com.xiaomi.push.key" to "k")
  private val oppo = mapOf("com.oppo.push.key" to "k", "com.oppo.push.secret" to "s")

  /** The onRegister calls that reached Dart. */
  private fun Host.registered() = dart.filter { it.first == "onRegister" }.map { it.second as Map<*, *> }

  /**
   * Asserts that init answered true, then returns the Host so calls can be chained.
   */
  private fun Host.init() = apply { assertEquals(true, call("init")) }

  /**
   * Searches every line logged under PUSH so far in this test, not only the lines since the last
   * call.
   */
  private fun logged(text: String) = ShadowLog.getLogsForTag("PUSH").any { text in it.msg }

  @Test
  fun getPlatformVersionAnswersTheRelease() {
    assertEquals("Android 15", Host().call("getPlatformVersion"))
  }

  @Test
  fun initOnHuaweiReportsTheToken() {
    // The token is random, so the test checks only that exactly one onRegister arrived with a
    // non-empty huawei value.
    assertTrue((Host("huawei").init().registered().single()["huawei"] as String).isNotEmpty())
  }

  @Test
  fun initOnVivoTurnsPushOn() {
    Host("vivo").init()
    // State 0 is what PushClient.turnOnPush reports once the privacy statement has been agreed, so
    // this also shows that init agreed to it.
    assertTrue(logged("register state -> 0"))
  }

  @Test
  fun initOnOppoReportsTheId() {
    // Only the oppo key arrives, with no Xiaomi entry alongside it.
    assertEquals(setOf("oppo"), Host("oppo", oppo).init().registered().single().keys)
  }

  @Test
  fun initOnOtherDevicesRegistersWithXiaomi() {
    // With no vendor app installed, the id arrives through the MiPushClient broadcast under the
    // key mi.
    assertEquals(setOf("mi"), Host(metaData = xiaomi).init().registered().single().keys)
  }

  @Test
  fun getRegIdReportsTheId() {
    val host = Host("vivo").init()
    // init on vivo sends no onRegister, so the single one comes from getRegId and is delivered
    // through the main looper during the pump.
    assertEquals(true, host.call("getRegId"))
    assertEquals(setOf("vivo"), host.registered().single().keys)
  }

  @Test
  fun offForgetsTheId() {
    val host = Host("oppo", oppo).init()
    assertEquals(true, host.call("off"))
    // After off, HeytapPushManager.unRegister has removed the stored id, and the test expects
    // getRegId to fail with NullPointerException.
    assertThrows(NullPointerException::class.java) { host.call("getRegId") }
  }

  @Test
  fun intentGivesTheLaunchExtrasOrAnEmptyMap() {
    // Extras come from the activity's launch intent; with none, the answer is an empty map, not
    // null.
    assertEquals(mapOf("a" to "1"), Host(extras = mapOf("a" to "1")).call("intent"))
    assertEquals(mapOf<String, Any>(), Host().call("intent"))
  }

  @Test
  fun otherMethodsAreNotImplemented() {
    // An unknown method ends in Result.notImplemented, which Host turns into this string.
    assertEquals("not implemented", Host().call("nosuch"))
  }

  @Test
  fun xiaomiNotificationReachesDart() {
    val host = Host()
    host.notify("hello")
    // dart holds exactly this one call, which shows that attaching the plugin sent nothing to
    // Dart.
    assertEquals(listOf("onNotification" to mapOf("payload" to "hello")), host.dart)
  }

  @Test
  fun pushServicesAreDeclaredAndStart() {
    val app = Host().app
    listOf(HWPushMessageService::class.java, PushMessageService::class.java, PushMessageQService::class.java).forEach {
      // getServiceInfo throws NameNotFoundException for a service missing from the manifest, so
      // this line is the check that it is declared.
      app.packageManager.getServiceInfo(ComponentName(app, it), 0)
      // startCommand passes flags 0 and start id 1; each service must get through onCreate and
      // onStartCommand without throwing.
      Robolectric.buildService(it).create().startCommand(0, 1)
    }
  }

  @Test
  fun theFirstSupportedProviderInTheOrderIsChosen() {
    // These two Hosts install the oppo and vivo apps into the shared application, so by the third
    // Host all three vendor apps exist, and oppo meta-data is given as well.
    Host("oppo")
    Host("vivo")
    val host = Host("huawei", oppo).init()
    // Huawei is chosen over both vivo and oppo.
    assertEquals(setOf("huawei"), host.registered().single().keys)
    shadowOf(host.app.packageManager).removePackage("com.huawei.hwid")
    // Cleared so that registered() shows only what the second init sends.
    host.dart.clear()
    // With the Huawei app removed, vivo is picked rather than oppo; vivo logs its register state
    // and sends nothing to Dart.
    assertEquals(listOf<Any>(), host.init().registered())
    assertTrue(logged("VivoPushProvider register state"))
  }

  @Test
  fun aMissingKeyRegistersNothing() {
    // Xiaomi with an id but no key: MiPushClient broadcasts ERROR_INVALID_PAYLOAD with an empty
    // argument list, so no id reaches Dart.
    assertEquals(listOf<Any>(), Host(metaData = mapOf("com.xiaomi.push.id" to "1")).init().registered())
    // Oppo with no secret: HeytapPushManager.register calls back with -2 and a null id, and the
    // test finds that code in the log.
    assertEquals(listOf<Any>(), Host("oppo", mapOf("com.oppo.push.key" to "k")).init().registered())
    assertTrue(logged("Oppo onRegister -> -2"))
  }

  @Test
  fun offEndsTheRegistration() {
    val vivo = Host("vivo").init()
    vivo.call("off")
    // off made PushClient remove regId, so this getRegId ends in onFail and no onRegister arrives.
    vivo.call("getRegId")
    assertEquals(listOf<Any>(), vivo.registered())
    val huawei = Host("huawei").init()
    huawei.call("off")
    huawei.call("getRegId")
    // The first map comes from init and the second from getRegId; deleteToken removed the token,
    // so a new UUID was made and the two differ.
    assertNotEquals(huawei.registered()[0], huawei.registered()[1])
  }

  @Test
  fun outlineHelpersCallThePlatform() {
    val reader = object : MediaParser.InputReader {
      // Fills the requested range with 7s and reports the whole requested length as read.
      override fun read(buffer: ByteArray, offset: Int, readLength: Int) = readLength.also { buffer.fill(7, offset, offset + it) }
      override fun getPosition() = 0L
      override fun getLength() = 42L
    }
    val buffer = ByteArray(4)
    assertEquals(2, Outline.m(reader, buffer, 1, 2))
    // A read of 2 at offset 1 into four zero bytes leaves [0, 7, 7, 0]; the bytes outside the
    // range stay 0.
    assertEquals(listOf<Byte>(0, 7, 7, 0), buffer.toList())
    // 42 is the value this reader's getLength returns.
    assertEquals(42L, Outline.m(reader))
    assertEquals(reader, Outline.m(reader as Any))
    // The test expects a ClassCastException when the argument is not a MediaParser.InputReader.
    assertThrows(ClassCastException::class.java) { Outline.m("not a reader" as Any) }
    val app = Host().app
    val projection = MediaProjection(app, object : IMediaProjection.Default() {
      override fun canProjectAudio() = true
    })
    // The test expects the built result to hold this very projection.
    assertEquals(projection, Outline.m(projection).addMatchingUsage(AudioAttributes.USAGE_MEDIA).build().mediaProjection)
    Outline.m().build()
    Outline.noOp()
    val service = Robolectric.buildService(ForegroundService::class.java).create().get()
    val notification = Notification()
    Outline.m(service, 5, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    // lastForegroundNotification is the notification the service last passed to startForeground,
    // so this assertion shows that this notification got there.
    assertEquals(notification, shadowOf(service).lastForegroundNotification)
  }
}
