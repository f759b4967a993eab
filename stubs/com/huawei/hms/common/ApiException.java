// Stand-in for the HMS API error (no registry serves it).
package com.huawei.hms.common;

public class ApiException extends Exception {
    /**
     * HMS's ApiException is built from a Status, not from text.
     */
    public ApiException(String message) {
        super(message);
    }
}
