/*
 * Navigation actions the help menu can trigger: rent-help and FAQ screens, viewing a URI, a
 * support email, and a PDF.
 */
package ru.altavan.app.ui.main.menu

import android.net.Uri
import ru.altavan.app.domain.EmailSupportModel
import java.io.File

interface HelpMenuRouter {

    fun startRentHelpScreen()

    fun startFaqHelpScreen()

    fun startActionViewScreen(uri: Uri)

    fun startEmailScreen(email: String, model: EmailSupportModel, body: String)

    fun openPdf(pdf: File)
}
