/*
 * Reports the active network's transport type and its VPN flag as a DeviceInfoValue. Both invoke
 * and create build a fresh instance bound to the given scope. invoke then runs invokeSuspend at
 * once, which never suspends and returns the value directly.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.CoroutineScope
import android.net.NetworkCapabilities
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function2

/**
 * Служебный класс
 * Используется для получения типа сети и признака VPN
 */
@Suppress(
    "MagicNumber",
    "TooManyFunctions",
    "FunctionName",
    "FunctionNaming",
    "DEPRECATION",
    "TooGenericExceptionCaught",
    "USELESS_ELVIS_RIGHT_NOT_NULL",
)
internal class NetworkTypeLambda(
    private val source: DeviceInfoProviderImpl,
    completion: Continuation<Any?>?,
) : SuspendLambda(
    arity = 2,
    completion = completion,
),
    Function2<CoroutineScope, Continuation<Any?>, Any?> {
    private var _scope: CoroutineScope? = null
    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> = NetworkTypeLambda(source, completion as Continuation<Any?>).apply { _scope = value as CoroutineScope }

    override fun invoke(
        p1: CoroutineScope,
        p2: Continuation<Any?>,
    ): Any? = NetworkTypeLambda(source, p2).apply { _scope = p1 }.invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(o: Result<Any?>): Any? {
        @Suppress("UNUSED_VARIABLE")
        val coroutineScope: CoroutineScope = _scope as CoroutineScope
        // A missing connectivity manager, missing capabilities or any exception all give an empty
        // type with a null VPN flag.
        val result = runCatching {
            val connectivityManager =
                source.getSystemServices().getConnectivityManager()
            val netInfo = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (connectivityManager != null && netInfo != null) {
                val isVPn = netInfo.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                // The checks run in a fixed order: Wi-Fi, then ethernet, then cellular, whose
                // label comes from source.getNetworkType(); any other transport gives "CELL".
                // Capabilities that have both the Wi-Fi and VPN transports give ("WIFI", true).
                val networkType = when {
                    netInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
                    netInfo.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
                    netInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> source.getNetworkType()
                    else -> "CELL"
                }
                Pair(networkType, isVPn)
            } else {
                Pair("", null)
            }
        }.getOrElse { Pair<String, Boolean?>("", null) }
        return DeviceInfoValue(result.first, result.second)
    }
}
