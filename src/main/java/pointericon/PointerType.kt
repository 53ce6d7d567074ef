/*
 * Gives each pointer kind a plain Int code. Each public getter returns a private constant made by
 * of(), which returns its argument unchanged, and isSameType compares codes with ==.
 */
package pointericon

@JvmInline
internal value class PointerType(private val value: Int) {
    companion object {
        val eraser: Int
            get() = Eraser
        val unset: Int
            get() = Unset
        val mouse: Int
            get() = Mouse
        val touch: Int
            get() = Touch
        val stylus: Int
            get() = Stylus
        val unspecified: Int
            get() = Unspecified
        val unknown: Int
            get() = Unknown

        private inline fun of(value: Int): Int{
            return value
        }

        /**
         * The seven codes are 0 to 6 with no repeats, so mouse returns 3 and isSameType(mouse, 3)
         * is true.
         */
        private val Eraser = of(4)
        private val Mouse = of(3)
        private val Touch = of(1)
        private val Stylus = of(2)
        private val Unspecified = of(6)
        private val Unset = of(5)
        private val Unknown = of(0)

        inline fun isSameType(left: Int, right: Int): Boolean{
            return left == right
        }
    }
}
