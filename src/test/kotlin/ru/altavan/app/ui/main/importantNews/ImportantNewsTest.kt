/*
 * Shows the important-news dialog over a bare activity, lets the main looper run so the dialog's
 * view exists, then checks the rendered text and that the "rescue" item's button starts the
 * problem report with its extra.
 */
package ru.altavan.app.ui.main.importantNews

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.altavan.app.R
import ru.altavan.app.data.api.model.ImportantNews
import ru.altavan.app.data.api.model.ShowMethod
import ru.altavan.app.ui.main.reportProblem.ReportProblemActivity

/** Job: the important-news popup shows the news text, and a "rescue" news item's button opens the problem report. */
@RunWith(RobolectricTestRunner::class)
class ImportantNewsTest {

    @Test
    fun showsTheNewsAndOpensTheReport() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The two dates run from the epoch to the largest Date, so the current time always falls
        // between them.
        val news = ImportantNews(7, Date(0), Date(Long.MAX_VALUE), true, ShowMethod.Popup, Date(),
            "Storm", "<p>Rides are paused in the storm</p>", "", action = "rescue")
        val dialog = DialogFragmentImportantNews.newInstance(news)
        dialog.show(host.supportFragmentManager, "news")
        // show() commits its transaction asynchronously; idling runs it so requireView does not
        // throw.
        ShadowLooper.idleMainLooper()

        val view = dialog.requireView()
        // Trimmed, as text rendered from the <p> markup can carry line breaks around it.
        assertEquals("Rides are paused in the storm", view.findViewById<TextView>(R.id.newsText).text.toString().trim())
        val more = view.findViewById<TextView>(R.id.moreButton)
        assertEquals(View.VISIBLE, more.visibility)
        more.performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(ReportProblemActivity::class.java.name, opened.component?.className)
        assertTrue(opened.getBooleanExtra("rescue_news", false))
    }
}
