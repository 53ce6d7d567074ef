package ru.telvolin.analytics.sdk2

import android.app.ActivityManager
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Process
import android.os.StatFs
import android.os.storage.StorageManager
import java.io.InputStream
import java.util.Locale
import java.util.Properties
import java.util.UUID
import ru.telvolin.analytics.sdk2.logger.Logger

/**
 * Получить доступный объем памяти данных приложения, в мегабайтах
 *
 * @return доступный объем пользовательской памяти в МБ
 */
internal fun getAvailableDataMb(): Long {
    // Returns -1 if the data directory cannot be queried.
    return try {
        // Integer division by 1048576 bytes per MB truncates: 1,572,864 bytes gives 1.
        val length = Environment.getDataDirectory().let { StatFs(it.absolutePath) }.availableBytes / 1048576L
        Logger.d("MA_DATA_STORE", "Available MB in user data: $length")
        length
    } catch (th: Throwable) {
        -1L
    }
}

/**
 * Получить идентификатор процесса, под которым выполняется приложение
 *
 * @return идентификатор процесса
 */
internal fun getProcessId(): Int {
    // -1 on failure, which matches no process in getCurrentProcessName.
    return try {
        Process.myPid()
    } catch (th: Throwable) {
        -1
    }
}

/**
 * Получить доступный объем оперативной памяти, в мегабайтах
 *
 * @param context контекст приложения
 * @return доступный объем оперативной памяти в МБ
 */
internal fun getAvailableMemoryMb(context: Context): Float {
    return try {
        val memoryInfo = ActivityManager.MemoryInfo()
        // If the service is missing, memoryInfo stays unfilled and availMem reports 0.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        activityManager?.getMemoryInfo(memoryInfo)
        // US locale forces a dot separator so toFloat parses it: 1,610,612,736 bytes gives
        // "1536.00".
        String.format(Locale.US, "%.2f", (memoryInfo.availMem / 1024f / 1024f))
    } catch (th: Throwable) {
        // Any failure yields 0f instead of an exception.
        null
    }?.toFloat() ?: 0f
}

/**
 * Проверить доступность использования сетевого состояния устройства
 *
 * @param context контекст приложения
 * @return true если разрешение ACCESS_NETWORK_STATE выдано
 */
internal fun hasNetworkStatePermission(context: Context): Boolean {
    return context.checkSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
}

/**
 * Проверить является ли текущий процесс основным процессом приложения
 *
 * @param context контекст приложения
 * @return true если текущий процесс основной по данным от ОС
 */
internal fun isMainProcess(context: Context): Boolean {
    // If the current process is not found, the empty name makes this false.
    return getCurrentProcessName(context) == context.packageName
}

/**
 * Загрузить правила маппинга из файла ma_mapping.properties в assets
 */
internal fun loadMappingProperties(context: Context): LinkedHashMap<String, String> {
    var inputStream: InputStream? = null
    val map = LinkedHashMap<String, String>()
    // A missing or unreadable file is logged, and the map is returned empty.
    try {
        inputStream = context.assets.open("ma_mapping.properties")
        val properties = Properties()
        properties.load(inputStream)

        // Properties is a hashtable, so the map's order does not follow the file's line order.
        for (entry in properties.entries) {
            val key = entry.key.toString()
            val value = entry.value.toString()
            map.put(key, value)
        }
    } catch (exception: Exception) {
        Logger.w("MA_AUTO_DATA", "Read properties failure:$exception")
    } finally {
        // Closed in finally so the asset stream is released even when loading fails.
        inputStream?.close()
    }
    return map
}

/**
 * Получить размер доступного свободного пространства во внутреннем хранилище
 *
 * @param context контекст приложения
 * @return доступный объем внутреннего хранилища в МБ
 */
internal fun getFreeStorageMb(context: Context): Float {
    return try {
        val freeBytes: Long

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val statsManger =
                context.getSystemService(Context.STORAGE_STATS_SERVICE) as? StorageStatsManager
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as? StorageManager
            // If either service is missing, the result is 0 with no query made.
            if (statsManger == null || storageManager == null) return 0f

            // Only the first volume is used; a null uuid falls back to UUID_DEFAULT, and a
            // non-UUID id throws and gives 0.
            val uuidStr = storageManager.storageVolumes.firstOrNull()?.uuid
            val appStorageUuid =
                uuidStr?.let { UUID.fromString(it) } ?: StorageManager.UUID_DEFAULT
            freeBytes = statsManger.getFreeBytes(appStorageUuid)
        } else {
            val stat = StatFs(Environment.getDataDirectory().path)
            // Block size times free blocks, e.g. 4096 × 262144 bytes = 1024.00 MB.
            freeBytes = stat.blockSizeLong * stat.availableBlocksLong
        }
        String.format(Locale.US, "%.2f", (freeBytes / 1024f / 1024f))
    } catch (th: Throwable) {
        null
    }?.toFloat() ?: 0f
}

/**
 * Вернуть имя текущего процесса приложения
 */
internal fun getCurrentProcessName(context: Context): String {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    // A missing service or process list ends with the empty name.
    am?.runningAppProcesses?.forEach {
        if (it.pid == getProcessId()) {
            return it.processName
        }
    }
    return ""
}

/**
 * Обращается к имени пакета приложения
 */
internal fun warmUpPackageName(context: Context) {
    // The result is discarded; only the call itself matters.
    context.packageName
}
