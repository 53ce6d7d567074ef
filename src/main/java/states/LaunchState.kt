package states

/** The state of a sheet that only launches another app (Kaspi, QPay): it holds nothing. */
class LaunchState
