// Stand-in for the engine's messenger: it keeps each channel's handler and hands it Dart's calls.
package io.flutter.plugin.common

class BinaryMessenger {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler) {
        handlers[channel] = handler
    }

    /** Dart's side: sends [call] on [channel]; returns the replies, empty when none came. */
    fun send(channel: String, call: MethodCall) =
        mutableListOf<Any?>().also { replies -> handlers.getValue(channel).onMethodCall(call) { replies += it } }
}
