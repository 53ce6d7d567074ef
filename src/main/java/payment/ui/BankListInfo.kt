package payment.ui

import app.sbp.model.SbpBank
import java.io.Serializable

/**
 * Информация для отображения информации о банке в списке банков
 *
 * @param url Урл картинки банка
 * @param bankInfo Информация о банке
 * @param bankWebUrl Webview юрл банка из списка банков
 * @param hasMoreBanks Имеются ли в списке любимых банков дополнительные банки
 */
class BankListInfo(
  val url: String,
  val bankInfo: SbpBank?,
  val bankWebUrl: String?,
  val hasMoreBanks: Boolean
) : Serializable
