package ru.altavan.app.ui.main.map.data

import com.google.gson.annotations.SerializedName

/** Адреса поддержки */
data class SupportAddress(
  @SerializedName(value = "support_tg_channel")
  val supportTelegram: String?,
  @SerializedName(value = "support_email")
  val supportEmail: String?,
  @SerializedName(value = "support_whatsapp_channel")
  val supportWhatsapp: String?,
  @SerializedName(value = "support_viber_channel")
  val supportViber: String?,
  @SerializedName(value = "support_tg")
  val jetTg: JetTg?,
  @SerializedName(value = "support_whatsapp")
  val jetWhatsapp: JetWhatsapp?,
  @SerializedName(value = "support_viber")
  val jetViber: JetViber?,
) {

  /** Jet tg */
  data class JetTg(
    @SerializedName(value = "country_ua")
    val countryUa: String?,
    @SerializedName(value = "country_kz")
    val countryKz: String?,
  )

  /** Jet whatsapp */
  data class JetWhatsapp(
    @SerializedName(value = "country_ua")
    val countryUa: String?,
    @SerializedName(value = "country_kz")
    val countryKz: String?,
  )

  /** Jet viber */
  data class JetViber(
    @SerializedName(value = "country_ua")
    val countryUa: String?,
    @SerializedName(value = "country_kz")
    val countryKz: String?,
  )
}
