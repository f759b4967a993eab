/*
 * Subclasses DataMessageCallbackService without overrides, so the base class handles everything.
 */
package com.callarix.flutter.push.oppo

import com.heytap.msp.push.service.DataMessageCallbackService

class PushMessageQService : DataMessageCallbackService()
