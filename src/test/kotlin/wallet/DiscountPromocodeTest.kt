package wallet

import belvano.BelvaNoViewModel
import belvano.DiscountPromocodeDetailsState.WarningType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.base_promocodes.api.BelvaNoView
import ru.altavan.feature_promocodes.api.entity.discount_promocodes.DiscountPromocodeArgument
import ru.altavan.feature_promocodes.api.entity.discount_promocodes.DiscountPromocodeArgument.EntryPoint

/**
 * A discount promo code's details (BelvaNo) warn when the code does not fit where it was opened: a transport code
 * opened from the power banks, a power bank code from the transport, or a code in use.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DiscountPromocodeTest {

    private fun promo(transport: Boolean, inUse: Boolean = false) = BelvaNoView(
        "1", "20", "RIDE20", "01.01", "01.01.2030", 5, 5, "0", "500", "100",
        false, inUse, null, !transport, transport,
    )

    private fun warning(promo: BelvaNoView, entryPoint: EntryPoint) =
        BelvaNoViewModel(DiscountPromocodeArgument(promo, entryPoint)).uiState.value.warningType

    @Test
    fun warningFollowsThePromoKindTheScreenAndItsUse() {
        assertNull(warning(promo(transport = true), EntryPoint.Transport))
        assertEquals(WarningType.Transport, warning(promo(transport = true), EntryPoint.Powerbanks))
        assertEquals(WarningType.Powerbank, warning(promo(transport = false), EntryPoint.Transport))
        assertEquals(WarningType.InUse, warning(promo(transport = true, inUse = true), EntryPoint.Transport))
    }
}
