// Stand-in for the class that Flutter's tool generates from the Dart side's plugin list. This app's Dart side
// is not here, so it registers none.
package io.flutter.plugins

import io.flutter.embedding.engine.FlutterEngine

object GeneratedPluginRegistrant {
    fun registerWith(flutterEngine: FlutterEngine) {}
}
