/*
 * Builds an i_2 from a new OkHttpClient through a_2.c and then a_2.b; factory() gives m_2.a_2 a
 * lambda that runs this build.
 */
package httpservice

import B4.i_2
import B4.m_2
import E4.a_2
import okhttp3.Call
import okhttp3.OkHttpClient

internal fun Call.Factory.createService(): i_2 {

    val s = this@createService
    return a_2.b(a_2.c(s))


}

@JvmName("factory")
fun factory(): m_2.a_2 {

    return m_2.a_2({ createDefaultService() })
}

private fun createDefaultService(): i_2 {

    val httpClient = OkHttpClient()


    return httpClient.createService()


}
