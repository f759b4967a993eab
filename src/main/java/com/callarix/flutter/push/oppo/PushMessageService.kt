/*
 * Subclasses CompatibleDataMessageCallbackService without overrides, keeping its base behaviour
 * unchanged.
 */
package com.callarix.flutter.push.oppo

import com.heytap.msp.push.service.CompatibleDataMessageCallbackService

class PushMessageService : CompatibleDataMessageCallbackService()
