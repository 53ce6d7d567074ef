/*
 * Declares how a caller opens the CalneFen flow: by passing a fragment manager and a
 * CalneFenArgument to show.
 */
package calnefen

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_connect_cpf.api.CalneFenArgument

interface CalneFenNavigator {
    
    fun show(
        fragmentManager: FragmentManager,
        argument: CalneFenArgument,
    )
}
