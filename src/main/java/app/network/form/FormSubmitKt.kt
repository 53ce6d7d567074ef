package app.network.form

import Hf.f_2
import Hf.h_2
import Jf.g_2
import Mf.C_2
import Mf.L_2

/**
 * Submits [formParameters] with this client, either as a form-encoded request body or,
 * with [encodeInQuery], as URL query parameters.
 * @param url link
 * @param encodeInQuery - put parameters in url request
 */
public suspend inline fun tf.c_2.submitForm(
    url: String,
    formParameters: L_2 = L_2.b.a(),
    encodeInQuery: Boolean = false,
    block: f_2.() -> Unit = {}
): Jf.c_2 {
    val builder = f_2().apply {
        // Query mode sends the parameters in the URL, and the other mode sends them as the body.
        if (encodeInQuery) {
            p(C_2.b.c())
            j().k().f(formParameters)
        } else {
            p(C_2.b.f())
            k(FormDataBody(formParameters))
            l(null)
        }
    }
    h_2.e(builder, url)
    // Runs last, so settings made in [block] override the method, body and URL set above.
    builder.apply(block)
    return g_2(builder, this).b()
}
