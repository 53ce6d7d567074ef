/*
 * Immutable value that groups a public id, a public key and an integer version.
 */
package cryptogram

data class CryptogramConfiguration(
  val publicId: String,
  val publicKey: String,
  val version: Int,
)
