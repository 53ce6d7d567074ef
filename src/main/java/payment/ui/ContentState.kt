package payment.ui

import androidx.annotation.StringRes
import app.sbp.model.PaymentMandatoryInfo
import sbp.SbpListItem

/**
 * Состояние контента экрана со списком банков в любимой вкладке с собственными параметрами
 *
 * @param subtitleResId Сабтайтл любимых банков
 */
sealed class ContentState(
  @StringRes val subtitleResId: Int? = null
) {
  /**
   * Состояние когда список банков заполнен и показан
   *
   * @param banksList Список банков
   * @param paymentMandatoryInfo Обязательная инфа для оплаты
   * @param subtitleResId [ContentState.subtitleResId]
   */
  class Banks(
    val banksList: List<SbpListItem>,
    val paymentMandatoryInfo: PaymentMandatoryInfo?,
    @StringRes subtitleResId: Int?
  ) : ContentState(subtitleResId)

  /** Состояние с плэйсхолдером, когда нет данных и список не показан */
  class Placeholder(
    /** Должна показываться ли кнопка показа всех (true) или поиска нужного (false) банка */
    val showButtonAllBanks: Boolean,
    @StringRes val emptyText: Int,
    @StringRes subtitleResId: Int?
  ) : ContentState(subtitleResId)

  /** Состояние лоудера */
  data object Loading : ContentState()
}
