package ru.altavan.app.ui.main.survey.nps

import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.survey.model.SurveyCauseModel

/**
 * Contract between the NPS survey screen and its presenter. The two are built separately and are
 * linked through View.init.
 */
interface NpsContract {

    /**
     * Screen side of the survey. Positions in these methods index the rating and cause lists it
     * displays.
     */
    interface View {

        /**
         * Привязка презентера
         *
         * @param presenter Презентер NPS-опроса
         */
        fun init(presenter: Presenter)

        /**
         * Отметить выбранную оценку
         *
         * @param position Позиция оценки
         */
        fun setRateItemChosen(position: Int)

        /**
         * Показать список возможных причин
         *
         * @param data Список причин
         */
        fun showReasons(data: List<SurveyCauseModel>)

        /**
         * Нажатие на причину оценки
         *
         * @param position Позиция причины
         * @param isChosen Выбрана ли причина
         */
        fun onSelectCause(position: Int, isChosen: Boolean)

        /**
         * Обновление пользовательской причины
         *
         * @param position Позиция пользовательской причины
         * @param customCause Пользовательский отзыв
         * @param isChosen Выбрана ли причина
         */
        fun updateCustomCause(position: Int, customCause: String, isChosen: Boolean)

        /**
         * Обновление списка на экране
         *
         * @param data Список данных для отображения на экране
         */
        fun notifyItems(data: List<RecyclerAdapterItem>)

        /**
         * Прокрутка экрана к блоку оценки
         */
        fun scrollToEstimate()

    }

    /**
     * Presenter side. The fragment calls init once its view exists, passing the order being rated
     * and whether the vehicle is a bike.
     */
    interface Presenter {

        /**
         * Обработчик нажатия на кнопку
         */
        fun onSubmitClick()

        /**
         * Инициализация опроса
         *
         * @param orderId Идентификатор заказа, по которому ставится рейтинг
         * @param isBike Признак велосипеда
         */
        fun init(orderId: String, isBike: Boolean)

    }
}
