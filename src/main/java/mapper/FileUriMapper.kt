/*
 * Turns a Uri that denotes a local absolute path into a File, and maps any other Uri to null.
 */
package mapper

import android.content.ContentResolver
import android.net.Uri
import java.io.File
import coil.request.Options
import coil.util.Utils

class FileUriMapper : Mapper<Uri, File> {
    
    /**
     * Accepts only a null or file scheme whose path starts with '/'. It also requires Utils.q to
     * be false and Utils.h to return non-null.
     */
    private fun isFilePath(data: Uri): Boolean {
        return !Utils.q(data) &&
            data.scheme.let { it == null || it == ContentResolver.SCHEME_FILE } &&
            data.path.orEmpty().startsWith('/') &&
            Utils.h(data) != null
    }

    override fun map(data: Uri, options: Options): File? {
        if (!isFilePath(data)) return null
        return if (data.scheme == ContentResolver.SCHEME_FILE) {
            data.path?.let(::File)
        } else {
            // With no scheme, the whole Uri text is the path: "/data/img.png" becomes
            // File("/data/img.png").
            File(data.toString())
        }
    }
}
