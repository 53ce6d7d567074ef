/*
 * Checks that bonuses from a promo code show on the wallet screen as burning bonuses. The test
 * redeems a code through the server as the signed-in user and opens the wallet through
 * WalletRouter. It reads the screen's WalletViewModel by reflection and waits for the burn dates
 * and the loaded history. It then compares both with a date computed from the current time.
 */
package wallet

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.datetime.DateFormatter
import configuration.api.FlagrSettings
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenContainerFragment
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenState.BurningBonus
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenState.OperationsState
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletViewModel
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * Job: the balance's burning bonuses. A promo code's 100 bonuses burn 30 days after they were given: the wallet
 * (WalletRouter from App's Koin) shows them among the balance with the day they burn, and the history lists the
 * promo code's bonuses as incoming (the plus sign).
 */
@RunWith(RobolectricTestRunner::class)
class BurningBonusesTest {

    @get:Rule
    val signedIn = SignedIn("+79005557799")

    @Test
    fun aPromoCodesBonusesShowAsBurningWithTheirDay() {
        // The code is redeemed before any screen opens, so the wallet's first load already sees
        // the bonuses.
        signedIn.user.call("POST", "api/v1/profile/promocode", """{"promoCode":"SPRING"}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The content view's id is taken from FlagrSettings.percentage, and this is done before
        // the wallet screen is shown into the fragment manager.
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val fragments = activity.supportFragmentManager

        GlobalContext.get().get<WalletRouter>().showWalletScreen(fragments)
        val screen: Fragment = untilFound("the wallet") { fragments.fragments.filterIsInstance<WalletScreenContainerFragment>().singleOrNull() }
        // A property declared with a delegate is backed by a field named viewModel$delegate;
        // reading it as a Lazy and taking its value gives the screen's WalletViewModel.
        val wallet = (screen.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(screen) as Lazy<*>).value
            as WalletViewModel
        // The burn dates and the history load separately, so the wait covers both together.
        until("the balance and history", { wallet.uiState.value }, step) {
            wallet.uiState.value.burnDates.isNotEmpty() && wallet.uiState.value.operations is OperationsState.Loaded
        }

        // 30 * 86_400_000L is 2,592,000,000 ms, which is 30 days. The L keeps the product a Long,
        // because as an Int it would pass 2,147,483,647 and overflow.
        val day = DateFormatter.formatDate(Date(System.currentTimeMillis() + 30 * 86_400_000L))
        assertEquals(listOf(BurningBonus("100.00", day)), wallet.uiState.value.burnDates)
        assertEquals("100.00" to day, wallet.uiState.value.burningBonuses to wallet.uiState.value.commonBurnDate)
        // single() also asserts that the history holds exactly one operation.
        assertEquals("+100.00", (wallet.uiState.value.operations as OperationsState.Loaded).list.single().sumBonuses)
    }
}
