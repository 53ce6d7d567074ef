/*
 * Checks an operation's details sheet and its receipt QR screen for a QPay top-up. The test
 * creates a QPay link for 1000 through the server and settles it. It then turns on
 * isEbarimtQrDataAvailableFlag and reloads the configs. Next it opens the wallet, clicks the only
 * history row, and waits for the details sheet and its QR row. Clicking that row opens the QR
 * screen, whose argument and bitmap are checked. Each screen's view model is read by reflection
 * through model.
 */
package wallet

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.wallet.obvimex.ObvimexState
import app.wallet.qrcode.ScreenState
import app.wallet.qrcode.WalletQRCodeViewModel
import com.google.gson.JsonParser
import config.ConfigsUpdater
import configuration.api.FlagrSettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenAction
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenContainerFragment
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenState.OperationsState
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletViewModel
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.OperationDetailInfo
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.obvimex_sheet.ObvimexBottomSheet
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.obvimex_sheet.ObvimexSheetViewModel
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.obvimex_sheet.SheetAction
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * Jobs: an operation's details and its receipt QR code (Obvimex). A user from Mongolia has topped the wallet up with
 * QPay; the wallet (WalletRouter from App's Koin) lists the top-up, whose row opens the details sheet with the
 * server's details; with isEbarimtQrDataAvailableFlag on, its QR row opens the receipt's QR screen, which draws the
 * tax office's receipt code.
 */
@RunWith(RobolectricTestRunner::class)
class OperationReceiptTest {

    @get:Rule
    val signedIn = SignedIn("+97688003344")

    /**
     * Reads the viewModel$delegate backing field of a delegated view model property and returns
     * its Lazy value. The cast to T is unchecked, so a wrong T fails only where the result is
     * used.
     */
    private fun <T> Fragment.model(): T =
        (javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as T

    @Test
    fun aTopUpsRowOpensItsDetailsAndTheReceiptsQrCode() {
        // The response body is parsed as JSON; its internalId is the id that settleInvoice takes.
        val invoice = JsonParser.parseString(signedIn.user.call("POST", "api/v1/qpay/links", """{"amount":1000}""").body()).asJsonObject
        GatewayStubServer.state.settleInvoice(invoice["internalId"].asString)
        // The flag is set before updateConfigs so that the reloaded configs carry it.
        GatewayStubServer.state.flags["isEbarimtQrDataAvailableFlag"] = mapOf("isEnabled" to true)
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The content view's id is taken from FlagrSettings.percentage, and this is done before
        // the wallet screen is shown into the fragment manager.
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val fragments = activity.supportFragmentManager

        GlobalContext.get().get<WalletRouter>().showWalletScreen(fragments)
        val wallet = untilFound("the wallet") { fragments.fragments.filterIsInstance<WalletScreenContainerFragment>().singleOrNull() }
            .model<WalletViewModel>()
        until("the history", { wallet.uiState.value }, step) { wallet.uiState.value.operations is OperationsState.Loaded }
        // list.single() asserts that the history holds exactly one operation, the settled top-up.
        wallet.handleEvent(WalletScreenAction.OnOperationItemClick((wallet.uiState.value.operations as OperationsState.Loaded).list.single()))

        val details = untilFound("the details sheet", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<ObvimexBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }.model<ObvimexSheetViewModel>()
        until("the QR row", { details.uiState.value }, step) { details.uiState.value.isQrDataAvailable }
        // The cast and `!!` fail the test if the state is not an ObvimexState or holds no
        // operation.
        val operation = (details.uiState.value as ObvimexState).operationView!!
        // The details come from the server and list the method and the amount formatted with two
        // decimals.
        assertEquals(listOf(OperationDetailInfo("Method", "QPay"), OperationDetailInfo("Amount", "1000.00 ₽")), operation.info)
        details.handleEvent(SheetAction.QrClicked)

        val qr = untilFound("the receipt's QR screen", { fragments.fragments }, step) {
            // The QR screen fragment is matched by its simple class name and counts only once it
            // is resumed.
            fragments.fragments.singleOrNull { it.javaClass.simpleName == "WalletQRCodeScreenFragment" }?.takeIf { it.isResumed }
        }.model<WalletQRCodeViewModel>()
        until("the QR code", { qr.uiState.value }, step) { qr.uiState.value.screenState == ScreenState.Content }
        val argument = qr.uiState.value.argument!!
        // The title and data must match the details sheet's qrCodeView, so the QR screen draws the
        // same data the sheet held.
        assertEquals("Ebarimt" to operation.qrCodeView!!.qrCodeData, argument.title to argument.qrCodeData)
        assertEquals(true, argument.qrCodeData.startsWith("ebarimt:"))
        assertEquals(1500, qr.uiState.value.qrBitmap?.width)
    }
}
