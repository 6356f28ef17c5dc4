/*
 * Bridges the Dart method channel "hapi_ekyc" to VnptIdentityActivity for identity-card checks.
 * configureFlutterEngine must run first: it stores the context and installs the handler. A
 * "startEKYC" call sets the resource locale, builds the intent from its arguments, keeps the Dart
 * Result and launches the activity with request code 1. The host activity then passes its results
 * to onActivityResult. That method turns the JSON extras into maps, answers the kept Result once
 * and clears it.
 */
package vn.fenrinor.ekyc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import androidx.core.app.ActivityCompat
import com.vnptit.idg.sdk.activity.VnptIdentityActivity
import com.vnptit.idg.sdk.utils.SDKEnum
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import java.util.Locale

class HapiEKYCModule {
    /**
     * Only one pending call is held, so a second startEKYC before the first returns replaces the
     * earlier Result, which is then never answered.
     */
    private var result: MethodChannel.Result? = null
    private val ekycChannel = "hapi_ekyc"
    /**
     * This is set before the channel handler exists, so every openEKYC call finds it ready.
     */
    private lateinit var baseContext: Context


    /**
     * The new Configuration has only the locale set, and it is written into baseContext's
     * resources so those resources use the chosen language.
     */
    private fun reloadLanguage(language: String) {
        val locale = Locale(language)
        val configuration = Configuration()
        configuration.setLocale(locale)
        baseContext.resources.updateConfiguration(configuration, baseContext.resources.displayMetrics)
    }

    private fun openEKYC(activity: Activity, call: MethodCall, result: MethodChannel.Result) {
        val intent = Intent(activity, VnptIdentityActivity::class.java)
        
        // Missing accessToken, tokenId or tokenKey throw here, before the result is stored and
        // the activity starts.
        val accessToken = call.argument<String>("accessToken")!!
        val tokenId = call.argument<String>("tokenId")!!
        val tokenKey = call.argument<String>("tokenKey")!!

        intent.putExtra("ACCESS_TOKEN", accessToken)
        intent.putExtra("TOKEN_ID",  tokenId)
        intent.putExtra("TOKEN_KEY",  tokenKey)
        intent.putExtra("DOCUMENT_TYPE", SDKEnum.DocumentTypeEnum.IDENTITY_CARD.value)
        intent.putExtra("ID_TYPE", SDKEnum.DocumentTypeEnum.IDENTITY_CARD.value)
        intent.putExtra("SELECT_DOCUMENT", false)
        intent.putExtra("VERSION_SDK", SDKEnum.VersionSDKEnum.ADVANCED.value)
        intent.putExtra("SHOW_RESULT", false)
        intent.putExtra("SHOW_DIALOG_SUPPORT", true)
        intent.putExtra("CAMERA_FOR_PORTRAIT", SDKEnum.CameraTypeEnum.FRONT.value)
        intent.putExtra("SHOW_SWITCH", true)
        intent.putExtra("CALL_ADD_FACE", false)
        intent.putExtra("LIVENESS_ADVANCED", true)
        intent.putExtra("CHECK_MASKED_FACE", true)
        intent.putExtra("CHECK_LIVENESS_CARD", true)
        intent.putExtra("VALIDATE_POSTCODE", true)
        intent.putExtra("CHALLENGE_CODE", "")

        // A missing language also throws here, after the intent extras are set but still before
        // the Result is stored.
        val languageInput = call.argument<String>("language")!!
        reloadLanguage(languageInput)
        intent.putExtra("LANGUAGE", languageInput)

        // The Result is stored only after all arguments are read, so onActivityResult never
        // answers a call that failed before launch.
        this.result = result;

        // Request code 1 must match the check in onActivityResult, or the reply goes out as null.
        ActivityCompat.startActivityForResult(activity, intent, 1, null)
    }

    fun configureFlutterEngine(activity: Activity, baseContext: Context, 
        
    flutterEngine: FlutterEngine) {
        this.baseContext = baseContext
        // The handler captures the activity passed here and keeps using it for every later
        // startEKYC call.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, ekycChannel).setMethodCallHandler { call, result ->
            if (call.method == "startEKYC") {
                Log.d("EKYC", "Call startEKYC")
                openEKYC(activity, call, result)
            } else {
                result.notImplemented()
            }
        }
    }

    /**
     * Every path answers the stored Result at most once: maps for an OK result on code 1, and null
     * in all other cases.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val mapResult: HashMap<String, Any?> = HashMap()
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                val infoResultString: String? = data?.getStringExtra("INFO_RESULT")
                val compareResultString: String? = data?.getStringExtra("COMPARE_RESULT")

                
                // Missing extras become empty maps; a string that is not valid JSON makes
                // JSONObject throw before any reply is sent.
                val infoResultMap = JSONObject(infoResultString ?: "{}").toMap()
                val compareResultMap = JSONObject(compareResultString ?: "{}").toMap()


              

                mapResult["info"] = infoResultMap
                mapResult["compare"] = compareResultMap

                // Dart receives a map such as {info: {...}, compare: {...}}.
                this.result?.success(mapResult)
            } else {
                this.result?.success(null)
            }
        } else {
            this.result?.success(null)
        }

        // Clearing the Result stops a later activity result from replying to a call that has
        // already been answered.
        this.result = null
    }
}
