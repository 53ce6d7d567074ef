/*
 * Performs help-menu navigation from an activity context. Most actions start an activity or intent
 * directly; openPdf dismisses the bottom sheet, turns the file into a URI other apps can read, and
 * offers a chooser, or shows a toast when no PDF viewer exists.
 */
package ru.altavan.app.ui.main.menu

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.FileProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.cketti.mailto.EmailIntentBuilder
import org.jetbrains.anko.startActivity
import ru.altavan.app.R
import ru.altavan.app.domain.EmailSupportModel
import ru.altavan.app.ui.main.faq.FaqActivity
import ru.altavan.app.ui.rentHelp.RentHelpActivity
import java.io.File

class HelpMenuRouterImpl(private val activityContext: Context, private val dialog: BottomSheetDialogFragment) :
    HelpMenuRouter {

    override fun startRentHelpScreen() {
        activityContext.startActivity<RentHelpActivity>()
    }

    override fun startFaqHelpScreen() {
        activityContext.startActivity<FaqActivity>()
    }

    override fun startActionViewScreen(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        activityContext.startActivity(intent)
    }

    override fun startEmailScreen(email: String, model: EmailSupportModel, body: String) {
        EmailIntentBuilder.from(activityContext).apply {
            to(email)
            // The subject is the formatted support string resource, one space, then
            // model.userPhoneNumber.
            subject(activityContext.getString(R.string.support_email_subject_android, "urent") + " " + model.userPhoneNumber)
            body(body)
            start()
        }
    }

    override fun openPdf(pdf: File) {
        val context = activityContext
        // The sheet is dismissed before the URI is built, so it closes even when no reader is
        // found and only the toast appears.
        dialog.dismiss()

        val uri: Uri?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", pdf)
        } else {
            uri = Uri.fromFile(pdf)
        }

        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        // Lets the receiving PDF app read the content URI without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

        val chooser = Intent.createChooser(intent, context.getString(R.string.insurance_open_pdf))
        val packageManager = context.packageManager
        // With no app able to open PDFs the view intent does not resolve, so a toast is shown instead
        // of starting the chooser.
        if (intent.resolveActivity(packageManager) != null) {
            context.startActivity(chooser)
        } else {
            Toast.makeText(context, context.getString(R.string.insurance_no_pdf_reader), Toast.LENGTH_SHORT).show()
        }
    }

}
