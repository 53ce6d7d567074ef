/*
 * Wraps a nullable URL string, kept private, in a Java-serializable holder.
 */
package app.payment.method

import java.io.Serializable

class ExternalPayUrl(private val url: String?) : Serializable
