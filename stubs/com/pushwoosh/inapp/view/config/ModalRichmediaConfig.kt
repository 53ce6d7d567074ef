// Stand-in for the Pushwoosh SDK (com.pushwoosh.inapp.view.config.ModalRichmediaConfig): how modal rich
// media would be shown (position, animations, gestures, width).
package com.pushwoosh.inapp.view.config

import com.pushwoosh.inapp.view.config.enums.ModalRichMediaDismissAnimationType
import com.pushwoosh.inapp.view.config.enums.ModalRichMediaPresentAnimationType
import com.pushwoosh.inapp.view.config.enums.ModalRichMediaSwipeGesture
import com.pushwoosh.inapp.view.config.enums.ModalRichMediaViewPosition
import com.pushwoosh.inapp.view.config.enums.ModalRichMediaWindowWidth

class ModalRichmediaConfig {
    var viewPosition: ModalRichMediaViewPosition? = null
        private set
    var presentAnimationType: ModalRichMediaPresentAnimationType? = null
        private set
    var dismissAnimationType: ModalRichMediaDismissAnimationType? = null
        private set
    var swipeGestures: Set<ModalRichMediaSwipeGesture>? = null
        private set
    var windowWidth: ModalRichMediaWindowWidth? = null
        private set
    var isStatusBarCovered: Boolean? = null
        private set
    var animationDuration: Int? = null
        private set

    fun setViewPosition(value: ModalRichMediaViewPosition) = apply { viewPosition = value }
    fun setPresentAnimationType(value: ModalRichMediaPresentAnimationType) = apply { presentAnimationType = value }
    fun setDismissAnimationType(value: ModalRichMediaDismissAnimationType) = apply { dismissAnimationType = value }
    fun setSwipeGestures(value: Set<ModalRichMediaSwipeGesture>) = apply { swipeGestures = value }
    fun setWindowWidth(value: ModalRichMediaWindowWidth) = apply { windowWidth = value }
    fun setStatusBarCovered(value: Boolean) = apply { isStatusBarCovered = value }
    fun setAnimationDuration(value: Int) = apply { animationDuration = value }
}
