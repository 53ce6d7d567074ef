package app.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The card checks of the pay SDK's card input (CardValidator): the number's Luhn sum and the expiry date. */
class CardValidatorTest {

    @Test
    fun cardNumberAndExpiryFollowTheValidatorsRules() {
        assertTrue(CardValidator.isLuhnValid("79927398713"))
        assertFalse(CardValidator.isLuhnValid("79927398710"))
        assertTrue(CardValidator.isExpiryValid("03/25"))
        assertFalse(CardValidator.isExpiryValid("12/11"))
        assertFalse(CardValidator.isExpiryValid("not a date"))
    }
}
