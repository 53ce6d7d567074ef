package ru.altavan.app.domain

import android.util.Log
import app.endpoints.GatewaySetting
import ru.altavan.app.App
import ru.altavan.app.R

/**
 * Both URLs stay empty strings until updateUrlEndpoints runs at least once.
 */
object EndpointResolver {
    private var serverPrefix = ""
    private var socketPrefix = ""
    private var isProxy = false

    val serverUrl get() = serverPrefix
    val filesUrl get() = "$serverPrefix/file/"
    val socketUrl get() = socketPrefix

    /**
     * Only stores the flag. The URLs keep their old values until updateUrlEndpoints is called
     * again.
     */
    fun setProxy(isProxy: Boolean) {
        this.isProxy = isProxy
    }

    fun updateUrlEndpoints() {
        // The stand-in gateway (stubs/ru/altavan/stubserver) names its address in these system properties.
        GatewaySetting.baseUrl?.let {
            serverPrefix = it
            // The socket paths are appended to this prefix as they stand in the resources.
            socketPrefix = (GatewaySetting.socketUrl ?: it.replaceFirst("http", "ws")) + "/"
            return
        }
        val url = if (isProxy) {
            App.context.getString(R.string.jet_proxy_url)
        } else {
            App.context.getString(R.string.urent_url)
        }
        serverPrefix = "${App.context.getString(R.string.server_prefix)}${url}"
        socketPrefix = "${App.context.getString(R.string.server_ws_prefix)}${url}"
        Log.d("SERVER URL", "Api: $serverUrl Socket: $socketUrl")
    }
}
