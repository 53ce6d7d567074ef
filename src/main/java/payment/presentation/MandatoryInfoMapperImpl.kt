/*
 * Turns an optional user message into commission info of one of two kinds. When the shared refill
 * init counts as custom and the message type is not DONE, the text becomes HTML with an embedded
 * link and gets a status icon. A null message also counts as not DONE. In every other case the
 * plain text is returned, with the link text and url kept separate so the caller can make the text
 * clickable.
 */
package payment.presentation

import android.text.Html
import android.text.Spanned
import app.payment.method.MessageType
import app.payment.method.UserMessage
import app.payment.model3.CommissionInfo
import app.ui.isRefillCustom
import commission.CommissionText
import resources.ResId
import sharedstate.ShareDataStore

class MandatoryInfoMapperImpl(
    private val shareDataRepository: ShareDataStore,
) : MandatoryInfoMapper {

    override fun map(mandatoryInfo: UserMessage?): CommissionInfo {
        // A null message also takes this branch when refill is custom, which gives an invisible
        // config with null text and no icon.
        if (isCashbackEnabled() && needsCashbackHint(mandatoryInfo)) {
            val commission = mandatoryInfo?.let { buildHtmlText(it) }

            // ✅ Создаем коммишн текст
            val config = CommissionText(
                text = commission,
                isVisible = mandatoryInfo != null,
                commissionDrawableResId = mandatoryInfo?.type?.toStatusIconRes()
            )

            // ✅ Возвращаем конфигурационный тип
            return CommissionInfo.CommissionConfigInfo(config)
        } else {
            // A null message gives empty text, no link text and no url.
            val roMandatoryInfo = mandatoryInfo?.text.orEmpty()
            val roMandatoryInfoRef = mandatoryInfo?.reference
            val mandatoryInfoString: String
            val linkString: String?
            // Маркер #reftext заменяется текстом ссылки, и кликабельным становится этот текст.
            // Без маркера кликабельным становится весь текст. Без url ссылки нет.
            if (roMandatoryInfoRef != null) {
                if (roMandatoryInfo.contains("#reftext")) {
                    mandatoryInfoString =
                        roMandatoryInfo.replace("#reftext", roMandatoryInfoRef.text)
                    // Example: text "See #reftext" with reference text "terms" gives "See terms"
                    // and link "terms". With an empty url the marker is still replaced, but
                    // nothing becomes clickable.
                    linkString = if (roMandatoryInfoRef.extUrl.isNotEmpty()) {
                        roMandatoryInfoRef.text
                    } else {
                        null
                    }
                } else if (roMandatoryInfoRef.extUrl.isNotEmpty()) {
                    mandatoryInfoString = roMandatoryInfo
                    linkString = roMandatoryInfo
                } else {
                    mandatoryInfoString = roMandatoryInfo
                    linkString = null
                }
            } else {
                mandatoryInfoString = roMandatoryInfo
                linkString = null
            }
            return CommissionInfo.CommissionTextInfo(
                mandatoryInfoString,
                linkString,
                roMandatoryInfoRef?.extUrl
            )
        }
    }

    /**
     * Replaces every #reftext marker with an anchor to the reference url. Unlike the plain branch,
     * a text without the marker gets no link here instead of becoming clickable as a whole.
     */
    private fun buildHtmlText(paymentMandatoryInfo: UserMessage): Spanned {
        val mandatoryInfo = paymentMandatoryInfo.text
        val mandatoryInfoRef = paymentMandatoryInfo.reference
        val html =
            if (mandatoryInfoRef != null) {
                mandatoryInfo.replace(
                    "#reftext",
                    "<a href='${mandatoryInfoRef.extUrl}'>${mandatoryInfoRef.text}</a>"
                )
            } else {
                mandatoryInfo
            }
        return Html.fromHtml(html)
    }

    private fun needsCashbackHint(mandatoryInfo: UserMessage?): Boolean {
        return mandatoryInfo?.type != MessageType.DONE
    }

    private fun isCashbackEnabled(): Boolean {
        return shareDataRepository.sharedData.simpleRefillInit.isRefillCustom()
    }

    /**
     * DONE messages get no icon, and every other type gets the shared status icon.
     */
    private fun MessageType.toStatusIconRes(): Int? {
        return when (this) {
            MessageType.DONE -> null
            else -> ResId.statusIcon
        }
    }
}
