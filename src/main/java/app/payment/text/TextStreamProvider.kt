/*
 * A source of text delivered as an RxJava Observable of strings.
 */
package app.payment.text

import io.reactivex.Observable

interface TextStreamProvider {
    fun observe(): Observable<String>
}
