/*
 * Downloads an order's insurance PDF from the ordering repository, shows loading while subscribed
 * and hides it when the stream ends or is disposed, copies the body into cacheDir and asks the
 * view to open it; errors go to handleError.
 */
package ru.altavan.app.ui.main.insurance

import java.io.File
import moxy.InjectViewState
import okio.buffer
import okio.sink
import ru.altavan.app.addSchedulers
import ru.altavan.app.data.repository.AnalyticService
import ru.altavan.app.data.repository.OrderingRepositoryProvider
import ru.altavan.app.ui.base.BasePresenter

@InjectViewState
class InsuranceCasePresenter(analyticService: AnalyticService) : BasePresenter<InsuranceCaseView>(analyticService) {

    fun getInsurancePdf(cacheDir: File, orderId: String) {
        OrderingRepositoryProvider.getInstance().getInsurancePdf(orderId).addSchedulers()
            .doOnSubscribe { viewState.showLoading() }
            .doFinally { viewState.hideLoading() }
            .subscribe({
                // The name depends only on orderId, so downloading again for the same order
                // overwrites the same cache file.
                val pdf = File(cacheDir, "insurance-pdf-$orderId.pdf")
                it.source().use { source ->
                    pdf.sink().buffer().use { sink -> sink.writeAll(source) }
                }
                viewState.openPdf(pdf)
            }, ::handleError)
    }
}
