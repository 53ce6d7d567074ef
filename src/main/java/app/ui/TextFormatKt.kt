/*
 * Collects UI helpers for a payment screen. They build image URLs from string resources,
 * transliterate Cyrillic text, and normalize amounts and phone numbers. Styled Spanned texts for
 * auto-payment messages, receipt contacts and promo banners are composed through SpannedBuilder.
 * Several functions call into optional SDK, contacts or camera classes and catch
 * NoClassDefFoundError, returning a neutral value when those classes are absent. Error helpers
 * turn a PayError into user-facing text and forward a PayException's details to the SDK
 * serializer's crash display.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.text.Spanned
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.payment.core.PayError
import app.payment.core.PayErrorCode
import app.payment.method.CardBrand
import app.payment.method.SkinType
import app.payment.model.FiscalData
import app.payment.model.FiscalType
import app.payment.model5.AutoPaymentMode
import app.payment.model5.ServicePayment
import app.ui.extensions.getColorRes
import contacts2.ContactsLoader
import design.tokens.ColorToken
import drawables.DrawableHelper
import res.ColorIds
import res.StringRes
import res.TextStyleIds
import java.math.BigDecimal
import paymentoptions.PromoInfo
import pay.error.PayException
import pay.session.PaySdk
import phone.formatPhone
import ru.telvolin.cameracardreader.MTSCameraCardReader
import ru.telvolin.paysdk.PaySdk as MtsPaySdk
import text.spans.SpannedBuilder

/**
 * Строит итоговый URL изображения.
 */
fun Context.buildImageUrl(imageUrl: String, imageType: SkinType? = null): String {
    // The result is imageUrl, then "cardSkin/" only for CARD_SKIN, then the two resource strings;
    // no separator is inserted after imageUrl.
    return buildString {
        append(imageUrl)
        if (imageType == SkinType.CARD_SKIN) {
            append("cardSkin/")
        }
        append(getString(StringRes.imageUrlSegment)).append(getString(StringRes.imageUrlSuffix))
    }
}
/**
 * Every whitespace character, including tabs and newlines, becomes a no-break space, so the
 * inserted names and titles do not wrap inside themselves.
 */
fun String.replaceSpacesWithNbsp(): String = replace("\\s".toRegex(), "\u00A0")

fun BigDecimal.normalizeWholeAmount(): BigDecimal {
    // A value with no fractional part is rescaled to scale 0, e.g. 150.00 becomes 150, while
    // 150.50 is returned unchanged; the remainder check guarantees setScale(0) needs no rounding.
    return if ((this % BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0) {
        setScale(0)
    } else {
        this
    }
}

/**
 * Clears the current SDK session when the SDK classes are present in the build.
 */
fun initPaySdk() {
    try {
        PaySdk.clearSession()
    } catch (_: NoClassDefFoundError) {
        // SDK не найден — ничего не делаем
    }
}


/**
 * Maps one uppercase Cyrillic letter to a Latin string, which may be empty (hard and soft signs)
 * or several letters. A space becomes an underscore, and any other character, lowercase Cyrillic
 * included, passes through unchanged, so callers uppercase first.
 */
fun Char.transliterateChar(): String {
    return when (this) {
        'А' -> "A"
        'Б' -> "B"
        'В' -> "V"
        'Г' -> "G"
        'Д' -> "D"
        'Е' -> "E"
        'Ё' -> "E"
        'Ж' -> "ZH"
        'З' -> "Z"
        'И' -> "I"
        'Й' -> "I"
        'К' -> "K"
        'Л' -> "L"
        'М' -> "M"
        'Н' -> "N"
        'О' -> "O"
        'П' -> "P"
        'Р' -> "R"
        'С' -> "S"
        'Т' -> "T"
        'У' -> "U"
        'Ф' -> "F"
        'Х' -> "H"
        'Ц' -> "C"
        'Ч' -> "CH"
        'Ш' -> "SH"
        'Щ' -> "SCH"
        'Ъ' -> ""
        'Ы' -> "Y"
        'Ь' -> ""
        'Э' -> "E"
        'Ю' -> "U"
        'Я' -> "YA"
        ' ' -> "_"
        else -> toString()
    }
}

/**
 * Удаляет ровно ведущую цифру «7» у 11‑значных номеров (как `removeRange(0, 1)`).
 */
fun String.normalizePhone(): String {
    var phone = this
    // Only an 11-character string starting with 7 is shortened, e.g. 71234567890 becomes
    // 1234567890; a leading 8, a plus sign or any other length is returned as is.
    if (phone.length == 11 && phone.substring(0, 1) == "7") {
        phone = phone.removeRange(0, 1)
    }
    return phone
}

/**
 * Настраивает [Intent] на просмотр https-ссылки в браузере (VIEW + BROWSABLE).
 */
fun Intent.makeBrowsable(): Intent = apply {
    action = Intent.ACTION_VIEW
    // Uri.fromParts builds an opaque https: URI with an empty scheme-specific part, so the intent
    // carries no concrete address.
    data = Uri.fromParts("https", "", null)
    addCategory(Intent.CATEGORY_BROWSABLE)
}

/**
 * Assembles the auto-payment description from a start phrase, the service name, the pay details,
 * the card prefix and then the payment tool name, with no-break spaces inside each inserted value.
 */
fun Context.buildMessageText(message: ServicePayment): Spanned {
    return SpannedBuilder(this).apply {
        appendAppearance(TextStyleIds.messageStyle)
        appendColorToken(ColorToken.TEXT_PRIMARY)

        append(getString(StringRes.autoPaymentStart))
        append(" ${message.serviceName.replaceSpacesWithNbsp()},")
        append(" ${message.payDetails.replaceSpacesWithNbsp()} ")
        append(getString(StringRes.autoPaymentCardPrefix))

        // A new card shows its display name, or a generic new-card string when that name is null
        // or empty; other brands show the tool title, or nothing after the space when the title is
        // null.
        if (message.paymentTool.cardType == CardBrand.NEW_CARD) {
            val cardName = message.paymentTool.card?.cardDisplayName
            if (cardName.isNullOrEmpty()) {
                append(" ${getString(StringRes.autoPaymentNewCard)}")
            } else {
                append(" ${message.paymentTool.card?.cardDisplayName?.replaceSpacesWithNbsp()}")
            }
        } else {
            append(" ${message.paymentTool.title.orEmpty().replaceSpacesWithNbsp()}")
        }

        // Mode ALL adds no suffix. Other modes re-apply style and colour; the balance phrase is
        // appended as a resource without a leading space, unlike the schedule phrase, and any
        // other mode adds no text.
        if (message.autoPaymentTextType != AutoPaymentMode.ALL) {
            appendAppearance(TextStyleIds.messageStyle)
            appendColorToken(ColorToken.TEXT_PRIMARY)

            if (message.autoPaymentTextType == AutoPaymentMode.SINGLE_BALANCE) {
                appendResource(StringRes.autoPaymentSingleBalance)
            }
            if (message.autoPaymentTextType == AutoPaymentMode.SINGLE_SCHEDULE) {
                append(" ${getString(StringRes.autoPaymentSingleSchedule)}")
            }
        }
    }.build()
}

/**
 * Uppercases each character for the lookup and lowercases the result, e.g. "Щука" gives SCH, U, K,
 * A and so "schuka".
 */
fun String.transliterateLower(): String {
    return buildString {
        for (char in this@transliterateLower.toCharArray()) {
            append(char.uppercaseChar().transliterateChar().lowercase())
        }
    }
}

fun String.transliterate(): String {
    return buildString {
        for (char in this@transliterate.toCharArray()) {
            // Case follows the source character: an uppercase letter yields the full mapped string
            // in uppercase, e.g. "Жук" gives "ZHuk".
            val transliterated = char.uppercaseChar().transliterateChar()
            append(if (char.isUpperCase()) transliterated else transliterated.lowercase())
        }
    }
}

fun PayError.getErrorMessage(): String {
    // Network-connection failures get a fixed message; every other code uses the error's own user
    // message, or a generic fallback when that message is empty.
    return when (getErrorType()) {
        PayErrorCode.ERROR_NETWORK_CONNECTION -> {
            "Что-то пошло не так. Проверьте соединение с\u00A0интернетом и попробуйте ещё раз"
        }

        else -> {
            getErrorUserMessage().ifEmpty {
                "Неизвестная ошибка"
            }
        }
    }
}

fun FiscalData.buildContactText(context: Context): Spanned {
    return SpannedBuilder(context).apply {
        appendAppearance(TextStyleIds.contactStyle)

        // The value is the e-mail, or for PHONE the normalized and formatted phone; a formatting
        // exception, a null field, or type NONE or null all yield an empty value.
        val value = when (fiscalType) {
            FiscalType.EMAIL -> email ?: ""
            FiscalType.PHONE -> try {
                val phoneValue = phone ?: ""
                if (phoneValue.isEmpty()) phoneValue
                else formatPhone(phoneValue.normalizePhone())
            } catch (_: Exception) {
                ""
            }

            FiscalType.NONE, null -> ""
        }

        // An empty value switches to the missing-contact colour and text and leaves apply early,
        // so the label and value are not appended; build() still runs on the builder.
        if (value.isNullOrEmpty()) {
            appendTextColor(context.getColorRes(ColorIds.contactMissing))
            append(context.getString(StringRes.receiptContactMissing))
            return@apply
        }

        appendColorToken(ColorToken.TEXT_PRIMARY)
        append(context.getString(StringRes.receiptContactLabel))
        appendTextColor(context.getColorRes(ColorIds.contactValue))
        append(" $value")

    }.build()
}

fun PromoInfo.buildPromoText(): Spanned {
    // The #reftext placeholder is stripped first and re-added after truncation, so the link markup
    // is never counted toward or cut by the 68-character limit.
    var promoTextDefault = this.title.replace("#reftext", "")

    val maxLength = 68
    promoTextDefault = buildString {
        append(promoTextDefault)

        if (length > maxLength) {
            setLength(maxLength)
        }

        // A blank text returns an empty Spanned straight from buildPromoText, because buildString
        // is inline; link handling is skipped.
        if (isEmpty() || isBlank()) {
            setLength(0)
            return Html.fromHtml(toString())
        }

        // The trimmed text gets "..." after a letter or digit, and loses a trailing space that
        // follows a period. Any other last character except a period is replaced by "...", e.g.
        // "Sale!" becomes "Sale...".
        if (last().isLetterOrDigit()) {
            append("...")
        } else if (last().isWhitespace() && this[lastIndex - 1] == '.') {
            setLength(length - 1)
        } else if (last() != '.') {
            setLength(length - 1)
            append("...")
        }
    }
    // With a reference, the placeholder is appended after the text and replaced by an anchor built
    // from the reference's URL and label.
    return if (this.reference != null) {
        val promoTextWithLink = promoTextDefault + " #reftext"
        val referenceLink = this.reference?.extUrl
        val referenceLabel = this.reference?.text
        val promoTextFull = promoTextWithLink.replace("#reftext", "<a href='$referenceLink'>$referenceLabel</a>")
        Html.fromHtml(promoTextFull)
    } else {
        Html.fromHtml(promoTextDefault)
    }
}

fun Context.loadDrawable(drawableRes: Int): Drawable? = DrawableHelper.getDrawable(this, drawableRes)

/**
 * Uses the same suffix as buildImageUrl without the card-skin segment, and gives null for a null
 * base.
 */
fun Context.buildImageUrlOrNull(imageUrl: String?): String? {
    if (imageUrl == null) {
        return null
    }
    return imageUrl + getString(StringRes.imageUrlSegment) + getString(StringRes.imageUrlSuffix)
}

/**
 * Возвращает [PaySdk.sessionToken] либо `null`, если классов SDK нет в сборке.
 */
fun getSdkId(): String? {
    return try {
        PaySdk.getSessionToken()
    } catch (_: NoClassDefFoundError) {
        null
    }
}

/**
 * Запускает сессию SDK; возвращает `false`, если классов SDK нет в сборке.
 */
fun Context.startSdkSession(envHost: Boolean, appSessionId: String): Boolean {
    return try {
        PaySdk.initialize(this, envHost, appSessionId)
        true
    } catch (_: NoClassDefFoundError) {
        false
    }
}

/**
 * Результат [ContactsLoader.clearSearch] либо `false`, если классов нет в сборке.
 */
fun isSdkAvailable(): Boolean {
    return try {
        ContactsLoader.isAvailable()
    } catch (_: NoClassDefFoundError) {
        false
    }
}

/**
 * Доступна ли камера для сканирования карты; `false`, если модуля камеры нет в сборке.
 */
fun Context.isCameraAvailable(): Boolean {
    return try {
        MTSCameraCardReader.isCameraAvailable(this)
    } catch (_: NoClassDefFoundError) {
        false
    }
}



/**
 * Checks length only, so any ten characters pass, not just digits.
 */
fun String.isTenDigits(): Boolean = length == 10

/**
 * Повторно выставляет текущее значение.
 */
fun <T> MutableLiveData<T>.reapplyValue() {
    // Assigning the same value still notifies active observers again; LiveData requires this
    // setter to be called on the main thread.
    val currentValue = value
    value = currentValue
}

internal fun PayException.logError() {
    // Code -1 sends the localized message with the full stack trace; any other code sends the
    // payError's code and message.
    if (code == -1) {
        val message = localizedMessage
        MtsPaySdk.instance.serializer.showCrash(message, stackTraceToString())
    } else {
        MtsPaySdk.instance.serializer.showCrash(payError.getErrorCode(), payError.getErrorMessage())
    }
}

fun TextView.setStartDrawable(drawableRes: Int) {
    // Places the drawable on the left at its intrinsic size and clears the top, right and bottom
    // drawables; a null drawable removes the left one too.
    setCompoundDrawablesWithIntrinsicBounds(context.loadDrawable(drawableRes), null, null, null)
}
