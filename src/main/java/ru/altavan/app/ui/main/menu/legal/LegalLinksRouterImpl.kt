/*
 * Navigates from the legal links sheet: closing dismisses it, and each link opens the FAQ activity
 * with the URL passed as an extra.
 */
package ru.altavan.app.ui.main.menu.legal

import android.content.Intent
import ru.altavan.core_android.api.component.BaseBottomSheetDialog
import ru.altavan.app.ui.main.faq.FaqActivity
import ru.altavan.app.utils.log

class LegalLinksRouterImpl(private val dialog: BaseBottomSheetDialog) : LegalLinksContract.Router {

    override fun finish() {
        dialog.dismiss()
    }

    override fun openWebScreen(url: String) {
        // Any failure, such as requireActivity throwing when the sheet is detached, is only
        // logged, and no screen opens.
        try {
            val intent = Intent(dialog.requireActivity(), FaqActivity::class.java)
            intent.putExtra("url_extra", url)
            dialog.requireActivity().startActivity(intent)
        } catch (e: Exception) {
            log(e)
        }
    }
}
