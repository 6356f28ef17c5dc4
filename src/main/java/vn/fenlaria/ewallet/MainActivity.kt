/*
 * Hosts the Flutter UI and hands the engine and every activity result to one HapiEKYCModule, which
 * reaches Dart through its own method channel.
 */
package vn.fenlaria.ewallet

import android.content.Intent
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant
import vn.fenrinor.ekyc.HapiEKYCModule

class MainActivity: FlutterFragmentActivity() {
    
    private val hapiEkyc = HapiEKYCModule()

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        // The module keeps this activity for launching screens and baseContext for changing the
        // language of resources.
        hapiEkyc.configureFlutterEngine(this, baseContext, flutterEngine)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The module only acts on request code 1, but any other code it receives still answers and
        // clears a pending Dart call with null.
        hapiEkyc.onActivityResult(requestCode, resultCode, data)
    }
}
