/*
 * Supplies the API base URL by reading a string resource from the application, overriding
 * ApiConfig's getBaseUrl.
 */
package app.endpoints

import android.app.Application
import app.auth2.ApiConfig
import app.resources2.ResourceIds

class AppNameProvider(
    private val application: Application
) : ApiConfig() {

    override fun getBaseUrl(): String {
        return application.getString(ResourceIds.baseUrl)
    }

}
