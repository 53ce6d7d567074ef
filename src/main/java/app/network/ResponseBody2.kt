/*
 * Closable response body whose contents can be copied, by suspending calls, into an okio sink or a
 * file.
 */
package app.network

import okio.BufferedSink
import okio.FileSystem
import okio.Path

interface ResponseBody2 : AutoCloseable {

	suspend fun writeTo(sink: BufferedSink)

	suspend fun writeToFile(fileSystem: FileSystem, file: Path)
}
