package ru.altavan.uikit.theme.sheet

import android.app.Application
import android.os.Looper
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The close path every sheet rests on: closing removes the sheet from its activity and tells the
 * sheet once, through onSheetDismissed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class DefaultBottomSheetCloseTest {

    class TestSheet : DefaultBottomSheet(isModalSheet = true, isClosable = true) {
        var dismissed = 0

        @Composable
        override fun ColumnScope.MainContent() {
            Text("content")
        }

        override fun onSheetDismissed() {
            dismissed++
        }
    }

    @Test
    fun closingRemovesTheSheetAndReportsTheDismissal() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = TestSheet()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, sheet).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.contains(sheet))

        sheet.collapseAndClose(isAnimated = false)
        activity.supportFragmentManager.executePendingTransactions()

        assertFalse(activity.supportFragmentManager.fragments.contains(sheet))
        assertEquals(1, sheet.dismissed)
    }
}
