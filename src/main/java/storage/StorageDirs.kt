package storage

import android.content.Context

import java.io.File

/**
 * utility логики выбора местоположения файлов приложения
 */
object StorageDirsAndroid {

    /**
     * Возвратить местоположение для файлов приложения
     */
    @JvmStatic
    fun storageDirFor(context: Context): File? {
        // noBackupFilesDir is excluded from automatic backup. filesDir is used only when
        // isNoBackupSupported() returns false.
        return if (isNoBackupSupported()) {
            context.noBackupFilesDir
        } else {
            context.filesDir
        }
    }

    /**
     * Использовать ли каталог, исключённый из резервного копирования
     */
    @JvmStatic
    fun isNoBackupSupported(): Boolean {
        return true
    }
}
