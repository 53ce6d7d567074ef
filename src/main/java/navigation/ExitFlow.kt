package navigation

import app.navigation3.EventTracker

/** Leaves the pay SDK's flow through its screen navigator: the flow's screens are closed. */
fun exitFlow(navigator: EventTracker) = navigator.close()
