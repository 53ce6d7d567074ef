package app.image.target

import coil.request.ImageResult

/**
 * An interface that encapsulates loading the [result] into the [target].
 */
interface Dispatcher2 {

    fun dispatch()

    interface DispatcherFactory {
        fun create(
            target: ImageTarget,
            result: ImageResult
        ): Dispatcher2

        companion object {

            @JvmField
            val defaultFactory: DispatcherFactory = ResultDispatcher.ResultDispatcherFactory()
        }
    }
}
