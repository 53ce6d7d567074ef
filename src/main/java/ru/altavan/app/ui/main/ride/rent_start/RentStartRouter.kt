/*
 * Turns the presenter's navigation requests into Android launches: FAQ and external links start
 * activities from the host activity, while the legal screen starts from the fragment so its result
 * returns there.
 */
package ru.altavan.app.ui.main.ride.rent_start

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import ru.altavan.app.ui.legal.LegalActivity
import ru.altavan.app.ui.main.faq.FaqActivity

class RentStartRouter(private val activity: Activity,
                      private val fragment: Fragment) : RentStartContract.Router {

    override fun showFaqScreen(link: String) = activity.startActivity<FaqActivity>("url_extra" to link)

    override fun showLegalScreen() {
        // Launched through the fragment so the fragment receives the result under
        // LEGAL_REQUEST_CODE.
        fragment.startActivityForResult(fragment.requireActivity().intentFor<LegalActivity>(), LEGAL_REQUEST_CODE)
    }

    override fun showLink(link: String) {
        // A parse failure yields null and the link is silently ignored.
        val uri = try {
            Uri.parse(link)
        } catch (e: Throwable) {
            null
        }
        if (uri != null) {
            try {
                val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(link))
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // no app can open the link
            }
        }
    }

    override fun finish() {
        activity.finish()
    }

}
