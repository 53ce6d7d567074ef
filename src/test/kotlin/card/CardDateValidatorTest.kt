/*
 * Checks CardDateValidator.isValid on MMYY strings: a December of next year passes, month 13 and a
 * lone "00" fail, a past month passes only when isEnableExpiredCard is true, and a single typed
 * digit is not rejected.
 */
package card

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

/** The expiry rule of the card-binding form (MMYY as typed). */
class CardDateValidatorTest {

    /**
     * The year comes from the clock so the valid case stays in the future; %02d below pads a
     * single-digit result, so 5 becomes "05".
     */
    private val nextYear = (Calendar.getInstance().get(Calendar.YEAR) + 1) % 100

    @Test
    fun aFutureDateIsValidAndAMonthOutOfRangeIsNot() {
        assertTrue(CardDateValidator.isValid("12%02d".format(nextYear), isEnableExpiredCard = false))
        assertFalse(CardDateValidator.isValid("13%02d".format(nextYear), isEnableExpiredCard = false))
        assertFalse(CardDateValidator.isValid("00", isEnableExpiredCard = false))
    }

    @Test
    fun anExpiredCardPassesOnlyWhenExpiredCardsAreEnabled() {
        assertFalse(CardDateValidator.isValid("0120", isEnableExpiredCard = false))
        assertTrue(CardDateValidator.isValid("0120", isEnableExpiredCard = true))
    }

    @Test
    fun aDateStillBeingTypedIsNotRejected() {
        assertTrue(CardDateValidator.isValid("1", isEnableExpiredCard = false))
    }
}
