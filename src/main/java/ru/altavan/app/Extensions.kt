/*
 * Top-level helpers for views, units, error text, resources, dates, coroutine contexts, timers and
 * lists. Most are extension functions on platform or library types and keep no state of their own.
 * The ones that need no Context read screen density from system resources or strings from the
 * app-wide context.
 */
package ru.altavan.app

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.google.gson.GsonBuilder

import java.util.Calendar
import java.util.Date

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers

import okhttp3.OkHttpClient

import ru.altavan.app.analytics.CrashlyticsLogger
import ru.altavan.app.data.api.exception.ServerException
import ru.altavan.app.data.api.model.LockDriver
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.api.model.typeAdapter.LockDriverDeserializer
import ru.altavan.app.data.api.model.typeAdapter.VehicleResponseDeserializer

/**
 * The default of false returns the inflated view without adding it to this group, and the group's
 * layout params still apply.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    val inflater = LayoutInflater.from(context)
    return inflater.inflate(layoutRes, this, attachToRoot)
}

/**
 * Multiplies by the system screen density and rounds, so at density 1.5, 3 gives 4.5 and then 5.
 */
fun Int.toDp(): Int = (Resources.getSystem().displayMetrics.density * this).roundToInt()
fun Float.pxFromDp(): Float = this * Resources.getSystem().displayMetrics.density

fun Throwable.logToCrashlytics(message: String = "Unknown error", tag: String = "Untagged") {
    CrashlyticsLogger.logError(message = message, tag = tag, error = this)
}

/**
 * Returns the same builder with deserializers registered for LockDriver and Vehicle, so any Gson
 * built from it uses them.
 */
fun GsonBuilder.registerTypeAdapters(): GsonBuilder =
    registerTypeAdapter(LockDriver::class.java, LockDriverDeserializer())
        .registerTypeAdapter(Vehicle::class.java, VehicleResponseDeserializer())

/**
 * Prefers a non-empty serverCause from a ServerException, then the throwable's localized message,
 * then the network_error string. For example, an empty serverCause with a null message yields
 * network_error. Any exception inside falls back to its own message or an empty string.
 */
fun Throwable.serverExceptionCause(): String {
    return try {
        val serverException: ServerException? = (this as? ServerException)
        val msg = if (!serverException?.serverCause.isNullOrEmpty()) {
            serverException?.serverCause
        } else {
            localizedMessage
        } ?: App.context.getString(R.string.network_error)
        msg
    } catch (e: Exception) {
        e.localizedMessage ?: ""
    }
}

/**
 * Copies the current configuration and sets its locale before creating a context, then resolves
 * the plural form for quantity with the format args.
 */
fun Context.getLocalizedQuantityString(id: Int, quantity: Int, vararg formatArgs: Any): String {
    val res: Resources = this.resources
    val conf = Configuration(res.configuration)
    conf.setLocale(res.configuration.locale)
    val localizedContext = this.createConfigurationContext(conf)
    return localizedContext.resources.getQuantityString(id, quantity, *formatArgs)
}

/**
 * A null context gives black here and a transparent drawable below; the drawable fallback also
 * covers a null resource lookup.
 */
fun Context?.color(@ColorRes color: Int) = this?.let { ContextCompat.getColor(it, color) } ?: Color.BLACK
fun Context?.drawable(@DrawableRes id: Int) = this?.let { ContextCompat.getDrawable(it, id) } ?: ColorDrawable(Color.TRANSPARENT)

inline fun Date.dayOfMonth(): Int {
    val calendar = Calendar.getInstance()
    calendar.time = this
    return calendar.get(Calendar.DAY_OF_MONTH)
}

inline fun Date.monthOfYear(): Int {
    val calendar = Calendar.getInstance()
    calendar.time = this
    // Calendar.MONTH is zero-based, so January returns 0.
    return calendar.get(Calendar.MONTH)
}

/**
 * Adds a CoroutineExceptionHandler to the Main dispatcher. Uncaught exceptions that reach the
 * handler are passed to the given lambda; the IO version below works the same way.
 */
fun Dispatchers.MainWithErrorHandling(handler: (Throwable) -> Unit) = Main + object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) = handler(exception)
}

fun Dispatchers.ioWithErrorHandling(handler: (Throwable) -> Unit) = IO + object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) = handler(exception)
}

fun withTimerTimeout(timeout: Long, callback: () -> Unit) {
    // The tick interval equals the total time, so only onFinish matters, and it runs the callback
    // once.
    object : CountDownTimer(timeout, timeout) {
        override fun onFinish() = callback()
        override fun onTick(millisUntilFinished: Long) {}
    }.also { it.start() }
}

fun Location.toMapCoordinate() = MapCoordinates(
    latitude = latitude,
    longitude = longitude
)

/**
 * Returns the first matching index and stops there; an empty list or no match gives null.
 */
fun <T> List<T>.indexOfFirstOrNull(predicate: (T) -> Boolean): Int? {
    forEachIndexed { index, t ->
        if (predicate(t)) return index
    }
    return null
}

fun OkHttpClient.Builder.addLogging(): OkHttpClient.Builder {
    return this
}
