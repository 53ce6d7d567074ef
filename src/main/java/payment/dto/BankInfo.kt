/*
 * Gson maps each JSON key to the field of the same name, one bank per object: its logo, SBP token
 * flag, web client state and URL, scheme and search tokens.
 */
package payment.dto

import com.google.gson.annotations.SerializedName

class BankInfo(
    @field:SerializedName("imageUrl")
    val imageUrl: String,
    @field:SerializedName("isSbpTokenExist")
    val isSbpTokenExist: Boolean,
    @field:SerializedName("isWebClientActive")
    val isWebClientActive: String?,
    @field:SerializedName("name")
    val name: String,
    @field:SerializedName("schema")
    val schema: String,
    @field:SerializedName("searchTokens")
    val searchTokens: List<String>?,
    @field:SerializedName("webClientUrl")
    val webClientUrl: String?,
)
