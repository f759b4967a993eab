/*
 * Static helpers with no shared state, most wrapping a single Android platform call: reading a
 * MediaParser input, creating audio-capture or tracing config builders, and starting a foreground
 * service with a type.
 */
package androidx.tracing;

import android.app.Notification;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.MediaParser;
import android.media.projection.MediaProjection;
import android.webkit.TracingConfig;

import com.netease.lava.nertc.foreground.ForegroundService;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Returns the number of bytes the reader reports, and any IOException from it propagates
     * unchanged.
     */
    public static int m(MediaParser.InputReader inputReader, byte[] buffer, int offset, int length) throws java.io.IOException {
        return inputReader.read(buffer, offset, length);
    }

    public static long m(MediaParser.InputReader inputReader) {
        return inputReader.getLength();
    }

    public static AudioPlaybackCaptureConfiguration.Builder m(MediaProjection mediaProjection) {
        return new AudioPlaybackCaptureConfiguration.Builder(mediaProjection);
    }

    /**
     * Throws ClassCastException when obj is not an InputReader.
     */
    public static MediaParser.InputReader m(Object obj) {
        return (MediaParser.InputReader) obj;
    }

    public static TracingConfig.Builder m() {
        return new TracingConfig.Builder();
    }

    public static void noOp() {
    }

    /**
     * Uses the startForeground overload that also takes a service type.
     */
    public static void m(ForegroundService foregroundService, int id, Notification notification, int foregroundServiceType) {
        foregroundService.startForeground(id, notification, foregroundServiceType);
    }
}
