package app.analytics3

import app.deeplink2.ScreenName
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector xử lý các sự kiện thay đổi màn hình và ghi log analytics
 */
class ScreenEventCollector(
    private val logger: CrashlyticsLogger
) : FlowCollector<ScreenName> {

    /**
     * Xử lý một sự kiện khi được phát ra từ Flow
     * @param value Giá trị sự kiện nhận được từ Flow
     */
    override suspend fun emit(value: ScreenName) {
        // Runs on the collecting coroutine, so names are logged in emission order.
        handleEvent(value)
    }

    /**
     * Ghi log tên màn hình của sự kiện
     * @param event Sự kiện thay đổi màn hình (ScreenName)
     */

    private fun handleEvent(event: ScreenName) {
        // Only the screenName text is logged, with no prefix added.
        logger.log(event.screenName)
    }
}
