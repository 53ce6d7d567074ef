package mapper

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options

class ResourceIntMapper : Mapper<Int, Uri> {

    /**
     * An unknown ID throws NotFoundException, which becomes false so map returns null.
     */
    private fun hasResourceEntry(data: Int, context: Context): Boolean {
        return try {
            context.resources.getResourceEntryName(data) != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }

    override fun map(data: Int, options: Options): Uri? {
        if (!hasResourceEntry(data, options.g())) return null
        return "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${options.g().packageName}/$data".toUri()
    }
}
