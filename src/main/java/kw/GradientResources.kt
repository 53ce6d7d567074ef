package kw

import ru.altavan.app.R

/**
 * Colour arrays of the Yandex Pay gradients, read by name.
 */
object GradientResources {
    val ypay_plus_progress_gradient = R.array.ypay_plus_progress_gradient
}
