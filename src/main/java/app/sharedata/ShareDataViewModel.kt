/*
 * View model that pushes the stored cabinet link into a single-shot live event when loadShareData
 * is called.
 */
package app.sharedata

import sharedstate.ShareDataStore
import ui.base.BaseViewModel
import ui2.SingleLiveEvent

class ShareDataViewModel(
    private val shareDataRepository: ShareDataStore
) :
    BaseViewModel(), ShareDataContract {

    override val shareData: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * A missing link becomes an empty string, so this call never posts null.
     */
    override fun loadShareData() {
        shareData.value =
            shareDataRepository.sharedData.bnplFlow.cabinetLink ?: ""
    }

}
