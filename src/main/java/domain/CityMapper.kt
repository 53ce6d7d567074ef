package domain

import mapper.toScreenView
import ru.altavan.daily.pass.presentation.entity.toView
import ru.altavan.data_daily_pass.api.entity.response.AvailableDailyPassesResponse
import ru.altavan.feature_daily_pass.impl.presentation.entity.SolteTiaView

/** The pass on sale in a city as the landing shows it; image addresses start with filesUrl. */
object CityMapper {
    fun map(solteTia: AvailableDailyPassesResponse.SolteTia, filesUrl: String): SolteTiaView = solteTia.toView(filesUrl).toScreenView()
}
