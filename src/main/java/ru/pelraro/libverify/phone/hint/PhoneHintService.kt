/*
 * Wraps the Google credentials hint picker for phone numbers. createIntent gives the PendingIntent
 * to show, getPhone reads the chosen number from the activity result, and parsePhoneNumber splits
 * it into a country code and a national number.
 */
package ru.pelraro.libverify.phone.hint

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResult

import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

import java.util.Locale

class PhoneHintService {
    companion object {
        fun createIntent(context: Context): PendingIntent? {
            val hintRequest: HintRequest = HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build()

            return Credentials.getClient(context).getHintPickerIntent(hintRequest)
        }

        fun getPhone(activityResult: ActivityResult): String? {
            // The Credential's id holds the picked number; missing data or a missing credential
            // gives null.
            return activityResult.data?.getParcelableExtra<Credential>(Credential.EXTRA_KEY)?.id
        }

        fun parsePhoneNumber(fullPhoneNumber: String): PhoneNumber {
            return try {
                val instance = PhoneNumberUtil.getInstance()
                // With no default region, the input must be in international form with a leading
                // "+", or parsing throws.
                val proto = instance.parse(fullPhoneNumber, null)
                // For "+79161234567", this gives countryCode "+7" and number "9161234567".
                val countryCode = String.format(Locale.US, "+%d", proto.countryCode)
                val phone = String.format(Locale.US, "%d", proto.nationalNumber)

                PhoneNumber(
                    countryCode = countryCode,
                    number = phone
                )
            } catch (e: NumberParseException) {
                e.printStackTrace()

                // A failed parse returns both fields as null rather than throwing.
                PhoneNumber(countryCode = null, number = null)
            }
        }
    }
}
