package ru.telvolin.analytics.sdk2

/**
 * Состояние замера
 */
internal sealed class MeasureState {
    /**
     * Возникла ошибка
     * @param name измеряемый процесс
     * @param error информация об ошибке
     */
    internal data class Error(
        val name: String,
        val error: IllegalStateException,
    ) : MeasureState()

    /**
     * Замер завершен
     * @param name измеряемый процесс
     * @param lastMeasure результат последнего замера
     */
    internal data class Stop(
        val name: String,
        val lastMeasure: Long,
    ) : MeasureState()
}
