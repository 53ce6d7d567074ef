package ru.altavan.feature_main_screen.api.entity

import events.AppColors

/**
 * Single instance, so equality checks always match each other.
 */
data object CloseDradaBex : AppColors
