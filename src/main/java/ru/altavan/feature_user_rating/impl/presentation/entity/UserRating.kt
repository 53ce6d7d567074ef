/*
 * Display data for a user's rating: rating text, grade title, optional grade description and the
 * Compose colour for the grade.
 */
package ru.altavan.feature_user_rating.impl.presentation.entity

import androidx.compose.ui.graphics.Color

data class UserRating(
    val rating: String,
    val gradeTitle: String,
    val gradeDescription: String?,
    val gradeColor: Color,
)
