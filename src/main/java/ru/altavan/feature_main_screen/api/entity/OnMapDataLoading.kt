package ru.altavan.feature_main_screen.api.entity

import events.AppColors

/**
 * One type covers both states, distinguished only by isLoading.
 */
data class OnMapDataLoading(
    val isLoading: Boolean,
) : AppColors
