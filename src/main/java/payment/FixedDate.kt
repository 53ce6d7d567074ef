/*
 * Wraps one date that Gson serializes under the JSON key fixedDate.
 */
package payment

import com.google.gson.annotations.SerializedName
import java.util.Date

class FixedDate (
    @SerializedName("fixedDate")
    private val fixedDate: Date
)
