// Stand-in for Flutter's method channels (not served here). The Dart side is not here: an example or a test
// plays it through BinaryMessenger.send.
package io.flutter.plugin.common

class BinaryMessenger {
    internal val handlers = HashMap<String, (MethodCall, MethodChannel.Result) -> Unit>()

    fun send(channel: String, call: MethodCall, result: MethodChannel.Result) {
        handlers.getValue(channel)(call, result)
    }
}

class MethodCall(val method: String, private val arguments: Map<String, Any?>) {
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = arguments[key] as T?
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface Result {
        fun success(result: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: (MethodCall, Result) -> Unit) {
        messenger.handlers[name] = handler
    }
}
