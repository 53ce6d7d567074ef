/*
 * Maps each screen request to one showFragment call on the wrapped NavigationController, pairing a
 * fixed tag with a fragment class; back, close and currentTag pass straight through. Most screens
 * use a literal tag, while the SBP, card input, OTP, 3DS, pay and PelneNia screens use the class's
 * full name. Screens that take isCanBack store it under "arg_is_can_back" only when it is non-null
 * and send no Bundle when it is empty. Because the navigator reuses fragments by tag, the tag
 * string decides whether a call shows an existing instance or creates a new one.
 */
package app.navigation3

import android.os.Bundle
import ru.telvolin.paysdk.presentation.auth.AuthFragment
import ru.telvolin.paysdk.presentation.autopayment.AutoPaymentFragment
import ru.telvolin.paysdk.presentation.bnpl.details.BnplDetailsFragment
import ru.telvolin.paysdk.presentation.bnpl.onboarding.BnplOnboardingFragment
import ru.telvolin.paysdk.presentation.browser.BrowserFragment
import ru.telvolin.paysdk.presentation.cardinput.CardInputFragment
import ru.telvolin.paysdk.presentation.check.CheckFragment
import ru.telvolin.paysdk.presentation.confirm3ds.Confirm3DSFragment
import ru.telvolin.paysdk.presentation.init.SimpleInitFragment
import ru.telvolin.paysdk.presentation.otp.OTPFragment
import ru.telvolin.paysdk.presentation.pay.PayFragment
import ru.telvolin.paysdk.presentation.pay.lewis.LewisRefillFragment
import ru.telvolin.paysdk.presentation.pelnenia.PelneNiaFragment
import ru.telvolin.paysdk.presentation.result.ResultPayFragment
import ru.telvolin.paysdk.presentation.sbp.pay.SBPPayFragment
import ru.telvolin.paysdk.presentation.sbp.status.SBPStatusPayFragment
import ru.telvolin.paysdk.presentation.scan.ScanCardRootFragment
import ru.telvolin.paysdk.presentation.service.ServiceBillFragment
import ru.telvolin.paysdk.presentation.service.ServicePhoneFragment
import ru.telvolin.paysdk.presentation.service.ServiceRootFragment
import ru.telvolin.paysdk.presentation.service.contacts.ContactsFragment
import ru.telvolin.paysdk.presentation.status.StatusPayFragment
import ru.telvolin.paysdk.presentation.topup.TopUpLewisStatusPayFragment
import ru.telvolin.paysdk.presentation.widget.init.WidgetInitFragment

/**
 * Unified navigation manager для Fragment-based navigation.
 * Использует конкретные реализации Fragment без generic абстракций.
 */
class ScreenRouter(
    private val navigationController: NavigationController
) : EventTracker {
    
    /**
     * Comes from the navigator; the router keeps no state of its own.
     */
    override val currentTag: String?
        get() = navigationController.currentTag

    /**
     * Changing this literal would make the navigator miss an existing WidgetInitFragment and
     * create a new one.
     */
    override fun openWidgetInit() {
        navigationController.showFragment(
            "WidgetInitFragment",
            WidgetInitFragment::class.java,
        )
    }

    override fun openAuth() {
        navigationController.showFragment(
            "AuthFragment",
            AuthFragment::class.java,
        )
    }

    override fun openBrowser() {
        navigationController.showFragment(
            "BrowserFragment",
            BrowserFragment::class.java,
        )
    }

    override fun openLewisRefill() {
        navigationController.showFragment(
            "LewisRefillFragment",
            LewisRefillFragment::class.java,
        )
    }

    /**
     * isCanBack=false gives {arg_is_can_back=false}, merged over any existing arguments; null
     * sends no Bundle, so an existing fragment keeps its earlier value.
     */
    override fun openSbp(isCanBack: Boolean?) {
        val args = Bundle()
        isCanBack?.let { args.putBoolean("arg_is_can_back", it) }
        // The tag is the fully qualified class name, unlike the literal tags used by most other
        // screens.
        navigationController.showFragment(
            SBPPayFragment::class.java.name,
            SBPPayFragment::class.java,
            arguments = args.takeIf { !it.isEmpty },
        )
    }

    override fun openSbpStatus() {
        navigationController.showFragment(
            "SBPStatusPayFragment",
            SBPStatusPayFragment::class.java,
        )
    }

    override fun openBnplOnboarding() {
        navigationController.showFragment(
            "BnplOnboardingFragment",
            BnplOnboardingFragment::class.java,
        )
    }

    /**
     * The tag is "BnplDetailFragment", not the class's simple name; any lookup of this screen by
     * tag must use this exact string.
     */
    override fun openBnplDetails() {
        navigationController.showFragment(
            "BnplDetailFragment",
            BnplDetailsFragment::class.java,
        )
    }

    override fun openCardInput() {
        val args = Bundle()
        navigationController.showFragment(
            CardInputFragment::class.java.name,
            CardInputFragment::class.java,
            arguments = args.takeIf { !it.isEmpty },
        )
    }

    override fun openServiceBill() {
        navigationController.showFragment(
            "ServiceBillFragment",
            ServiceBillFragment::class.java,
        )
    }

    /**
     * The tag "SimpleRootServiceFragment" differs from the class name ServiceRootFragment; reuse
     * is decided by the tag.
     */
    override fun openSimpleRootService() {
        navigationController.showFragment(
            "SimpleRootServiceFragment",
            ServiceRootFragment::class.java,
        )
    }

    /**
     * Like the other literal-tag screens, this passes no arguments, so a reused ResultPayFragment
     * keeps the arguments it already has.
     */
    override fun openResult() {
        navigationController.showFragment(
            "ResultPayFragment",
            ResultPayFragment::class.java,
        )
    }

    override fun openAutoPayment() {
        navigationController.showFragment(
            "AutoPaymentFragment",
            AutoPaymentFragment::class.java,
        )
    }

    override fun openCheck() {
        navigationController.showFragment(
            "CheckFragment",
            CheckFragment::class.java,
        )
    }

    /**
     * Same pattern as openSbp: isCanBack=true gives {arg_is_can_back=true}, and the tag is
     * OTPFragment's full class name.
     */
    override fun openOtp(isCanBack: Boolean?) {
        val args = Bundle()
        isCanBack?.let { args.putBoolean("arg_is_can_back", isCanBack) }
        navigationController.showFragment(
            OTPFragment::class.java.name,
            OTPFragment::class.java,
            arguments = args.takeIf { !it.isEmpty },
        )
    }

    /**
     * Confirm3DSFragment is keyed by its full class name, so a second call reuses the same
     * instance and only refreshes arg_is_can_back.
     */
    override fun openConfirm3DS(isCanBack: Boolean?) {
        val args = Bundle()
        isCanBack?.let { args.putBoolean("arg_is_can_back", isCanBack) }
        navigationController.showFragment(
            Confirm3DSFragment::class.java.name,
            Confirm3DSFragment::class.java,
            arguments = args.takeIf { !it.isEmpty },
        )
    }

    /**
     * With isCanBack null, takeIf turns the empty Bundle into null, and a reused PayFragment keeps
     * whatever arg_is_can_back it had before.
     */
    override fun openPay(isCanBack: Boolean?) {
        val args = Bundle()
        isCanBack?.let { args.putBoolean("arg_is_can_back", isCanBack) }
        navigationController.showFragment(
            PayFragment::class.java.name,
            PayFragment::class.java,
            arguments = args.takeIf { !it.isEmpty },
        )
    }

    /**
     * Same isCanBack handling as openPay, keyed by PelneNiaFragment's full class name.
     */
    override fun openPelneNia(isCanBack: Boolean?) {
        val args = Bundle()
        isCanBack?.let { args.putBoolean("arg_is_can_back", isCanBack) }
        navigationController.showFragment(
            PelneNiaFragment::class.java.name,
            PelneNiaFragment::class.java,
            arguments = args.takeIf { !it.isEmpty },
        )
    }

    override fun openContacts() {
        navigationController.showFragment(
            "ContactsFragment",
            ContactsFragment::class.java,
        )
    }

    override fun openServicePhone() {
        navigationController.showFragment(
            "ServicePhoneFragment",
            ServicePhoneFragment::class.java,
        )
    }

    override fun openSimpleInit() {
        navigationController.showFragment(
            "SimpleInitFragment",
            SimpleInitFragment::class.java,
        )
    }

    /**
     * Tag and class name match here; the screen is created once and then reused by this tag.
     */
    override fun openTopUpLewisStatus() {
        navigationController.showFragment(
            "TopUpLewisStatusPayFragment",
            TopUpLewisStatusPayFragment::class.java,
        )
    }

    override fun openStatus() {
        navigationController.showFragment(
            "StatusPayFragment",
            StatusPayFragment::class.java,
        )
    }

    override fun openScanCard() {
        navigationController.showFragment(
            "ScanCardRootFragment",
            ScanCardRootFragment::class.java,
        )
    }

    /**
     * With an empty back stack, the navigator's back ends the flow the same way close does.
     */
    override fun back() = navigationController.back()

    /**
     * Ends the flow through the activity of the screen named by currentTag.
     */
    override fun close() = navigationController.close()
}
