// Stand-in for the Pushwoosh SDK (com.pushwoosh.richmedia.RichMediaManager): keeps the modal rich media
// configuration; no rich media is shown.
package com.pushwoosh.richmedia

import com.pushwoosh.inapp.view.config.ModalRichmediaConfig

object RichMediaManager {

    @JvmStatic
    var defaultRichMediaConfig: ModalRichmediaConfig? = null
        private set

    @JvmStatic
    fun setDefaultRichMediaConfig(config: ModalRichmediaConfig) {
        defaultRichMediaConfig = config
    }
}
