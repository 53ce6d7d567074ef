package bank

/**
 * A bank's logo as the backend sends it: the address of its image.
 */
data class BankLogo(val url: String)

/**
 * The address to load the logo from on a screen of this density; one image serves every density,
 * and a logo without an address has none.
 */
fun BankLogo.logoUrl(density: Float): String? = url.takeIf { it.isNotBlank() }
