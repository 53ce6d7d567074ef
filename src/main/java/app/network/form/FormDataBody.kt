package app.network.form

import Mf.I_2
import Mf.L_2
import Mf.g_2
import Mf.i_2
import Qf.e_2
import cg.h_2

/**
 * Request body holding [formData] form-URL-encoded, with a UTF-8 content type.
 */
public class FormDataBody(private val formData: L_2) : e_2.a_2() {
    /**
     * Encoded once at construction, so the reported length always matches the bytes from e().
     */
    private val bytes: ByteArray = h_2.d(I_2.b(formData), null, 1, null)
    private val contentLength: Long = bytes.size.toLong()
    private val contentType: g_2 = i_2.b(g_2.a_2.a.b(), Charsets.UTF_8)

    override fun a(): Long = contentLength
    override fun b(): g_2 = contentType
    override fun e(): ByteArray = bytes
}
