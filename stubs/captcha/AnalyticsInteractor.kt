// Stand-in for the hCaptcha SDK challenge the sign-in screens show before an SMS code is sent
// (captcha.AnalyticsInteractor / captcha.showHCaptcha wrap it). No captcha service is reachable
// here, so the challenge cannot be passed: it reports an error, and the screen shows it.
package captcha

import androidx.fragment.app.FragmentActivity

object AnalyticsInteractor {

    /** Shows the challenge; [onToken] gets the passed token, [onError] the reason it failed. */
    fun showHCaptcha(activity: FragmentActivity, onToken: (String?) -> Unit, onError: (String) -> Unit) {
        onError("hCaptcha is not available")
    }
}

/** The same challenge, as the code screen calls it. */
fun showHCaptcha(activity: FragmentActivity, onToken: (String?) -> Unit, onError: (String) -> Unit) =
    AnalyticsInteractor.showHCaptcha(activity, onToken, onError)
