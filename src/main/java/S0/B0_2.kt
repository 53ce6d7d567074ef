/*
 * Singleton implementing k4_2, adding no members or state of its own.
 */
package S0

internal object B0_2 : k4_2
