/*
 * Exposes an observable of result screen models plus a default model.
 */
package payment.result2

import resultscreen.ResultScreenModel
import io.reactivex.Observable

interface ResultStateStream {
    val stateStream: Observable<ResultScreenModel>
    val defaultState: ResultScreenModel
}
