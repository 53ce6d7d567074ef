package ru.telvolin.analytics.sdk2

import java.io.File

/** Orders crash files newest first (by last change), so the first ones are the ones kept. */
internal class FileComparator : Comparator<File> {
    override fun compare(first: File, second: File): Int = second.lastModified().compareTo(first.lastModified())
}

/** True when the file was last changed more than periodMillis before now. */
internal fun File.isOutdated(now: Long, periodMillis: Long): Boolean = now - lastModified() > periodMillis
