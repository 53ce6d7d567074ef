package ru.altavan.app.ui.main.qr

/**
 * Extra key string; the spaces are part of the key.
 */
const val EXTRA_FROM_REPORT_SCREEN_FLAG = "from report screen"
const val ENTER_MANUALLY_OPEN_TIMEOUT_MS = 500L
