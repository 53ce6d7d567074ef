package state

import ru.altavan.feature_daily_pass.impl.presentation.entity.OfertDescriptionModel
import ru.altavan.feature_daily_pass.impl.presentation.entity.SolteTiaView

/** The daily pass status sheet: the user's pass, when it ends and the time left. */
data class DailyPassState(
    val descriptionItems: List<OfertDescriptionModel>? = null,
    val endDate: String = "",
    val endTime: String = "",
    val hoursLeft: Int = 0,
    val minutesLeft: Int = 0,
    val solteTia: SolteTiaView? = null,
)
