package mapper

import android.content.ContentResolver
import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options

class AndroidResourceUriMapper : Mapper<Uri, Uri> {

    private fun isAndroidResourceUri(data: Uri): Boolean {
        return data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
            !data.authority.isNullOrBlank() &&
            data.pathSegments.size == 2
    }

    override fun map(data: Uri, options: Options): Uri? {
        if (!isAndroidResourceUri(data)) return null
        val authority = data.authority.orEmpty()
        val resources = options.g().packageManager.getResourcesForApplication(authority)
        val (type, name) = data.pathSegments
        val id = resources.getIdentifier(name, type, authority)
        // getIdentifier returns 0 for an unknown name. That case throws IllegalStateException here
        // instead of returning null.
        check(id != 0) { "Invalid android.resource URI: $data" }
        return "${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$id".toUri()
    }
}
