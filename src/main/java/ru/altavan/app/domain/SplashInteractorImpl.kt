/*
 * Supplies splash-screen messages in four languages. It reads them from the shared storage
 * singleton and falls back to a built-in JSON list when storage holds none. fetchSplashMessages
 * loads the list from the content service on the IO dispatcher, maps each item into a
 * SplashMessage and saves it through putSplashMessages, so later reads of splashMessages return
 * that copy.
 */
package ru.altavan.app.domain

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.service.SplashContentService
import ru.altavan.app.data.storage.StorageRepositoryProvider
import ru.altavan.app.ui.splash.SplashMessage

class SplashInteractorImpl(
    private val splashContentService: SplashContentService
) : SplashInteractor {

    /**
     * The getter runs on every read, so the default JSON is parsed again each time storage is null
     * or empty.
     */
    override val splashMessages: List<SplashMessage> get() =
        StorageRepositoryProvider.getInstance().splashMessages
            .takeUnless { it.isNullOrEmpty() }
            ?: Gson().fromJson(DEFAULT_SPLASH_MESSAGES, object : TypeToken<List<SplashMessage>>() {}.type)


    override suspend fun fetchSplashMessages() = withContext(Dispatchers.IO) {
        val response = splashContentService.getSplashMessages()
        // A null response gives null here, orEmpty then stores an empty list, and the getter
        // returns the defaults. A missing Ukrainian or Kazakh text falls back to the English one.
        val messages = response?.map {
            SplashMessage(
                textEng = it.textEng,
                textRu = it.textRu,
                textUa = it.textUa ?: it.textEng,
                textKz = it.textKz ?: it.textEng
            )
        }
        putSplashMessages(messages.orEmpty())
    }

    override fun putSplashMessages(messages: List<SplashMessage>) {
        StorageRepositoryProvider.getInstance().splashMessages = messages.toMutableList()
    }

    companion object {
        private const val DEFAULT_SPLASH_MESSAGES = """[
   {
      "textEng":"There are a lot of scooters,
we are loading them ...",
      "textRu":"Очень много самокатов,
загружаем их ...",
      "textUa":"Дуже багато самокатів,
завантажуємо їх ...",
      "textKz":"Скутерлер көп, біз
оларды жүктейміз ..."
   },
   {
      "textEng":"By the way, we have the low prices!",
      "textRu":"Кстати, у нас низкие цены!",
      "textUa":"До речі, у нас низькі ціни!",
      "textKz":"Айтпақшы, бізде төмен бағалар бар!"
   },
   {
      "textEng":"We are updating something and that's it...😌",
      "textRu":"Кое-что обновим и все...😌",
      "textUa":"Дещо оновимо і все ...😌",
      "textKz":"Біз бірдеңені жаңартамыз, болды ...😌"
   }
]"""
    }
}
