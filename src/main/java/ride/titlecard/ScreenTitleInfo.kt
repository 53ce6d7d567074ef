/*
 * Gson-mapped title card data: a required title and tariff type, plus optional amount, count,
 * next-part, subtitle and info strings.
 */
package ride.titlecard

import com.google.gson.annotations.SerializedName

class ScreenTitleInfo {
    /**
     * Reading title before deserialization has filled it throws
     * UninitializedPropertyAccessException, and the private setter leaves Gson as its only writer.
     */
    @SerializedName("title")
    lateinit var title: String
        private set

    @SerializedName("titleAmount")
    val titleAmount: String? = null

    @SerializedName("titleCount")
    val titleCount: String? = null

    @SerializedName("titlePartNext")
    val titlePartNext: String? = null

    @SerializedName("titlePartNextAmount")
    val titlePartNextAmount: String? = null

    @SerializedName("titlePartNextCount")
    val titlePartNextCount: String? = null

    @SerializedName("tariffType")
    lateinit var tariffType: String
        private set

    @SerializedName("subTitle")
    val subtitle: String? = null

    @SerializedName("infoPart")
    val infoPart: String? = null
}
