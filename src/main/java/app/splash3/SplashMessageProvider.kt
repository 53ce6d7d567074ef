/*
 * Supplies the splash-screen texts, each resolved to the device's current language. getMessages
 * builds three SplashMessage entries in a fixed order, each holding English, Russian, Ukrainian
 * and Kazakh variants, and maps every entry through localize, so the result always has three
 * strings in the same order.
 */
package app.splash3

import java.util.Locale

import ru.altavan.feature_splash.domain.entity.SplashMessage

class SplashMessageProvider() {

    fun getMessages(): List<String> {
        return listOf(
            SplashMessage(
                "There are a lot of scooters,\nwe are loading them ...",
                "Очень много самокатов,\nзагружаем их ...",
                "Дуже багато самокатів,\nзавантажуємо їх ...",
                "Скутерлер көп, біз\nоларды жүктейміз ..."
            ),
            SplashMessage(
                "By the way, we have the low prices!",
                "Кстати, у нас низкие цены!",
                "До речі, у нас низькі ціни!",
                "Айтпақшы, бізде төмен бағалар бар!"
            ),
            SplashMessage(
                "We are updating something and that's it ...\uD83D\uDE0C",
                "Кое-что обновим и все ...\uD83D\uDE0C",
                "Дещо оновимо і все ...\uD83D\uDE0C",
                "Біз бірдеңені жаңартамыз, болды ...\uD83D\uDE0C"
            ),
        ).map { localize(it) }
    }

    /**
     * The default locale is read again for each message; for example "uk" yields textUa, while any
     * unlisted code such as "de" falls back to textEng.
     */
    private fun localize(message: SplashMessage): String =
        when (Locale.getDefault().language) {
            "ru" -> message.textRu
            "uk" -> message.textUa
            "kk" -> message.textKz
            else -> message.textEng
        }
}
