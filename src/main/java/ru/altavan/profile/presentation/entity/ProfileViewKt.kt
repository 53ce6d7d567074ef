/*
 * Maps a profile network response into the ProfileView used by the screen, loading the stored
 * avatar as Base64 and decoding it into a bitmap when one exists. The three branches differ only
 * in the photo fields. The phone is formatted through PhoneFormatter, and private helpers map the
 * nested notification and its action type.
 */
package ru.altavan.profile.presentation.entity

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64

import formatting.PhoneFormatter

import utils.ImageScaler

import ru.altavan.data_profile.api.entity.response.ProfileResponse

/**
 * Both photo fields stay null when the response has no relative photo URL or the file read yields
 * null or empty Base64.
 */
suspend fun ProfileResponse.toView(context: Context, filePath: String) : ProfileView =
    relativePhotoUrl.let { relativePhotoUrl ->
        if (relativePhotoUrl.isNullOrEmpty().not()) {
            // The path joins filePath and the relative URL as plain strings, adding no separator
            // between them.
            ImageScaler.readBase64(filePath + relativePhotoUrl).let { base64 ->
                if (base64.isNullOrEmpty()) {
                    ProfileView(
                        name = name,
                        phoneNumber = phoneNumber.orEmpty(),
                        formattedPhoneNumber = PhoneFormatter.format(
                            context,
                            phoneNumber.orEmpty()
                        ),
                        email = email,
                        surname = lastName,
                        document = cpf,
                        photoBase64 = null,
                        bitmap = null,
                        notification = notification?.toView()
                    )
                } else {
                    // Base64.decode throws IllegalArgumentException on malformed text, and
                    // BitmapFactory.decodeByteArray returns null for bytes that are not an image,
                    // so bitmap can be null even when photoBase64 is set.
                    ProfileView(
                        name = name,
                        phoneNumber = phoneNumber.orEmpty(),
                        formattedPhoneNumber = PhoneFormatter.format(
                            context,
                            phoneNumber.orEmpty()
                        ),
                        email = email,
                        surname = lastName,
                        document = cpf,
                        photoBase64 = base64,
                        bitmap = Base64.decode(base64, Base64.DEFAULT).let { bytes ->
                            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        },
                        notification = notification?.toView()
                    )
                }
            }
        } else {
            ProfileView(
                name = name,
                phoneNumber = phoneNumber.orEmpty(),
                formattedPhoneNumber = PhoneFormatter.format(
                    context,
                    phoneNumber.orEmpty()
                ),
                email = email,
                surname = lastName,
                document = cpf,
                photoBase64 = null,
                bitmap = null,
                notification = notification?.toView(),
            )
        }
    }

/**
 * It is called only through notification?.toView(), so the receiver is non-null here, and a null
 * id becomes an empty string.
 */
private suspend fun ProfileResponse.NotificationResponse?.toView(): ProfileView.ProfileNotification =
    ProfileView.ProfileNotification(
        id = this?.id.orEmpty(),
        actionType = this?.actionType?.toView()
    )

/**
 * Only AddCard and SubscriptionFreeze have a view counterpart, and any other action type maps to
 * null.
 */
private suspend fun ProfileResponse.ActionType.toView(): ProfileView.ActionType? =
    when (this) {
        ProfileResponse.ActionType.AddCard -> ProfileView.ActionType.AddCard
        ProfileResponse.ActionType.SubscriptionFreeze -> ProfileView.ActionType.SubscriptionFreeze
        else -> null
    }
