package ride.titlecard

import s8.c_2

/**
 * Reading title or tariffType before it is assigned throws UninitializedPropertyAccessException.
 * Both can be set only inside this class.
 */
class ScreenTitleInfo {
    @c_2("title")
    lateinit var title: String
        private set

    @c_2("titleAmount")
    val titleAmount: String? = null

    @c_2("titleCount")
    val titleCount: String? = null

    @c_2("titlePartNext")
    val titlePartNext: String? = null

    @c_2("titlePartNextAmount")
    val titlePartNextAmount: String? = null

    @c_2("titlePartNextCount")
    val titlePartNextCount: String? = null

    @c_2("tariffType")
    lateinit var tariffType: String
        private set

    @c_2("subTitle")
    val subtitle: String? = null

    @c_2("infoPart")
    val infoPart: String? = null
}
