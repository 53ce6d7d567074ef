/*
 * Encodes the form parameters into a byte array once, when the body is built. That array, its size
 * and a form-URL-encoded UTF-8 content type are then served as an outgoing request body.
 */
package app.network.form

import Mf.I_2
import io.ktor.http.Parameters
import io.ktor.http.ContentType
import Mf.i_2
import io.ktor.http.content.OutgoingContent
import cg.h_2

/**
 * Request body holding [formData] form-URL-encoded, with a UTF-8 content type.
 */
public class FormDataBody(private val formData: Parameters) : OutgoingContent.a_2() {
    private val bytes: ByteArray = h_2.d(I_2.b(formData), null, 1, null)
    /**
     * The length is taken from the encoded bytes, so it always matches the body that is sent.
     */
    private val contentLength: Long = bytes.size.toLong()
    private val contentType: ContentType = i_2.b(ContentType.Application.FormUrlEncoded, Charsets.UTF_8)

    override fun a(): Long = contentLength
    override fun b(): ContentType = contentType
    override fun e(): ByteArray = bytes
}
