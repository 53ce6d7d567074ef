/*
 * User actions the screen sends to the view model: an edited number or a submit.
 */
package manualinput

internal sealed class ManualInputEvent {

    data class OnNumberChanged(val newNumber: String) : ManualInputEvent()
    data object OnSubmitClicked : ManualInputEvent()
}
