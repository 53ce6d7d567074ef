package mapper

import android.net.Uri
import androidx.core.net.toUri
import k4.m_2

class StringUriMapper : Mapper<String, Uri> {
    override fun map(data: String, options: m_2): Uri {
        // Uri parsing does not validate, so any string maps and null is never returned.
        return data.toUri()
    }
}
