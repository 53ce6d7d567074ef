/*
 * Gathers the details for a support email; app language, device name, OS version and time zone
 * default to values read from the running device.
 */
package unnamed

import android.os.Build
import java.util.Locale
import java.util.TimeZone

data class EmailSupportModel(
    val emailSupport: String,
    val userPhoneNumber: String,
    val appName: String = "SampleApp",
    val appVersion: String,
    val appLanguage: String = Locale.getDefault().language,
    val deviceName: String = run {
        val model = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        /**
         * Avoids repeating the maker: MODEL "Foo X1" with MANUFACTURER "Foo" stays "Foo X1", while
         * MODEL "X1" becomes "Foo X1"; the match is case-sensitive.
         */
        if (model.startsWith(manufacturer)) model else "$manufacturer $model"
    },
    val platform: String = "Android",
    val osVersion: String = Build.VERSION.RELEASE,
    val deviceTimeZone: String = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT),
    val uid: String,
    val userEmail: String,
    val pushToken: String,
    val lastOrdersInfo: String,
    val regionCode: String
)
