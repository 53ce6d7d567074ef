/*
 * Holds profile screen data. The photo can come as Base64 text, as a Bitmap, as both or as
 * neither.
 */
package ru.altavan.profile.presentation.entity

import android.graphics.Bitmap

data class ProfileView(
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

    enum class ActionType {
        AddCard, SubscriptionFreeze
    }

    /**
     * actionType is nullable, so a notification may carry no ActionType.
     */
    data class ProfileNotification(
        val id: String,
        val actionType: ActionType?
    )
}
