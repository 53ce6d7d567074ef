package app.gis

import kotlin.random.Random

class TransportIdGenerator {

    /**
     * The upper bound of nextInt is exclusive, so this gives 2000..2998.
     */
    private fun randomTransportZIndex(): Int = Random.nextInt(2000, 2999)

    /**
     * Возвращает z-index для "выбранного" элемента на карте
     */
    private fun selectedZIndex(): Int = 5500

    /**
     * Возвращает z-index для "выбранного" транспорта/пина на карте
     * @param transportId ID транспорта
     * @param selectedTransportId ID выбранного транспорта
     */
    fun transportZIndex(transportId: String, selectedTransportId: String?): Int {
        // A null selected id never matches, so that element is treated as unselected.
        return if (transportId == selectedTransportId) {
            selectedZIndex()
        } else {
            // The value is random on every call, so order within a tier can change each time it is
            // recomputed.
            Random.nextInt(4000, 4999)
        }
    }

    /**
     * Возвращает z-index для "кластера"
     */
    fun clusterZIndex(): Int = Random.nextInt(8000, 8999)

    /**
     * Возвращает z-index для парковок без транспорта
     */
    fun freeParkingZIndex(): Int = Random.nextInt(1000, 1999)

    /**
     * Возвращает z-index для "выбранной" парковки на карте
     * @param parkingId ID парковки
     * @param selectedParkingId ID выбранной парковки
     * @param transportsCount количество транспорта на парковке
     */
    fun parkingZIndex(parkingId: String, selectedParkingId: String?, transportsCount: Int): Int {
        // 5500 puts a selected parking above the user marker (5000).
        return if (parkingId == selectedParkingId) {
            selectedZIndex()
        } else {
            if (transportsCount > 0) {
                Random.nextInt(3000, 3999)
            } else {
                freeParkingZIndex()
            }
        }
    }

    /**
     * Возвращает z-index для транспорта, выбранного в маршрутном листе
     */
    fun routeZIndex(): Int = Random.nextInt(500, 999)


    /**
     * Возвращает z-index для выбранной парковки или транспорта
     */
    fun selectedPinZIndex(): Int = 7000

    /** Различные уровни z-index для hint'ов над маркерами (транспорта) */
    fun hintZIndex(): Int = Random.nextInt(1, 499)

    /**
     * Unselected ids get 2000..2998, below the 4000 range of transportZIndex.
     */
    fun transportIdZIndex(id: String, selectedVehicleZoneId: String?): Int {
        return if (id == selectedVehicleZoneId) {
            selectedZIndex()
        } else {
            randomTransportZIndex()
        }
    }

    fun userZIndex(): Int {
        return 5000
    }

    private companion object
}
