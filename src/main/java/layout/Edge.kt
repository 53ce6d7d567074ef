package layout

enum class Edge {
    NO, LEFT, RIGHT, TOP, BOTTOM;

    companion object {
        /**
         * Возвращает значение enum'а по ordinal
         *
         * @param index - ordinal
         * @return значение с этим ordinal или NO, если такого нет
         */
        fun fromOrdinal(index: Int): Edge {
            // Ordinals follow declaration order, NO = 0 to BOTTOM = 4, so reordering the constants
            // changes what a stored index maps to.
            return if (index == NO.ordinal) NO
            else if (index == LEFT.ordinal) LEFT
            else if (index == RIGHT.ordinal) RIGHT
            else if (index == TOP.ordinal) TOP
            else if (index == BOTTOM.ordinal) BOTTOM
            else NO
        }
    }
}
