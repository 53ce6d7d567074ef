package startride3

/** The start-ride router, imported here under this package: the one of the router package. */
typealias StartRideRouter = router.StartRideRouter
