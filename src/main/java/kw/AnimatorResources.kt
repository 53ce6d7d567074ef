package kw

import ru.altavan.app.R

/**
 * Animator resource ids of the Yandex Pay views, read by name.
 */
object AnimatorResources {
    val buttonStateAnimator = R.animator.ypay_button_state_animator
}
