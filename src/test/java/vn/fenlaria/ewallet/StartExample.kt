/*
 * Runs the app's launcher activity once and prints what a Dart caller and the identity screen
 * would see. Its inputs are JVM system properties: accessToken, tokenId, tokenKey and language for
 * the call, and infoResult and compareResult for the screen's answer. It sends one startEKYC call
 * and prints the started activity's class, request code and sorted extras. It then delivers a
 * result whose code depends on whether either result property is set. Any exception from these
 * steps is printed, not rethrown.
 */
package vn.fenlaria.ewallet

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start (see README), kept out of the test run: it plays the Dart side and the eKYC screen with -D inputs. */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        // Uses the package's own name, so whatever activity the manifest marks as launcher is run.
        val launch = RuntimeEnvironment.getApplication().let { it.packageManager.getLaunchIntentForPackage(it.packageName)!! }
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<FlutterFragmentActivity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // An unset property becomes a null argument, which MainActivityTest expects to throw
        // NullPointerException.
        val args = listOf("accessToken", "tokenId", "tokenKey", "language").associateWith { System.getProperty(it) }
        val reply = object : MethodChannel.Result {
            override fun success(result: Any?) = println("Dart receives: $result")
            override fun notImplemented() = println("Dart receives: not implemented")
        }
        try {
            activity.flutterEngine.dartExecutor.binaryMessenger.send("hapi_ekyc", MethodCall("startEKYC", args), reply)
            // This is null when the call started nothing, so reading its intent throws and lands
            // in the catch.
            val started = shadowOf(activity).nextStartedActivityForResult
            val extras = started.intent.extras!!
            println("${started.intent.component!!.className} started, request code ${started.requestCode}, extras:")
            println(extras.keySet().sorted().joinToString { "$it=${extras.get(it)}" })
            val info = System.getProperty("infoResult")
            val compare = System.getProperty("compareResult")
            // Cancels only when both properties are absent; with one set, the other's extra is put
            // as null.
            val code = if (info == null && compare == null) RESULT_CANCELED else RESULT_OK
            shadowOf(activity).receiveResult(started.intent, code, Intent().putExtra("INFO_RESULT", info).putExtra("COMPARE_RESULT", compare))
        } catch (e: Exception) {
            // Reports a failure such as a missing argument and ends the run without an error.
            println("The call threw: $e")
        }
    }
}
