/*
 * This is immutable profile data for display: name, phone and contact fields, and an optional
 * photo held both as base64 text and as a Bitmap. It also holds an optional notification whose
 * action type may be null.
 */
package ru.altavan.feature_profile.impl.presentation.entity

import android.graphics.Bitmap

internal data class ProfileView(
    val name: String?,
    val phoneNumber: String,
    val phoneNumberView: String = "",
    val email: String? = null,
    val lastName: String? = null,
    val cpf: String? = null,
    val relativePhotoBase64: String? = null,
    val relativePhotoBitmap: Bitmap? = null,
    val notification: ProfileNotification?
) {
    data class ProfileNotification(
        val id: String,
        val actionType: ActionType?
    )

    enum class ActionType {
        AddCard, SubscriptionFreeze
    }
}
