/*
 * Lists the subscription billing periods, each carrying a string code in its period property.
 */
package ru.altavan.app.data.api.model.plus

import com.google.gson.annotations.SerializedName

enum class Period(val period: String) {
    MONTH("Month"),
    /**
     * With Gson, this annotation makes the constant read and write as TheeMonth.
     */
    @SerializedName("TheeMonth")
    THREE_MONTH("TheeMonth"),
    @SerializedName("HalfYear")
    HALF_YEAR("HalfYear"),
    YEAR("Year")
}
