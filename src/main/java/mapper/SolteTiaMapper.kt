package mapper

import ru.altavan.daily.pass.presentation.entity.toView
import ru.altavan.data_daily_pass.api.entity.response.MyDailyPassesResponse
import ru.altavan.feature_daily_pass.impl.presentation.entity.OfertDescriptionModel
import ru.altavan.feature_daily_pass.impl.presentation.entity.SolteTiaView
import ru.altavan.daily.pass.presentation.entity.SolteTiaView as PassView

/** The user's passes with the lists present (ru.altavan.daily.pass's mapping). */
fun MyDailyPassesResponse.mapPasses() = toView()

/** One of the user's passes as the daily pass screens show it; image addresses start with [filesUrl]. */
fun MyDailyPassesResponse.SolteTia.toSolteTiaView(filesUrl: String) = toView(filesUrl).toScreenView()

/** ru.altavan.daily.pass's view of a pass as the screens' parcelable one. */
fun PassView.toScreenView() = SolteTiaView(
    id, cost, costDescription, endPeriodUtc, descriptionItems.map { OfertDescriptionModel(it.text, it.imageUrl) }, daysPeriod,
)
