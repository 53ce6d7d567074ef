package ru.telvolin.paysdk.presentation.pay

import ru.telvolin.paysdk.presentation.pay.model.CarouselItem

/**
 * Обработчик нажатия на элемент карусели, передаёт его в [fragment].
 *
 * @param fragment Фрагмент, на который возвращается результат обработки.
 */
internal class CarouselItemClickHandler(
    private val fragment: PayFragment
) : (Int, CarouselItem) -> Unit {

    /**
     * Forwards the item position and its data unchanged, so the fragment alone decides what a
     * click does.
     */
    override fun invoke(i: Int, paymentData: CarouselItem) {
        fragment.onClickCarouselItem(i, paymentData)
    }
}
