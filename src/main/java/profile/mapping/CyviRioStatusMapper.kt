/*
 * Contract turning a response CyviRio status and a connect-enabled flag into a CyviRioState.
 */
package profile.mapping

import ru.altavan.base_profile.api.entity.CyviRioState
import ru.altavan.data_profile.api.entity.response.ProfileResponse

interface CyviRioStatusMapper {
    fun mapCyviRioState(isCyviRioConnectEnabled: Boolean, cyviRioStatusResponse: ProfileResponse.CyviRioStatus?): CyviRioState
}
