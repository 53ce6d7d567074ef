// Stand-in for the Pushwoosh SDK (com.pushwoosh.inapp.view.config.enums): the modal rich media options the app sets.
package com.pushwoosh.inapp.view.config.enums

enum class ModalRichMediaViewPosition { FULLSCREEN, BOTTOM }

enum class ModalRichMediaPresentAnimationType { NONE, SLIDE_UP }

enum class ModalRichMediaDismissAnimationType { NONE, SLIDE_DOWN }

enum class ModalRichMediaSwipeGesture { NONE, DOWN }

enum class ModalRichMediaWindowWidth { FULL_SCREEN, WRAP_CONTENT }
