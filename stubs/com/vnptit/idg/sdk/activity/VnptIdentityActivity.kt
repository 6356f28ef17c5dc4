// Stand-in for the eKYC SDK's identity screen (a camera and server identity check, not served here). It does
// nothing itself: its result is what Android delivers to the activity that started it.
package com.vnptit.idg.sdk.activity

import android.app.Activity

class VnptIdentityActivity : Activity()
