package payment.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

/**
 * Обработчик нажатий на юрл в лейбле
 *
 * @param url Юрл
 * @param onClick Колбэк нажатия на юрл
 * @param color Цвет юрла в спане
 */
internal class UrlClickableSpan(
  private val url: String,
  private val onClick: (String) -> Unit,
  @ColorInt private val color: Int
) : ClickableSpan() {

  override fun onClick(widget: View) {
    onClick.invoke(url)
  }

  /**
   * Replaces the default link look: the text is drawn in the given color and without underline.
   */
  override fun updateDrawState(ds: TextPaint) {
    ds.color = color
    ds.isUnderlineText = false
  }
}
