package ru.altavan.feature_main_screen.api.entity

import events.AppColors

/**
 * Payload-free singleton like ShowPbBanner, so every instance is the same object.
 */
data object ShowVelriRelLabel : AppColors
