/*
 * Mutable holder for the flake list that SnowView keeps in Compose state.
 */
package app.snow

internal class SnowFlakeList(var snowFlakes: List<Snowflake> = emptyList())
