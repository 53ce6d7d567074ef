/*
 * Loads the menu's custom plate for the template named in the Flagr config and keeps converted
 * models in a concurrent map keyed by that template. loadCustomPlate reads the config, returns a
 * cached model if one exists, and otherwise asks the repository. Only a Success response is
 * converted through toPlateModel. toPlateModel turns the Base64 image into a Bitmap and maps the
 * type string onto CustomPlateTypeLink.
 */
package app.integration

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import app.result2.Result2
import java.util.concurrent.ConcurrentHashMap
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MenuCustomPlateConfiguration
import ru.altavan.feature_menu.impl.data.CustomPlateRepository
import ru.altavan.feature_menu.impl.data.model.CustomPlateResponse
import ru.altavan.feature_menu.impl.presentation.entity.CustomPlateModel
import ru.altavan.feature_menu.impl.presentation.entity.CustomPlateTypeLink

/**
 * Загрузчик кастомной плашки меню по шаблону из Flagr с кэшем по шаблону.
 */
internal class CustomPlateLoader(
    private val repository: CustomPlateRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
) {
    /**
     * Entries are only ever added, so a template's plate is reused until this loader instance is
     * dropped.
     */
    private val plateCache = ConcurrentHashMap<String, CustomPlateModel>()

    suspend fun loadCustomPlate(): CustomPlateModel? {
        val flagrConfig = flagrConfigRepository.getFlagrConfig(MenuCustomPlateConfiguration::class.java)
        val template = flagrConfig.template
        val cached = plateCache[template]
        if (cached != null) return cached
        val result = repository.getGetCustomInfoBar(flagrConfig.template)
        val model = (result as? Result2.Success)?.data?.toPlateModel()
        // Only a converted model is stored, so an Error or null data causes a fresh request on the
        // next call.
        if (model != null) plateCache[template] = model
        return model
    }

    private fun CustomPlateResponse.toPlateModel(): CustomPlateModel {
        // Ошибка декодирования Base64 даёт плашку без картинки
        val decoded = runCatching {
            Base64.decode(image.orEmpty(), Base64.DEFAULT)
        }.getOrNull()
        // decodeByteArray yields null for bytes that are not an image, so the plate can lack a
        // picture even when Base64 decoding succeeds.
        val imageBitmap: Bitmap? = decoded?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }

        // A missing or unknown type string falls back to INTERNAL_LINK, and a null title or link
        // becomes an empty string.
        return CustomPlateModel(
            title = this.title.orEmpty(),
            subtitles = subtitles,
            image = imageBitmap,
            typeLink = CustomPlateTypeLink.entries.find { it.type == typeLink }
                ?: CustomPlateTypeLink.INTERNAL_LINK,
            link = link.orEmpty(),
        )
    }
}
