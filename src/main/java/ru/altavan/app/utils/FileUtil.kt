package ru.altavan.app.utils

import android.os.Environment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.altavan.app.App

object FileUtil {

    /**
     * Создает пустой файл для хранения фотографии
     *
     * @return возвращает конечный файл
     * @throws IOException если файл не получилось создать
     */
    fun createImageFile(): File {
        // createTempFile appends random digits after this prefix, so two files made in the same
        // second still get distinct names. It throws IOException if the directory cannot be
        // written.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val newFile: File = File.createTempFile(
            "IMG_" + timeStamp + "_",
            ".jpeg",
            App.context.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES
            )
        )
        newFile.deleteOnExit()
        return newFile
    }
}
