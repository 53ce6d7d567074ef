package app.obderex

/** The art of the season results splash page. */
object ObdeRexDrawables {
    val splash = R.drawable.season_results_splash
}
