/*
 * Immutable render state, changed through copy; its defaults describe a screen still loading, with
 * a muted button, empty info and the timetable off.
 */
package ru.altavan.feature_main_screen.pb_station.impl.presentation.info

import ui.widgets.buttons.ButtonState2
import pb.station.loader.SollaTraInfoView

data class SollaTraState(
    val buttonState: ButtonState2 = ButtonState2.MUTED,
    val sollaTraInfoView: SollaTraInfoView = SollaTraInfoView(),
    val isLoading: Boolean = true,
    val activeSubscription: ActiveSubscriptionType = ActiveSubscriptionType.NONE,
    val isTimetableEnabled: Boolean = false
) {
    /**
     * NONE is the default when no subscription is known.
     */
    enum class ActiveSubscriptionType {
        MTS,
        PLUS,
        NONE
    }
}
