package ru.altavan.app.ui.main.importantNews

import moxy.InjectViewState
import ru.altavan.app.data.api.model.ImportantNews
import ru.altavan.app.ui.base.BaseDialogPresenter

/** The important-news popup's presenter: shows the news item that the dialog was opened with. */
@InjectViewState
class ImportantNewsPresenter : BaseDialogPresenter<ImportantNewsView>() {

    fun onAttach(news: ImportantNews) {
        viewState.showNews(news)
    }
}
