/*
 * Progress flags: whether it is active, whether the logo shows, and which ProgressType applies.
 */
package app.progress

class ProgressState(
    val inProgress: Boolean,
    val showLogo: Boolean,
    val progressType: ProgressType,
)
