/*
 * User actions that the view model handles: paging, closing, reloading and screenshot logging.
 */
package app.ixriren

internal sealed class ObdeRexEvent {
    object NextPage : ObdeRexEvent()
    object PreviousPage : ObdeRexEvent()
    object Close : ObdeRexEvent()
    object Refresh : ObdeRexEvent()
    object Screenshot : ObdeRexEvent()
}
