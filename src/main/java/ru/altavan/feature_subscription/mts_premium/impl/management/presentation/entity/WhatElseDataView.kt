/*
 * Pairs an image string with text; both default to empty.
 */
package ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity

data class WhatElseDataView(
    val image: String = "",
    val text: String = "",
)
