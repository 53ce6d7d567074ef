package ru.altavan.feature_main_screen.api.entity

import events.AppColors

/**
 * Counterpart of ShowFreeTransports; neither type carries any data.
 */
data object HideFreeTransports : AppColors
