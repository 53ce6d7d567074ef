package ru.altavan.app.ui.main.map.data

import com.google.gson.annotations.SerializedName

/** DTO, представляющий свойства фичи подписок.
 *
 * @param cancelEnabled Разрешено ли отменять подписку.
 * @param featureEnabled Разрешено ли использовать фичу.
 * @param renewEnabled Разрешено ли возобновлять подписку. */
data class SupportSubscriptions(
  @SerializedName("cancel_enabled") val cancelEnabled: Boolean = false,
  @SerializedName("feature_enabled") val featureEnabled: Boolean = false,
  @SerializedName("renew_enabled") val renewEnabled: Boolean = false,
)
