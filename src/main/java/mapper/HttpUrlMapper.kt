package mapper

import k4.m_2
import okhttp3.HttpUrl

class HttpUrlMapper : Mapper<HttpUrl, String> {
    override fun map(data: HttpUrl, options: m_2): String {
        // Never returns null, so every HttpUrl maps to its string form.
        return data.toString()
    }
}
