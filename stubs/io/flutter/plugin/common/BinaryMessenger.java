// Stand-in for the Flutter engine's messenger, the way to the Dart side (the host program; no registry
// serves it). The host implements it: it keeps each channel's handler and receives the calls made to Dart.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /**
     * Flutter's messenger sends encoded ByteBuffers, not MethodCall objects.
     */
    void send(String channel, MethodCall call);
}
