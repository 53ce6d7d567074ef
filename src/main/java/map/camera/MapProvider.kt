package map.camera

/**
 * Sealed with only Gis and Google, so a when over it needs no else branch.
 */
sealed class MapProvider {

    /** Данные показывает **Gis**.
     */
    data object Gis : MapProvider()

    /** Данные показывает **Google**.
     */
    data object Google : MapProvider()
}
