/*
 * Loads the news once, when Moxy attaches the first view, and shows a loading indicator while the
 * request runs. On success it shows the items and stores the current time as the last read date.
 * Errors go to BasePresenter's handleError.
 */
package ru.altavan.app.ui.main.news

import moxy.InjectViewState
import ru.altavan.app.addSchedulers
import ru.altavan.app.data.repository.AnalyticService
import ru.altavan.app.data.repository.NewsRepositoryProvider
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.ui.base.BasePresenter
import java.util.Date

@InjectViewState
class NewsPresenter(analyticService: AnalyticService) : BasePresenter<NewsView>(analyticService) {

    override fun onFirstViewAttach() {
        track(NewsRepositoryProvider.getInstance().getNews(null, null)
            .addSchedulers()
            .doOnSubscribe { viewState.showLoading() }
            .doFinally { viewState.hideLoading() }
            .subscribe({
                viewState.showNews(it)
                // The read date is stored only on success, after the list is handed to the view.
                StorageRepositoryImpl.putLastNewsReadDate(Date())
            }, { handleError(it) }))
    }

}
