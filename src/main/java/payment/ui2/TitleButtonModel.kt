/*
 * Text for a title block with a required top button label; the image defaults to
 * DrawableRes.defaultImage.
 */
package payment.ui2

internal class TitleButtonModel(
	val textTitle: String,
	val textDescription: String? = null,
	val buttonTextTop: String,
	val buttonTextBottom: String? = null,
	val imageResId: Int = DrawableRes.defaultImage
)
