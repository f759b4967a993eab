// Stand-in for the Xiaomi push result codes (no registry serves it).
package com.xiaomi.mipush.sdk;

public final class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int ERROR_INVALID_PAYLOAD = 1;
}
