package mapper

import android.content.ContentResolver
import android.net.Uri
import java.io.File
import k4.m_2
import p4.j_2

class FileUriMapper : Mapper<Uri, File> {
    
    /**
     * Accepts a URI with no scheme or a file scheme whose path is absolute.
     */
    private fun isFilePath(data: Uri): Boolean {
        return !j_2.q(data) &&
            data.scheme.let { it == null || it == ContentResolver.SCHEME_FILE } &&
            data.path.orEmpty().startsWith('/') &&
            j_2.h(data) != null
    }

    override fun map(data: Uri, options: m_2): File? {
        if (!isFilePath(data)) return null
        return if (data.scheme == ContentResolver.SCHEME_FILE) {
            data.path?.let(::File)
        } else {
            // With no scheme, the whole URI string is used as the path.
            File(data.toString())
        }
    }
}
