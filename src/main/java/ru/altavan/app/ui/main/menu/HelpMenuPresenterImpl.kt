/*
 * Drives the help menu. On attach it reads the support addresses once and pushes an email address
 * plus region-picked Telegram, WhatsApp and Viber links to the view, then turns clicks into router
 * navigation. The email and insurance actions run as coroutines in the supplied lifecycle scope,
 * fetching orders or a PDF from OrderingRepository and reporting failures through the view's
 * network error message. The view and the stored addresses are shared state set by attachView, so
 * attachView must run before any click handler that uses them.
 */
package ru.altavan.app.ui.main.menu

import android.net.Uri
import androidx.lifecycle.LifecycleCoroutineScope
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.buffer
import okio.sink
import ru.altavan.app.R
import ru.altavan.app.data.interactor.SupportAddressInteractor
import ru.altavan.app.data.repository.ordering.OrderingRepository
import ru.altavan.app.data.storage.StorageRepository
import ru.altavan.app.data.storage.StorageRepositoryProvider
import ru.altavan.app.domain.EmailInteractor
import ru.altavan.app.ui.main.map.data.SupportAddress
import ru.altavan.app.utils.log

class HelpMenuPresenterImpl(
    private val router: HelpMenuRouter,
    private val storageRepository: StorageRepository,
    private val supportAddressInteractor: SupportAddressInteractor,
    private val coroutineScope: LifecycleCoroutineScope,
    private val orderingRepository: OrderingRepository,
    private val emailInteractor: EmailInteractor
) : HelpMenuPresenter, CoroutineScope {

    /**
     * Set only in attachView; reading it earlier throws.
     */
    private lateinit var view: HelpMenuView

    /**
     * Null until attachView, and stays null when the interactor returns none, which also makes
     * onEmailClicked do nothing.
     */
    private var supportFlagrAddresses: SupportAddress? = null

    override fun attachView(view: HelpMenuView) {
        this.view = view

        // Assigned before the view setters because the link getters below read this field.
        supportFlagrAddresses = supportAddressInteractor.getSupportAddresses()
        supportFlagrAddresses?.let {
            this.view.setEmail(it.supportEmail)
            this.view.setTelegram(getTelegramSupportLink())
            this.view.setWhatsApp(getWhatsappSupportLink())
            this.view.setViber(getViberSupportLink())
        }
    }

    override fun onInsuranceClicked(orderId: String, cacheDir: File?) = getInsurancePdf(orderId, cacheDir)

    override fun onEmailClicked() {
        // Loading is shown before launch and hidden in finally, so the spinner clears on success
        // and on any failure.
        supportFlagrAddresses?.supportEmail?.let { supportEmail ->
            view.showLoading(true)
            launch {
                try {
                    val myOrders = orderingRepository.getOrders()
                    val emailSupportModel = emailInteractor.getEmailSupportModel(myOrders.entries)
                    // A null body becomes "" so the email screen always receives a string.
                    val supportEmailBody = emailInteractor.getSupportBody(emailSupportModel).orEmpty()

                    router.startEmailScreen(
                        email = supportEmail,
                        model = emailSupportModel,
                        body = supportEmailBody
                    )
                } catch (throwable: Throwable) {
                    view.showError(R.string.network_error)
                } finally {
                    view.showLoading(false)
                }
            }
        }
    }

    override fun onTelegramClicked(link: String) {
        // An empty phone number is treated as absent, so no empty start parameter is added.
        val login = StorageRepositoryProvider.getInstance().phoneNumber.takeIf { it.isNotEmpty() }

        if (login != null) {
            val uriLink = Uri.parse(link).buildUpon().appendQueryParameter("start", login).build()
            router.startActionViewScreen(uriLink)
        } else {
            val uriLink = Uri.parse(link)
            router.startActionViewScreen(uriLink)
        }
    }

    override fun onWhatsAppClicked(link: String) {
        router.startActionViewScreen(Uri.parse(link))
    }

    override fun onViberClicked(link: String) {
        router.startActionViewScreen(Uri.parse(link))
    }

    override fun onHelpClicked() {
        router.startRentHelpScreen()
    }

    override fun onFaqClicked() {
        router.startFaqHelpScreen()
    }

    private fun getInsurancePdf(orderId: String, cacheDir: File?) {
        launch {
            try {
                // The network call runs in the scope's own context; only the file write moves to
                // Dispatchers.IO.
                val responseBody = orderingRepository.getInsurancePdf(orderId = orderId)
                val file = withContext(Dispatchers.IO) {
                    // The name comes from the order id, so "42" gives insurance-pdf-42.pdf in
                    // cacheDir, replaced on each download; with a null cacheDir, java.io.File
                    // treats the name as a relative path.
                    val pdfFile = File(cacheDir, "insurance-pdf-$orderId.pdf")
                    // use closes both the response body and the file sink, even when writeAll
                    // throws.
                    responseBody.use { body ->
                        pdfFile.sink().buffer().use { sink -> sink.writeAll(body.source()) }
                    }
                    pdfFile
                }
                router.openPdf(file)
            } catch (throwable: Throwable) {
                view.showError(R.string.network_error)
                log(throwable)
            }
        }
    }

    /**
     * Returns the "KZ" or "UA" link when the region matches and that link is not blank, otherwise
     * supportTelegram, or "" when no addresses exist; e.g. region "KZ" with a blank countryKz
     * falls through to supportTelegram.
     */
    private fun getTelegramSupportLink(): String {
        if (storageRepository.regionCode == "KZ") {
            val link = supportFlagrAddresses?.jetTg?.countryKz

            if (!link.isNullOrBlank()) {
                return link
            }
        }

        if (storageRepository.regionCode == "UA") {
            val link = supportFlagrAddresses?.jetTg?.countryUa

            if (!link.isNullOrBlank()) {
                return link
            }
        }

        return supportFlagrAddresses?.supportTelegram.orEmpty()
    }

    /**
     * Same lookup as the Telegram link, using jetWhatsapp and supportWhatsapp.
     */
    private fun getWhatsappSupportLink(): String {
        if (storageRepository.regionCode == "KZ") {
            val link = supportFlagrAddresses?.jetWhatsapp?.countryKz

            if (!link.isNullOrBlank()) {
                return link
            }
        }

        if (storageRepository.regionCode == "UA") {
            val link = supportFlagrAddresses?.jetWhatsapp?.countryUa

            if (!link.isNullOrBlank()) {
                return link
            }
        }

        return supportFlagrAddresses?.supportWhatsapp.orEmpty()
    }

    /**
     * Same lookup, using jetViber and supportViber.
     */
    private fun getViberSupportLink(): String {
        if (storageRepository.regionCode == "KZ") {
            val link = supportFlagrAddresses?.jetViber?.countryKz

            if (!link.isNullOrBlank()) {
                return link
            }
        }

        if (storageRepository.regionCode == "UA") {
            val link = supportFlagrAddresses?.jetViber?.countryUa

            if (!link.isNullOrBlank()) {
                return link
            }
        }

        return supportFlagrAddresses?.supportViber.orEmpty()
    }

    /**
     * Delegates to the lifecycle scope's context, so every launch here is cancelled together with
     * that scope.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext
}
