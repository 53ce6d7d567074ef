/*
 * Loads device phone contacts through LoaderManager and hands them to a ContactsCallback.
 * onCreateLoader signals the start and builds a CursorLoader over phone data rows, with a
 * selection built from query and a letter-class sort order. onLoadFinished then reads the cursor
 * on an io thread into Contact objects, keeps only numbers that pass isRussianPhone, and reports
 * the list or a failure on the main thread. currentCursor lets only the newest cursor's result
 * reach the callback, and each subscription stays in disposables until dispose clears it. setQuery
 * affects only loaders created after it.
 */
package contacts3

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import contacts2.Contact
import contacts2.ContactsCallback
import disposables.DisposableBag
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

internal class PhoneContactsLoader(
        private val context: Context,
        private val callback: ContactsCallback
) : LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Search text set by setQuery; null adds no filter beyond requiring a normalized number.
     */
    private var query: String? = null
    private val contentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
    /**
     * Matches a whole string made only of digits, including the empty string.
     */
    private val digitsPattern = "\\d*".toRegex()
    private val disposables = DisposableBag()
    private var currentCursor: Cursor? = null

    @SuppressLint("Range")
    private fun contactsSingle(cursor: Cursor): Single<List<Contact>> {
        return Single.fromCallable { readContacts(cursor, this) }
    }

    @SuppressLint("Range")
    private fun readContacts(cursor: Cursor, loader: PhoneContactsLoader): List<Contact> {
        val contacts = mutableListOf<Contact>()
        // On an empty cursor moveToFirst returns false, and the thrown exception reaches
        // handleError, so callback gets onLoadFailed instead of an empty list.
        val canMove = cursor.moveToFirst()
        if (!canMove) {
            throw Exception("Cursor can't move to first item")
        }
        do {
            val name: String = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
            val phone: String = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER))
            val imageUri: String? = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI))

            contacts.add(Contact(name, phone, imageUri))
        } while (cursor.moveToNext())

        // Filtering happens here, after every row has been read, not in the SQL selection.
        return contacts.filter { loader.isRussianPhone(it.phone) }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        callback.onLoadStarted()
        return CursorLoader(context, contentUri, getProjection(), buildSelection(), null, sortOrder())
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        // The cursor is about to be closed, so a read still running on it no longer reaches
        // callback.
        currentCursor = null
    }


    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        // A read of an earlier cursor is not disposed (its failure on the closed cursor would be
        // undeliverable), but only the read of the newest cursor reaches callback.
        currentCursor = data
        if (data == null) {
            callback.onLoadFailed()
            return
        }

        // Reading runs on an io thread because it walks the whole cursor; results and errors come
        // back on the main thread, where callback is called.
        contactsSingle(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ if (data === currentCursor) deliverContacts(it) }, { if (data === currentCursor) handleError(it) })
                .track()
    }

    private fun getProjection(): Array<String> {
        return arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI
        )
    }

    private fun buildSelection(): String {
        return if (query != null) {
            // Single quotes are doubled so the query stays inside the SQL string literal
            val safeQuery = query!!.replace("'", "''")
            // An all-digit query filters on the number only, otherwise on name or number; an empty
            // query counts as digits and yields LIKE '%%'.
            val queryFiltration = if (digitsPattern.matches(query!!)) {
                "AND ${ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER} LIKE '%$safeQuery%'"
            } else {
                "AND ${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} LIKE '%$safeQuery%' " +
                        "OR ${ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER} LIKE '%$safeQuery%'"
            }

            "${ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER} IS NOT NULL $queryFiltration"
        } else {
            "${ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER} IS NOT NULL "
        }
    }

    private fun sortOrder(): String {
        // Each GLOB yields 1 or 0, so DESC puts names starting with a letter from the first
        // character ranges first, then names starting with A-Z or a-z, then the rest; each group
        // is ordered by name.
        return "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} GLOB '[\u0410-\u042f\u0430-\u044f]*' DESC, " +
                "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} GLOB '[A-Za-z]*' DESC, " +
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
    }

    private fun isRussianPhone(phone: String): Boolean {
        // Example: "+79161234567" contains "+7" and removing it leaves "9161234567", 10
        // characters, so it is kept; "+380501234567" has no "+7" and is dropped.
        return phone.contains("+7")
                && phone.replace("+7", "").length == 10
    }

    /**
     * Read only when onCreateLoader builds the selection, so a new value applies to the next
     * loader created.
     */
    fun setQuery(query: String?) {
        this@PhoneContactsLoader.query = query
    }

    fun dispose() {
        disposables.clear()
    }

    private fun deliverContacts(contacts: List<Contact>) {
        callback.onContactsLoaded(contacts)
    }

    private fun handleError(error: Throwable) {
        callback.onLoadFailed()
    }

    /**
     * Registers the subscription in disposables so dispose can cancel it.
     */
    private fun Disposable.track(): Disposable {
        disposables.add(this)
        return this
    }

    companion object
}
