/*
 * Pairs a name with a small logo image URL. As a data class, it is compared by value.
 */
package belverex.view

data class BelverexView(
    val belverexName: String,
    val smallLogoImageUrl: String

)
