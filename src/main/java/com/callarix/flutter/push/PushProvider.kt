/*
 * Defines the contract for each vendor push wrapper; PushPlugin calls the first one whose
 * isSupport returns true.
 */
package com.callarix.flutter.push

import android.content.Context

abstract class PushProvider {
  abstract fun getPlatformName(): String

  abstract fun isSupport(context: Context): Boolean

  abstract fun register(context: Context, metadata: Map<String, String>)

  abstract fun unRegister(context: Context)

  abstract fun getRegisterId(context: Context)
}
