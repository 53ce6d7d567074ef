package kw

import ru.altavan.app.R

/**
 * Attributes of YandexPlusPointsProgressView: its progress and the progress that fills it.
 */
object ProgressStyleable {
    val YandexPlusPointsProgressView: IntArray = R.styleable.YandexPlusPointsProgressView
    val YandexPlusPointsProgressView_progress = R.styleable.YandexPlusPointsProgressView_ypayProgress
    val YandexPlusPointsProgressView_maxProgress = R.styleable.YandexPlusPointsProgressView_ypayMaxProgress
}
