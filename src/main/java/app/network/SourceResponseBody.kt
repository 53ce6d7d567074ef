/*
 * Wraps an okio BufferedSource as a ResponseBody2. Both write methods drain it with readAll, so
 * after one write the source is exhausted.
 */
package app.network

import okio.BufferedSink
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer
import okio.use

@JvmInline
private value class SourceResponseBody(val source: BufferedSource) : ResponseBody2 {

	override suspend fun writeToFile(fileSystem: FileSystem, file: Path) {
		// The file sink is buffered and is closed by use even if readAll throws.
		fileSystem.sink(file).buffer().use { sink ->
			source.readAll(sink)
		}
	}

	override suspend fun writeTo(sink: BufferedSink) {
		source.readAll(sink)
	}

	override fun close() {
		source.close()
	}
}
