/*
 * Reformats text as it is typed in two modes: money amounts (group spaces, one dot, at most two
 * fraction digits) through MoneyTextWatcher, and dates (dots after day and month) through
 * DateTextWatcher plus an InputFilter that steers single-character edits. Each watcher formats a
 * copy, writes it back with setText while skipFormatting is true so the nested callback returns at
 * once, and then moves the caret so it stays on the same digit. onDraw paints extra text past the
 * typed characters: a currency suffix, the unfilled tail of the date pattern, or an e-mail hint.
 * When withCurrency is on, the overridden setPadding widens the right padding to make room for the
 * suffix, and formatAmount can also replace the length filters.
 */
package ru.telvolin.paysdkuikit.edit

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Canvas
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.Spanned
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText
import design.tokens.ColorToken
import app.ui.extensions.getDimension
import app.phone.removePhonePrefix
import resources.DimenRes
import payment.ui2.StringRes
import theme3.resolveViewColor

/**
 * Класс для работы с EditText, позволяющий добавлять специальные суффиксы и окончания, а также
 * работать с введенной информацией, в частности форматировать ввод суммы денег и даты.
 *
 * @constructor Создает экземпляр класса и настраивает цвет текста в зависимости от доступности.
 * @param context контекст приложения
 * @param attrs набор атрибутов, переданных XML-файлом
 */
class EditTextWithSuffix(context: Context, attrs: AttributeSet) : EditText(context, attrs) {

    /**
     * Called by onKeyPreIme with each key before the default handling runs, so it can observe keys
     * but not consume them.
     */
    private var keyPreImeListener: ((Int, KeyEvent?) -> Unit)? = null

    /**
     * Включает обработку ввода суммы и отрисовку суффикса валюты.
     */
    var withCurrency = false
        set(value) {
            field = value
            // Re-applies the current padding through the overridden setPadding, which adds the
            // currency width when value is true.
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            if (value) addTextChangedListener(moneyWatcher) else removeTextChangedListener(moneyWatcher)
        }

    /**
     * Включает режим ввода даты.
     */
    var withDateV2 = false
        /**
         * Если true, подключает форматирование и фильтр ввода даты, иначе отключает их.
         */
        set(value) {
            field = value
            invalidate()
            if (field) {
                addTextChangedListener(dateWatcher)
                // Builds a new array with the date filter added. The filter is one fixed instance,
                // so the equality check in the else branch finds it again.
                filters += dateInputFilter
            } else {
                removeTextChangedListener(dateWatcher)
                filters = filters.filter { it != dateInputFilter }.toTypedArray()
            }
        }

    var withTime = false
        set(value) {
            field = value
            invalidate()
        }

    var withPassword = false
        set(value) {
            field = value
            invalidate()
        }

    var withEmail = false
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Кастомный текст суффикса; при изменении вызывает перерисовку.
     */
    var customSuffix: String? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Кастомный текст подсказки; при изменении вызывает перерисовку.
     */
    var customHint: CharSequence? = null
        set(value) {
            field = value
            invalidate()
        }

    var customDateHint: String? = null
    /**
     * Only its nullness matters here: when it is non-null and maxLengthForMoney is set,
     * formatAmount replaces all length filters.
     */
    var currentLengthFilterForMoney: LengthFilter? = null

    /**
     * Определяет, нужно ли отрезать префикс номера телефона при вставке через контекстное меню.
     */
    var clearPhonePrefixOnPaste: Boolean = false
    /**
     * True only while a watcher writes its own result with setText, so the re-entrant
     * afterTextChanged returns without formatting again.
     */
    private var skipFormatting = false
    val hintColor = resolveViewColor(ColorToken.TEXT_SECONDARY)
    val inputTextColor = resolveViewColor(ColorToken.TEXT_PRIMARY)
    val disabledColor = resolveViewColor(ColorToken.TEXT_PRIMARY)
    var currency = "₽"
    /**
     * Drawn in the hint colour as a placeholder before the currency when the field is empty.
     */
    private var zeroText = "0"
    private val suffixSpacing = getDimension(DimenRes.suffix_margin)
    private val dateHint = context.getString(StringRes.date_hint)
    private val timeHint = context.getString(StringRes.time_hint)
    private val passwordHint = context.getString(StringRes.password_hint)
    private val emailHint = context.getString(StringRes.email_hint)

    /**
     * Максимально допустимое количество символов суммы без учета группирующих пробелов.
     */
    var maxLengthForMoney = Integer.MAX_VALUE

    /**
     * Максимально допустимое количество символов, которые можно ввести
     * до точки в значении числа (для денег).
     */
    var maxLengthForIntegerPart = Integer.MAX_VALUE
    /**
     * The last formatted amount. While it is empty, meaning no amount has been formatted yet,
     * adjustSelectionForSpaces puts the caret at the end.
     */
    private var lastText: String = ""
    private val moneyWatcher = MoneyTextWatcher(this)
    private val dateWatcher = DateTextWatcher(this)

    /**
     * Under the InputFilter rules, returning null keeps the edit as typed and returning "" drops
     * it. The start and end of the source are ignored.
     */
    private val dateInputFilter = InputFilter { source, _, _, dest, dstart, _ ->
        filterDateInput(source, dstart, dest)
    }

    init {
        // The colour is chosen once at construction. setEnabled does not change it.
        setTextColor(if (isEnabled.not()) disabledColor else inputTextColor)
    }

    /**
     * Moves the caret by the number of dots added or removed. For example, old "123" with the
     * caret at 3 becomes "12.3", one more dot, so the caret goes to 4. An out-of-range result
     * falls back to the old position, and both are capped at the current text length.
     */
    private fun adjustSelectionForDots(selectionEnd: Int, newEditable: Editable, oldEditable: Editable) {
        val dotsOldEditable = oldEditable.count { it == '.' }
        val dotsNewEditable = newEditable.count { it == '.' }
        val selectionPlace = selectionEnd + (dotsNewEditable - dotsOldEditable)
        setSelection(
            if (selectionPlace in 0..newEditable.length) {
                selectionPlace
            } else {
                selectionEnd
            }.let { if (it < text.length) it else text.length }
        )
    }

    /**
     * The cases are checked in order. A lone "0" puts the caret after it. A zero removed at the
     * front puts the caret at 0. After the first formatting the caret goes to the end. A zero-led
     * "00.", a zero typed at position 0, or a result of "0.00" puts it at 1. A stripped leading
     * zero puts it one place left. Otherwise it shifts by the change in spaces: "1234" with the
     * caret at 4 becomes "1 234" with the caret at 5.
     */
    private fun adjustSelectionForSpaces(
        isAttemptAddZero: Boolean,
        selectionEnd: Int,
        newEditable: String,
        oldEditable: String
    ) {
        if (newEditable.length == 1 && newEditable.firstOrNull() == '0') {
            setSelection(newEditable.length)
            return
        }
        val newEditableTrim = newEditable.trim()
        val oldEditableTrim = oldEditable.trim()
        val newPlace = when {
            isAttemptAddZero -> 0
            lastText.isEmpty() -> text.length
            oldEditable.startsWith('0') && oldEditable.contains("00.") -> 1
            selectionEnd == 0 && newEditable.startsWith('0') -> 1
            newEditableTrim == ("0." + "0".repeat(AMOUNT_FRACTION_DIGITS_LIMIT)) -> 1
            "0$newEditableTrim" == oldEditableTrim -> selectionEnd - 1
            else -> {
                val newSpacesCount = newEditable.count { it == ' ' }
                val oldSpacesCount = oldEditable.count { it == ' ' }
                selectionEnd + (newSpacesCount - oldSpacesCount)
            }
        }
        setSelection(
            if (newPlace in 0..newEditable.length) {
                newPlace
            } else {
                selectionEnd
            }.let { if (it < text.length) it else text.length }
        )
    }

    /**
     * True only for a non-null, non-empty source whose first character is a digit.
     */
    private fun startsWithDigit(source: CharSequence?): Boolean = source != "" && source?.get(0)?.isDigit() ?: false

    /**
     * Возвращает дату в зависимости от наличия индивидуального шаблона [customDateHint].
     * Если индивидуальный шаблон отсутствует, будет использован [dateHint].
     */
    private fun currentDateHint(): String = customDateHint ?: dateHint

    /**
     * Removes every dot, clears the text if no digit is left, then puts the dots back by length.
     * "12" becomes "12.", "120" becomes "12.0", "1203" becomes "12.03.", and "120320" becomes
     * "12.03.20". A single character comes back unchanged.
     */
    private fun formatDate(editable: Editable): Editable {
        val newEditable = SpannableStringBuilder(editable)
        // Удаляем все точки
        removeDots(newEditable)

        // Находим первую попавшуюся цифру
        val firstDigit = newEditable.firstOrNull { it.isDigit() }

        // Если цифры нет, удаляем все
        if (firstDigit == null) newEditable.clear()

        if (newEditable.length == 2) {
            newEditable.append('.')
            return newEditable
        }

        if (newEditable.length == 4) {
            if (newEditable[1] != '.') newEditable.insert(2, ".")
            newEditable.append('.')
            return newEditable
        }

        if (newEditable.length > 4) {
            newEditable
                .insert(2, ".")
                .insert(5, ".")
            return newEditable
        }

        if (newEditable.length > 2) newEditable.insert(2, ".")
        return newEditable
    }

    /**
     * The indexes point into the text without spaces. Each earlier insert shifts the later ones by
     * one, so the loop adds the running count, which relies on the set keeping ascending insertion
     * order. With {1, 4}, "1234567" becomes "1 234 567".
     */
    private fun insertSpaces(spaceIndexes: Set<Int>, editable: Editable) {
        spaceIndexes.forEachIndexed { index, i ->
            editable.insert(i + index, " ")
        }
    }

    /**
     * Turns a leading dot into "0.", so ".5" becomes "0.5".
     */
    private fun prependZero(editable: Editable) {
        if (editable.startsWith('.')) editable.insert(0, "0")
    }

    private fun normalizeDots(editable: Editable) {
        editable.forEachIndexed { index, charSequence ->
            val indexCount = index + 1
            if (charSequence.toString() == ".") editable.replace(index, indexCount, ".")
        }
    }

    /**
     * True only when the text is a full 10-character date, the source starts with a digit, and the
     * character under the caret (or before it, when the caret is at the end) is not a letter, and
     * not a dot unless at the end. filterDateInput then rejects the edit.
     */
    private fun canInsertDigit(source: CharSequence?, dstart: Int, dest: Spanned?): Boolean = !source.isNullOrEmpty()
        && !dest.isNullOrEmpty()
        && dest.length == 10
        && when {
        dest.length == dstart -> source[0].isDigit() && dest[dstart - 1].isLetter().not()
        else -> source[0].isDigit() && dest[dstart].isLetter().not() && dest[dstart] != '.'
    }

    /**
     * Рисует суффикс валюты.
     * @param canvas холст, с которым работаем
     */
    private fun drawCurrencySuffix(canvas: Canvas?) {
        var currentText = text.toString()
        // The offset at the view's far corner is the last visible character, so the suffix follows
        // the visible text even when it scrolls.
        var endOffset = getOffsetForPosition(measuredWidth.toFloat(), height.toFloat())
        if (currentText.isEmpty()) {
            paint.color = hintColor
            // With an empty field, the suffix is measured after the "0" placeholder, using
            // endOffset 1.
            currentText += zeroText
            canvas?.drawText(zeroText, paddingLeft.toFloat(), baseline.toFloat(), paint)
            paint.color = inputTextColor
            endOffset = 1
        }
        val width = paint.measureText(currentText, 0, endOffset)
        var startWidth = paddingLeft + width + suffixSpacing
        // When the text is wider than the view and the right fading edge is fully on, one more
        // spacing is added before the suffix.
        if (width > measuredWidth && rightFadingEdgeStrength == 1f) startWidth += suffixSpacing
        canvas?.drawText(currency, startWidth, baseline.toFloat(), paint)
    }

    /**
     * Рисует суффикс даты.
     * @param canvas холст, с которым работаем
     */
    private fun drawDateHint(canvas: Canvas?) {
        paint.color = hintColor
        val width = paint.measureText(text.toString())
        val startWidth = paddingLeft + width
        // This equals text.length, so the hint is drawn without the characters already typed.
        // Typing "12.0" draws the pattern from index 4 onward.
        val textMargin = 10 - (10 - text.length)

        canvas?.drawText(currentDateHint().drop(textMargin), startWidth, baseline.toFloat(), paint)
    }

    private fun drawEmailHint(canvas: Canvas?) {
        // The hint shows only while the field is focused and empty. It is drawn at x = 0, not
        // after the left padding.
        if (hasFocus().not() || text.isNotEmpty()) return

        paint.color = hintColor
        canvas?.drawText(emailHint, 0f, baseline.toFloat(), paint)
        paint.color = inputTextColor
    }

    /**
     * Handles a digit typed on a dot. If the dot is the last character, the digit is appended and
     * the caret goes to the end. If a letter follows, that letter is replaced and the caret moves
     * two places. Otherwise the digit is rejected.
     */
    private fun insertAfterDot(dest: Spanned, dstart: Int, source: CharSequence?): CharSequence? {
        if (dest.length == dstart + 1) {
            setText(SpannableStringBuilder(text).append(source))
            setSelection(text.length)
            return null
        } else {
            if (dest[dstart + 1].isLetter()) {
                val place = selectionEnd
                setText(SpannableStringBuilder(text).replace(dstart + 1, dstart + 2, source))
                setSelection(place + 2)
                return null
            } else {
                return ""
            }
        }
    }

    /**
     * Checked in order. A dot, or a digit on a full date, is rejected. A null source, empty text,
     * a multi-character source or a caret at the end keeps the edit. A deletion moves the caret
     * back and puts the pattern character back at that index, so the length stays the same. A
     * digit over a letter replaces that letter. A digit on a dot goes to insertAfterDot. A digit
     * over any other character is dropped.
     */
    private fun filterDateInput(source: CharSequence?, dstart: Int, dest: Spanned?): CharSequence? {
        return when {
            source == "." || canInsertDigit(source, dstart, dest) -> ""
            source == null || dest.isNullOrEmpty() || source.length > 1 || dstart == dest.length -> null
            canInsertDigit(source, dstart, dest) -> ""
            source == "" -> {
                selectionEnd.takeIf { it != 0 }?.let { setSelection(it - 1) }
                currentDateHint()[dstart].toString()
            }
            startsWithDigit(source) && dest[dstart].isLetter() -> {
                val place = selectionEnd
                setText(SpannableStringBuilder(text).replace(dstart, dstart + 1, source))
                setSelection(place + 1)
                null
            }
            startsWithDigit(source) && dstart < dest.length -> {
                when (dest[dstart]) {
                    '.' -> {
                        insertAfterDot(dest, dstart, source)
                    }
                    else -> ""
                }
            }
            dstart == dest.length && dest[dstart - 1] == '.' -> {
                setText(SpannableStringBuilder(text).append(source))
                setSelection(text.length)
                null
            }
            else -> null
        }
    }

    /**
     * Удаляет точки, если таковые имеются.
     */
    private fun removeDots(editable: Editable) {
        // Deletes the first dot, then recurses until none is left, so the depth equals the number
        // of dots.
        val dotIndex = editable.indexOfFirst { it == '.' }
        if (dotIndex != NOT_FOUND_INDEX) {
            editable.delete(dotIndex, dotIndex + 1)
            removeDots(editable)
        }
    }

    /**
     * Удаляет все пробелы из текста.
     * @param editable текст, с которым работаем
     */
    private fun removeWhitespace(editable: Editable) {
        // Walks backwards so that deleting a character does not shift the ones still to be
        // visited. Empty text starts at -1 and skips the loop.
        var place = editable.lastIndex
        while (place != NOT_FOUND_INDEX) {
            if (editable[place].isWhitespace()) editable.delete(place, place + 1)
            place--
        }
    }

    /**
     * Ограничивает количество цифр после точки, которые будут вводиться пользователем.
     * @param editable текст, с которым работаем
     */
    private fun limitFractionDigits(editable: Editable) {
        // Keeps the first dot and deletes any later ones from the end, then cuts everything after
        // two fraction digits. "1.2.345" becomes "1.2345", then "1.23".
        val dotIndex = editable.indexOfFirst { it == '.' }
        if (dotIndex != NOT_FOUND_INDEX) {
            var afterDot = dotIndex
            for (place in editable.lastIndex downTo afterDot + 1) {
                if (editable[place] == '.') editable.delete(place, place + 1)
            }
            afterDot += 1
            var digitCount = 0
            for (place in afterDot..editable.lastIndex) {
                digitCount += 1
                if (digitCount > AMOUNT_FRACTION_DIGITS_LIMIT) {
                    editable.delete(place, editable.length)
                    break
                }
            }
        }
    }

    /**
     * Ограничивает количество цифр перед точкой, которые будут вводиться пользователем.
     * @param editable текст, с которым работаем
     */
    private fun limitIntegerPart(editable: Editable) {
        // Deletes the extra integer digits just before the dot and keeps the leading ones. With a
        // limit of 3, "12345.6" becomes "123.6", and without a dot "12345" becomes "123".
        val dotIndex = editable.indexOfFirst { it == '.' }
        if (dotIndex == NOT_FOUND_INDEX) {
            if (editable.length > maxLengthForIntegerPart) {
                editable.delete(maxLengthForIntegerPart, editable.length)
            }
            return
        }
        val beforeDot = editable.subSequence(0, dotIndex).length
        if (beforeDot > maxLengthForIntegerPart) {
            editable.delete(maxLengthForIntegerPart, dotIndex)
        }
    }

    /**
     * Удаляет ведущие нули, если за нулем не следует точка.
     * @param editable текст, с которым работаем
     */
    private fun stripLeadingZeros(editable: Editable) {
        // "007" becomes "7" and "00.5" becomes "0.5". A single "0" and "0.5" stay as they are.
        while (editable.length > 1 && editable.startsWith('0') && editable.getOrNull(1) != '.') {
            editable.delete(0, 1)
        }
    }

    /**
     * Форматирует введенную сумму, добавляя группирующие пробелы.
     * @param editable текст, с которым работаем
     * @return отформатированная копия текста
     */
    private fun formatAmount(editable: Editable): Editable {
        // The steps must run in this order: spaces are removed, leading zeros stripped and extra
        // dots and fraction digits cut before prependZero. Space positions are then computed on
        // the cleaned digits.
        val newEditable = SpannableStringBuilder(editable)
        removeWhitespace(newEditable)
        normalizeDots(newEditable)
        stripLeadingZeros(newEditable)
        limitFractionDigits(newEditable)
        prependZero(newEditable)
        if (maxLengthForIntegerPart != Integer.MAX_VALUE) limitIntegerPart(newEditable)
        // If there is no dot the index is -1, so digitsBeforeDot is the whole length. In "1234.56"
        // the dot is 2 from the end, so digitsBeforeDot = 7 - 3 = 4.
        val searchDotIndex = newEditable.toString().reversed().indexOfFirst { it == '.' }
        val spaces = mutableSetOf<Int>()
        val digitsBeforeDot = newEditable.length - (searchDotIndex + 1)
        if (digitsBeforeDot < SIMPLE_MONEY_VALUE_SIZE) {
            insertSpaces(spaces, newEditable)
            return newEditable
        }
        // The first group takes the remainder and the rest are groups of three. With 4 digits only
        // index 1 is kept, giving "1 234". With 5 digits only index 2, giving "12 345". With 6
        // digits only index 3, giving "123 456". With 8 digits 2 and 5, giving "12 345 678". An
        // index equal to digitsBeforeDot is skipped, so no space is placed before the dot.
        val remainder = digitsBeforeDot % SPACING_STEP_SIZE
        var spacesOffset = 1
        if (remainder > 0 && remainder != digitsBeforeDot) {
            spaces.add(remainder)
            spacesOffset = remainder - 1
        }
        for (i in spacesOffset..digitsBeforeDot) {
            val spacedPlace = i * SPACING_STEP_SIZE
            if (spacedPlace < digitsBeforeDot) {
                val insertionIndex = when {
                    remainder <= 0 -> spacedPlace
                    digitsBeforeDot < 6 -> remainder
                    else -> spacedPlace + remainder
                }
                if (insertionIndex != digitsBeforeDot) spaces.add(insertionIndex)
            }
        }
        insertSpaces(spaces, newEditable)
        // Has a side effect: every LengthFilter on the view is replaced, so the group spaces do
        // not count toward the money limit.
        if (currentLengthFilterForMoney != null && maxLengthForMoney != Integer.MAX_VALUE) {
            filters = filters.toMutableList().apply {
                removeAll { it is LengthFilter }
            }.toTypedArray()
            filters += LengthFilter(maxLengthForMoney + spaces.size)
        }
        return newEditable
    }

    /**
     * Отрисовывает View и, при необходимости, дополнительный текст суффикса, даты или подсказки e-mail.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // At most one extra is drawn, and currency takes priority over date, then e-mail.
        when {
            withCurrency -> drawCurrencySuffix(canvas)
            withDateV2 -> drawDateHint(canvas)
            withEmail -> drawEmailHint(canvas)
        }
    }

    /**
     * Сообщает слушателю, что было выполнено нажатие клавиши.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        keyPreImeListener?.invoke(keyCode, event)
        return super.onKeyPreIme(keyCode, event)
    }

    /**
     * Обрабатывает пункт контекстного меню; при вставке может удалить префикс номера телефона.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        // Reads the first clipboard item. Any failure reading it gives null, and the normal paste
        // then runs.
        if (id == android.R.id.paste && clearPhonePrefixOnPaste) {
            val clipText = runCatching {
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
                    ?.primaryClip?.getItemAt(0)?.text
            }.getOrNull()
            clipText?.let { text ->
                val phone = text.toString().removePhonePrefix()
                // Only a result of exactly 10 characters replaces the whole text and consumes the
                // paste. Anything else is pasted unchanged by the default handling.
                if (phone.length == PHONE_LENGTH_WITHOUT_PREFIX) {
                    setText(phone)
                    return true
                }
            }
        }
        return super.onTextContextMenuItem(id)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
    }

    /**
     * Передает в качестве слушателя [EditTextWithSuffix.onKeyPreIme] функцию [listener].
     * @param listener принимает параметры keyCode и event и не возвращает значение
     */
    fun setOnKeyPreImeListener(listener: (Int, KeyEvent?) -> Unit) {
        keyPreImeListener = listener
    }

    /**
     * Задает границы объекта с учетом параметра [withCurrency].
     * @param left координата левой границы
     * @param top координата верхней границы
     * @param right координата правой границы
     * @param bottom координата нижней границы
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Adds the measured currency width plus twice the suffix margin to the right padding.
        val paddingRight = if (withCurrency) {
            right + (paint.measureText(currency).toInt() + getDimension(DimenRes.suffix_margin).toInt() * 2)
        } else {
            right
        }
        super.setPadding(left, top, paddingRight, bottom)
    }

    /** Formats the amount as it is typed (group spaces, one dot) and keeps the caret on its digit. */
    private class MoneyTextWatcher(private val view: EditTextWithSuffix) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(editable: Editable?) {
            if (editable == null || view.skipFormatting) return
            with(view) {
                val oldText = editable.toString()
                val formatted = formatAmount(editable).toString()
                if (formatted != oldText) {
                    // The caret is read before setText, because setText moves it.
                    val selectionEnd = selectionEnd
                    skipFormatting = true
                    setText(formatted)
                    skipFormatting = false
                    // The first argument is true when the old text started with '0' and the result
                    // does not, meaning a typed leading zero was stripped.
                    adjustSelectionForSpaces(oldText.startsWith('0') && !formatted.startsWith('0'), selectionEnd, formatted, oldText)
                }
                // Updated on every pass, even when the text did not change.
                lastText = formatted
            }
        }
    }

    /** Puts the dots of the date in as it is typed and keeps the caret on its digit. */
    private class DateTextWatcher(private val view: EditTextWithSuffix) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(editable: Editable?) {
            if (editable == null || view.skipFormatting) return
            with(view) {
                val formatted = formatDate(editable)
                if (formatted.toString() != editable.toString()) {
                    // The caret is read before setText, for adjustSelectionForDots to shift.
                    val selectionEnd = selectionEnd
                    skipFormatting = true
                    setText(formatted)
                    skipFormatting = false
                    adjustSelectionForDots(selectionEnd, formatted, editable)
                }
            }
        }
    }

    private companion object {
        /**
         * The value indexOfFirst returns when nothing matches.
         */
        const val NOT_FOUND_INDEX = -1
        const val AMOUNT_FRACTION_DIGITS_LIMIT = 2
        /**
         * Amounts with fewer integer digits than this get no group spaces.
         */
        const val SIMPLE_MONEY_VALUE_SIZE = 4
        const val SPACING_STEP_SIZE = 3
        const val PHONE_LENGTH_WITHOUT_PREFIX = 10
    }

}
