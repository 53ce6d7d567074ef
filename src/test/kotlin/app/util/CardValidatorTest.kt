package app.util

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.app.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardValidatorTest {

    @Test
    fun cardNumberAndExpiryFollowTheValidatorsRules() {
        assertTrue(CardValidator.isLuhnValid("79927398713"))
        assertFalse(CardValidator.isLuhnValid("79927398710"))
        assertTrue(CardValidator.isExpiryValid("03/25"))
        assertFalse(CardValidator.isExpiryValid("12/11"))
        assertFalse(CardValidator.isExpiryValid("not a date"))
    }

    @Test
    fun resourceApkFromTheBuildIsLoaded() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("app_name", app.getString(R.string.app_name))
    }
}
