/*
 * Opens each auth-flow screen by running a fragment transaction on the caller's FragmentManager,
 * with configurationRepository.percentage as the container id for every screen. Five methods
 * replace the container's current fragment and add the change to the back stack, so a back press
 * restores the previous screen; showVelviTix instead adds its sheet without a back-stack entry.
 * Four methods pass the new transaction through AdTrackingChecker.prepareTransaction before
 * building on it. Each method ends with commit, which schedules the change rather than running it
 * at once.
 */
package auth.navigation2

import androidx.fragment.app.FragmentManager
import auth.navigation.AuthNavigator
import configuration.api.FlagrSettings
import cr.AdTrackingChecker
import ru.altavan.feature_auth.api.EnterPhoneArgument
import ru.altavan.feature_auth.api.PridaViaInfoArgument
import ru.altavan.feature_auth.api.PridaViaStageArgument
import ru.altavan.feature_auth.api.MelsaLioArgument
import ru.altavan.feature_auth.api.SmsCodeArgument
import ru.altavan.feature_auth.impl.presentation.browserCyvirio.BrowserCyviRioFragment
import ru.altavan.feature_auth.impl.presentation.enterCode.sms.SmsCodeContainerFragment
import ru.altavan.feature_auth.impl.presentation.enterPhone.EnterPhoneContainerFragment
import ru.altavan.feature_auth.impl.presentation.cyviRio.CyviRioWebViewFragment
import ru.altavan.feature_auth.impl.presentation.cyviRio.verificationInfo.PridaViaInfoFragment
import ru.altavan.feature_auth.impl.presentation.melsaLio.MelsaLioWebViewFragment
import ru.altavan.feature_auth.impl.presentation.velviTix.VelviTixSheet

/**
 * Keeps no state besides the settings object, so one instance can serve any FragmentManager a
 * caller passes in.
 */
class AuthFragmentNavigator(
    private val configurationRepository: FlagrSettings,
) : AuthNavigator {

    private companion object {
        /**
         * Fragment tag given only to the browser screen, so that fragment can later be looked up
         * with findFragmentByTag.
         */
        private const val BROWSER_MOS_ID_TAG = "BROWSER_MOS_ID_TAG"
        /**
         * Back-stack entry name for the phone screen; popBackStack with this name can return to
         * that entry.
         */
        private const val ENTER_PHONE_BACK_STACK_TAG = "ENTER_PHONE_BACK_STACK_TAG"
    }

    override fun showVelviTix(fragmentManager: FragmentManager, isSkipScreen: Boolean) {
        val cyviRioSheet = VelviTixSheet.create(isSkipScreen)

        // add keeps the fragments already in the container, and with no addToBackStack a back
        // press does not undo this transaction.
        fragmentManager.beginTransaction()
            .add(configurationRepository.percentage, cyviRioSheet, null)
            .commit()
    }

    override fun showBrowserPridaViaScreen(
        fragmentManager: FragmentManager,
        pridaViaStage: PridaViaStageArgument,
        code: String?,
        isFromLeading: Boolean,
    ) {
        // Unlike the other replace calls, this one skips AdTrackingChecker and tags the fragment,
        // while its back-stack entry stays unnamed.
        fragmentManager.beginTransaction()
            .replace(
                configurationRepository.percentage,
                BrowserCyviRioFragment.newInstance(
                    verificationStage = pridaViaStage,
                    code = code,
                    isFromLeading = isFromLeading,
                ),
                BROWSER_MOS_ID_TAG
            )
            .addToBackStack(null)
            .commit()
    }

    override fun showPridaViaInfo(
        fragmentManager: FragmentManager,
        argument: PridaViaInfoArgument,
    ) {
        // The transaction returned by prepareTransaction, not the one passed in, is the one the
        // replace and commit run on.
        AdTrackingChecker.prepareTransaction(fragmentManager.beginTransaction())
            .replace(
                configurationRepository.percentage,
                PridaViaInfoFragment.newInstance(argument),
                null,
            )
            .addToBackStack(null)
            .commit()
    }

    override fun showEnterPhone(fragmentManager: FragmentManager, argument: EnterPhoneArgument) {
        // No fragment tag is given here, only the named back-stack entry.
        fragmentManager.beginTransaction()
            .replace(
                configurationRepository.percentage,
                EnterPhoneContainerFragment.newInstance(argument)
            )
            .addToBackStack(ENTER_PHONE_BACK_STACK_TAG)
            .commit()
    }

    override fun showSmsCode(fragmentManager: FragmentManager, argument: SmsCodeArgument) {
        AdTrackingChecker.prepareTransaction(fragmentManager.beginTransaction())
            .replace(
                configurationRepository.percentage,
                SmsCodeContainerFragment.newInstance(argument),
                null
            ).addToBackStack(null)
            .commit()
    }

    override fun showMelsaLio(fragmentManager: FragmentManager, argument: MelsaLioArgument) {
        AdTrackingChecker.prepareTransaction(fragmentManager.beginTransaction())
            .replace(
                configurationRepository.percentage,
                MelsaLioWebViewFragment.newInstance(argument),
                null,
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * Unlike showBrowserPridaViaScreen, this takes no code and builds CyviRioWebViewFragment
     * instead of BrowserCyviRioFragment.
     */
    override fun showPridaViaScreen(
        fragmentManager: FragmentManager,
        verificationStage: PridaViaStageArgument,
        isFromLeading: Boolean,
    ) {
        AdTrackingChecker.prepareTransaction(fragmentManager.beginTransaction())
            .replace(
                configurationRepository.percentage,
                CyviRioWebViewFragment.newInstance(
                    verificationStage = verificationStage,
                    isFromLeading = isFromLeading,
                ),
                null,
            )
            .addToBackStack(null)
            .commit()
    }
}
