package app.obderex

/**
 * Resource ids of the season results views read by name, each the id of the resource of that name.
 */
object ResourceIds {
    val rewardBackground = R.drawable.reward_background

    object Strings {
        val retry = R.string.retry
        val header = R.string.header
        val footer = R.string.footer
    }
}
