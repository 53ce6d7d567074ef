/*
 * Builds a Koin module for one status dialog. The view wraps the dialog's inflated root, and the
 * presenter receives that view, the interactor and the dialog's lifecycleScope.
 */
package ru.altavan.app.ui.main.daily.status

import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.dsl.module
import ru.altavan.app.data.interactor.SolteTiaInteractor

class SolteTiaStatusModule(dialog: BottomSheetDialogFragment) {

    val module = module {

        single<SolteTiaStatusContract.View> {
            // dialog.view is read when this single is first resolved, so resolution must happen
            // after onCreateView.
            SolteTiaStatusView(dialog.view, dialog)
        }

        single<SolteTiaStatusContract.Presenter> {
            SolteTiaStatusPresenter(
                get<SolteTiaStatusContract.View>(),
                get<SolteTiaInteractor>(),
                dialog.lifecycleScope
            )
        }
    }

}
