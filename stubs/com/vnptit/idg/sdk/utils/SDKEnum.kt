// Stand-in for the eKYC SDK's option values (not served here): just those the app passes.
package com.vnptit.idg.sdk.utils

object SDKEnum {
    enum class DocumentTypeEnum(val value: Int) { IDENTITY_CARD(0) }
    enum class VersionSDKEnum(val value: Int) { ADVANCED(1) }
    enum class CameraTypeEnum(val value: Int) { FRONT(0) }
}
