/*
 * Loads a native library once, from the companion's initializer, so the classes built on it can
 * use the library.
 */
package app.path

abstract class NativePathLoader {
    private companion object {
        init {
            // Throws UnsatisfiedLinkError if no library with this name can be found.
            System.loadLibrary("androidx.graphics.path")
        }
    }
}
