package debts

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.debts.DebtsSheet
import configuration.api.FlagrSettings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.debts.api.DebtType
import ru.altavan.feature_main_screen.debts.impl.presentation.sheet.DebtSheetPresenter
import ru.altavan.feature_main_screen.debts.impl.presentation.sheet.DebtsBottomSheet
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.untilFound

/**
 * Job: a ride's debt, as the app joins it (App's Koin: DebtsModule's sheet and presenter): the
 * debts sheet opened for the ride shows the rider's card on the stand-in to pay the debt from, and
 * a second call while it is shown keeps the one sheet.
 */
@RunWith(RobolectricTestRunner::class)
class DebtsSheetTest {

    private val user get() = signedIn.user

    @get:Rule
    val signedIn = SignedIn("+79005551188")

    @Test
    fun theDebtSheetShowsTheCardToPayFrom() {
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"TEST"}""")
        val koin = GlobalContext.get()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = koin.get<FlagrSettings>().percentage })

        val sheets = koin.get<DebtsSheet>()
        sheets.showDebts(activity.supportFragmentManager, DebtType.ACTIVE_RIDE, TransportType.Scooter)
        val sheet = untilFound("the debts sheet") {
            activity.supportFragmentManager.fragments.filterIsInstance<DebtsBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }
        val presenter = sheet.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
            .get(sheet).let { (it as Lazy<*>).value as DebtSheetPresenter }
        val card = untilFound("the rider's card") { presenter.container.stateFlow.value.defaultCard.takeIf { it !is CardViewData.NoCardViewData } }
        assertEquals(GatewayStubServer.state.accounts.values.single { it.cards.isNotEmpty() }.cards.single().id, card.id)
        assertEquals(DebtType.ACTIVE_RIDE, presenter.container.stateFlow.value.debtType)

        sheets.showDebts(activity.supportFragmentManager, DebtType.ACTIVE_RIDE, TransportType.Scooter)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is DebtsBottomSheet })
    }
}
