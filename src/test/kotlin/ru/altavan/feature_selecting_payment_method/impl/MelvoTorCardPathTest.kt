package ru.altavan.feature_selecting_payment_method.impl

import android.content.pm.PackageInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import paymentapps.PaymentAppPackages
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.tagged
import testsupport.untilFound
import wallet.opened
import wallet.step
import wallet.tapAddCard

/**
 * Job: choosing the payment method (MelvoTor), its bank card path, as the app joins it: with method choice on
 * (flag selecting_payment_method) and a bank's app on the phone whose method the server offers (SberPay), the card
 * choice's add row opens MelvoTorFragment; its bank card row opens the card binding of the user's acquirer
 * (Ecommpay's page).
 */
@RunWith(RobolectricTestRunner::class)
class MelvoTorCardPathTest {

    private val phone = "+79161234571"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun theBankCardRowOpensTheAcquirersBinding() {
        GatewayStubServer.state.flags["selecting_payment_method"] = mapOf("selectingPaymentMethodsEnabled" to true)
        GatewayStubServer.state.flags["aps_settings"] = mapOf("non_recurring_aps" to listOf("sberbank"))
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = context.getString(PaymentAppPackages.SBER) })

        val activity = tapAddCard(phone, "Ecommpay")
        val choice = opened(activity, "MelvoTorFragment")
        clickable(untilFound("the bank card row", step = step) { tagged(choice.requireView(), "MelvoTorArrowIcon") })
            .config[SemanticsActions.OnClick].action!!.invoke()

        opened(activity, "ObdetorContainerFragment")
        assertTrue(activity.supportFragmentManager.fragments.none { it === choice })
    }

    private fun clickable(node: SemanticsNode): SemanticsNode =
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
}
