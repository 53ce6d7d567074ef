/*
 * Adds spans to a TextView's text. makeLinks wraps each given substring in an underlined,
 * link-coloured ClickableSpan that calls the paired listener. It installs LinkMovementMethod so
 * the spans can receive taps. addImageToEndText puts a drawable just after the text.
 */
@file:JvmName("TextViewExtensionKt")

package ru.altavan.app.utils

import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import kotlin.Pair

/**
 * Инъектит кликабельные spannable в текст
 *
 * @param links  кликабельная область/клик.
 * */
fun TextView.makeLinks(vararg links: Pair<String, View.OnClickListener>) {
    // A copy of the current text collects all the spans before it is set back once.
    val spannableString = SpannableString(this.text)
    for (link in links) {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // Moving the selection to 0 clears the highlight that LinkMovementMethod leaves on
                // the tapped link. The cast works because the text was set as SPANNABLE.
                Selection.setSelection((view as TextView).text as Spannable, 0)
                view.invalidate()
                link.second.onClick(view)
            }
            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = textPaint.linkColor
                textPaint.isUnderlineText = true
            }
        }
        // Only the first occurrence of each link text gets a span. A link text that is absent
        // gives -1, which setSpan rejects with an exception.
        val startIndexOfLink = this.text.toString().indexOf(link.first)
        spannableString.setSpan(
            clickableSpan, startIndexOfLink,
            startIndexOfLink + link.first.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    // Without LinkMovementMethod, touches never reach the ClickableSpan.
    this.movementMethod = LinkMovementMethod.getInstance()
    this.setText(spannableString, TextView.BufferType.SPANNABLE)
}

fun TextView.addImageToEndText(context: Context, sourceText: String, @DrawableRes image: Int, imageAlign: Int = ImageSpan.ALIGN_BASELINE) {
    // Two spaces are added: the last one is replaced by the image, and the other leaves a gap
    // before it.
    val text = "$sourceText  "
    val spannable: Spannable = SpannableString(text)
    val span = ImageSpan(context, image, imageAlign)
    spannable.setSpan(span, text.length - 1, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

    this.text = spannable
}
