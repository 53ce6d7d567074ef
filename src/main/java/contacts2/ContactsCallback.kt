/*
 * Receives load-start, loaded-list and failure notifications while contacts load.
 */
package contacts2

interface ContactsCallback {

    fun onContactsLoaded(result: List<Contact>)
    fun onLoadStarted()
    fun onLoadFailed()
}
