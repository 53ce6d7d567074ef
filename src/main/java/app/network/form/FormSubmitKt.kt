package app.network.form

import io.ktor.client.request.url
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpResponse

/**
 * Submits [formParameters] with this client, either as a form-encoded request body or,
 * with [encodeInQuery], as URL query parameters.
 * @param url link
 * @param encodeInQuery - put parameters in url request
 */
public suspend inline fun HttpClient.submitForm(
    url: String,
    formParameters: Parameters = Parameters.b.a(),
    encodeInQuery: Boolean = false,
    block: HttpRequestBuilder.() -> Unit = {}
): HttpResponse {
    val builder = HttpRequestBuilder().apply {
        // Query mode sends the parameters in the URL, and the other mode sends them as the body.
        if (encodeInQuery) {
            p(HttpMethod.Get)
            j().k().f(formParameters)
        } else {
            p(HttpMethod.Post)
            k(FormDataBody(formParameters))
            l(null)
        }
    }
    builder.url(url)
    // Runs last, so settings made in [block] override the method, body and URL set above.
    builder.apply(block)
    return HttpStatement(builder, this).execute()
}
