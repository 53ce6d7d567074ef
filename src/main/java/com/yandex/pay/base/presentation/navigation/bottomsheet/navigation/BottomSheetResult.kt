package com.yandex.pay.base.presentation.navigation.bottomsheet.navigation

import android.os.Parcelable

/**
 * A result a bottom-sheet screen hands back to the screen that opened it.
 */
interface BottomSheetResult : Parcelable
