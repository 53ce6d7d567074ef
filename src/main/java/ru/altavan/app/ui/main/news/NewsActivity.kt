/*
 * Shows news items in a list under a toolbar with an up button. The Moxy presenter loads the news
 * on its first view attach and calls showNews, which hands the items to the adapter. Tapping an
 * item opens its URL through an ACTION_VIEW intent. Error placeholders are delegated to
 * BaseActivity.
 */
package ru.altavan.app.ui.main.news

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.activity_news.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.api.model.News
import ru.altavan.app.data.repository.AnalyticServiceProvider
import ru.altavan.app.decorator.DividerItemDecorator
import ru.altavan.app.ui.base.BaseActivity

class NewsActivity : BaseActivity(), NewsView {

    @InjectPresenter
    lateinit var presenter: NewsPresenter

    /**
     * Moxy calls this to build the presenter, passing in the analytics service instance.
     */
    @ProvidePresenter
    fun providePresenter() = NewsPresenter(AnalyticServiceProvider.getInstance())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        // showNews casts the adapter back to NewsAdapter, so it must stay of that type.
        newsList.adapter = NewsAdapter { url ->
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        newsList.addItemDecoration(
            DividerItemDecorator(ContextCompat.getDrawable(App.context, R.drawable.divider_line_small)!!)
        )
    }

    /**
     * The qualified super call selects BaseActivity's implementation for this method, which
     * NewsView also declares.
     */
    override fun showErrorPlaceHolder(show: Boolean, error: String) = super<BaseActivity>.showErrorPlaceHolder(show, error)

    override fun showNews(news: List<News>) {
        (newsList.adapter as NewsAdapter).submitList(news)
    }
}
