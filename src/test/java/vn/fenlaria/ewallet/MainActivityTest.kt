/*
 * Drives MainActivity under Robolectric by playing the Dart side. Each test sends a MethodCall on
 * the "hapi_ekyc" channel through the engine's BinaryMessenger and collects the answers in a
 * Replies list. It then feeds activity results back through the Robolectric shadow. JUnit builds a
 * fresh instance, and so a fresh activity, for each test method. The tests cover the launch
 * wiring, the extras and locale of the started identity screen, missing arguments, and how each
 * result maps to a reply.
 */
package vn.fenlaria.ewallet

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import com.vnptit.idg.sdk.activity.VnptIdentityActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Records every reply in order so a test can compare the whole list, with notImplemented
     * stored as the string "notImplemented".
     */
    private class Replies : MethodChannel.Result, ArrayList<Any?>() {
        override fun success(result: Any?) { add(result) }
        override fun notImplemented() { add("notImplemented") }
    }

    private val args = mapOf("accessToken" to "t", "tokenId" to "i", "tokenKey" to "k", "language" to "vi")
    /**
     * The intent is resolved from the manifest, so the test at 44 also checks that MainActivity is
     * the launcher entry.
     */
    private val launch = RuntimeEnvironment.getApplication().packageManager.getLaunchIntentForPackage("vn.fenlaria.ewallet")!!
    /**
     * setup() runs create through resume, so configureFlutterEngine has run before any call;
     * BinaryMessenger.send throws for a channel without a handler.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()

    /**
     * The messenger invokes the handler directly, so replies given during the call are in the list
     * on return; passing one Replies gathers replies across calls.
     */
    private fun call(method: String, args: Map<String, Any?>, replies: Replies = Replies()) = replies.also {
        activity.flutterEngine.dartExecutor.binaryMessenger.send("hapi_ekyc", MethodCall(method, args), it)
    }

    /**
     * Starts an eKYC call, answers the screen it started with the given code and data, and returns
     * that call's replies.
     */
    private fun answer(resultCode: Int, data: Intent) = call("startEKYC", args).also {
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, resultCode, data)
    }

    /**
     * Delivers a result for request code 2, which the eKYC request (code 1) does not use.
     */
    private fun otherResult() = Intent("other").let {
        activity.startActivityForResult(it, 2)
        shadowOf(activity).receiveResult(it, RESULT_OK, it)
    }

    @Test
    fun launchJoinsChannelThatAnswersOtherMethodsNotImplemented() {
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        assertEquals(listOf("notImplemented"), call("getVersion", args))
    }

    @Test
    fun startEKYCSwitchesLocaleAndStartsIdentityScreenUnlessArgumentMissing() {
        call("startEKYC", args)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1, started.requestCode)
        assertEquals(VnptIdentityActivity::class.java.name, started.intent.component!!.className)
        val extras = started.intent.extras!!
        // Sorting the keys makes any added, dropped or changed extra fail this exact string.
        assertEquals("ACCESS_TOKEN=t, CALL_ADD_FACE=false, CAMERA_FOR_PORTRAIT=0, CHALLENGE_CODE=, CHECK_LIVENESS_CARD=true, " +
            "CHECK_MASKED_FACE=true, DOCUMENT_TYPE=0, ID_TYPE=0, LANGUAGE=vi, LIVENESS_ADVANCED=true, SELECT_DOCUMENT=false, " +
            "SHOW_DIALOG_SUPPORT=true, SHOW_RESULT=false, SHOW_SWITCH=true, TOKEN_ID=i, TOKEN_KEY=k, VALIDATE_POSTCODE=true, " +
            "VERSION_SDK=1", extras.keySet().sorted().joinToString { "$it=${extras.get(it)}" })
        assertEquals("vi", activity.baseContext.resources.configuration.locales[0].language)

        val failed = Replies()
        for (key in args.keys) {
            // Dropping any one argument must throw NullPointerException out of send.
            assertThrows(NullPointerException::class.java) { call("startEKYC", args - key, failed) }
            // A call that fails must start no identity screen.
            assertNull(shadowOf(activity).nextStartedActivityForResult)
        }
        otherResult()
        // No reply after the failed calls and the unrelated result means no failed call stayed
        // pending.
        assertEquals(listOf<Any?>(), failed)
    }

    @Test
    fun resultAnswersPendingCallOnce() {
        // The JSON mixes nested objects, arrays inside arrays and null members, expected back as
        // maps, lists and nulls, with 1 and 2 as Int and 98.5 as Double.
        val data = Intent().putExtra("INFO_RESULT", """{"a":{"b":1},"list":[{"c":2},[3,null]],"none":null}""")
            .putExtra("COMPARE_RESULT", """{"sim":98.5}""")
        val ok = answer(RESULT_OK, data)
        // A later unrelated result must not add a second reply.
        otherResult()
        assertEquals(listOf(mapOf("info" to mapOf("a" to mapOf("b" to 1), "list" to listOf(mapOf("c" to 2), listOf(3, null)),
            "none" to null), "compare" to mapOf("sim" to 98.5))), ok)
        // RESULT_OK without extras yields empty info and compare maps.
        assertEquals(listOf(mapOf("info" to mapOf<String, Any?>(), "compare" to mapOf())), answer(RESULT_OK, Intent()))
        // RESULT_CANCELED yields null even when data carries results.
        assertEquals(listOf(null), answer(RESULT_CANCELED, data))
        // A pending call is expected to get null from a result for another request code.
        assertEquals(listOf(null), call("startEKYC", args).also { otherResult() })
    }
}
