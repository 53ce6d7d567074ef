/*
 * Declares, without implementing, the screen-opening calls of an auth flow; every method takes the
 * FragmentManager to show a screen in, plus a typed argument or flags. Boolean flags default to
 * false, so callers may omit them.
 */
package auth.navigation

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_auth.api.EnterPhoneArgument
import ru.altavan.feature_auth.api.PridaViaInfoArgument
import ru.altavan.feature_auth.api.PridaViaStageArgument
import ru.altavan.feature_auth.api.MelsaLioArgument
import ru.altavan.feature_auth.api.SmsCodeArgument

interface AuthNavigator {

    fun showVelviTix(fragmentManager: FragmentManager, isSkipScreen: Boolean = false)

    /**
     * code defaults to null, so callers may omit it along with isFromLeading.
     */
    fun showBrowserPridaViaScreen(
        fragmentManager: FragmentManager,
        pridaViaStage: PridaViaStageArgument,
        code: String? = null,
        isFromLeading: Boolean = false
    )

    fun showPridaViaInfo(
        fragmentManager: FragmentManager,
        argument: PridaViaInfoArgument
    )

    fun showEnterPhone(
        fragmentManager: FragmentManager,
        argument: EnterPhoneArgument
    )

    fun showSmsCode(
        fragmentManager: FragmentManager,
        argument: SmsCodeArgument
    )

    fun showMelsaLio(fragmentManager: FragmentManager, argument: MelsaLioArgument)

    /**
     * Takes the same stage argument type as showBrowserPridaViaScreen, but has no code parameter.
     */
    fun showPridaViaScreen(
        fragmentManager: FragmentManager,
        verificationStage: PridaViaStageArgument,
        isFromLeading: Boolean = false
    )
}
