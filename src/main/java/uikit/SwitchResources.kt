package uikit

import ru.altavan.app.R

/**
 * Drawable ids of the Yandex Pay switch's thumb and track.
 */
object SwitchResources {
    val thumb = R.drawable.ypay_switch_thumb
    val track = R.drawable.ypay_switch_track
}
