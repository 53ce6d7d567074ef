package bank

/**
 * A bank's logo as the backend sends it: the address of its image.
 */
data class BankLogo(val url: String)
