/*
 * Subclasses HmsMessageService with no overrides, so its inherited behaviour applies unchanged.
 */
package com.callarix.flutter.push.huawei

import com.huawei.hms.push.HmsMessageService

class HWPushMessageService: HmsMessageService()
