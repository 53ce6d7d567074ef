package app.input.format

/**
 * Both bounds default to -1, which no text position can equal.
 */
internal class Selection2 {
    /**
     * Начало выделенной части
     * */
    var start: Int = -1

    /**
     * Окончание выделенной части
     * */
    var end: Int = -1
}
