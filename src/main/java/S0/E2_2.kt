/*
 * An interface exposing a read-only R2_2 value and a dismiss operation.
 */
package S0

interface E2_2 {
  val a: R2_2

  fun dismiss()
}
