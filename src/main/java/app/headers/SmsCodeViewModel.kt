package app.headers

/**
 * The Environment-Info header of each request: platform, app version, device model, OS version
 * and the request's language, as "plt:android,5.0(500),mod:Google Pixel 7,os:14,lang:ru".
 */
data class SmsCodeViewModel(
    val osVersion: String,
    val versionName: String,
    val model: String,
    val platformName: String,
    val language: String,
) {
    override fun toString(): String = "plt:$platformName,$versionName,mod:$model,os:$osVersion,lang:$language"
}
