package ru.altavan.logging.data.api

import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.domain.EndpointResolver

/** The log service's client, on the gateway's logs address (R.string.logs_url), made on first use. */
object ApiFactory {

    val loggingService: LoggingService by lazy {
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .baseUrl(EndpointResolver.serverUrl.trimEnd('/') + "/" + App.context.getString(R.string.logs_url).trim('/') + "/")
            .build()
            .create(LoggingService::class.java)
    }
}
