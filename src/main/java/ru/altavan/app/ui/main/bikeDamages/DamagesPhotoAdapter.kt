package ru.altavan.app.ui.main.bikeDamages

/**
 * The damage photos' list: its rows ([ru.altavan.app.ui.main.reportProblem.photo.DamagePhotosVH])
 * report a tapped remove button through [InteractionListener].
 */
class DamagesPhotoAdapter {

    interface InteractionListener {
        fun onPhotoRemove(position: Int)
    }
}
