/*
 * Shows a help menu as a bottom sheet that opens fully expanded. From it the user reaches support
 * through messenger links, email, video help, FAQ, or an insurance action tied to an ordering id
 * passed in the arguments. The presenter is built lazily from Koin-injected interactors and a
 * router that holds this dialog, then receives the fragment as its view in onViewCreated. The
 * presenter calls back the set methods to reveal each contact row, and it drives showLoading and
 * showError. Messenger, video and FAQ clicks forward to the presenter and dismiss the sheet, while
 * insurance and email clicks leave it open.
 */
package ru.altavan.app.ui.main.menu

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.R
import ru.altavan.app.data.interactor.SupportAddressInteractor
import ru.altavan.app.data.repository.ordering.OrderingRepository
import ru.altavan.app.data.storage.StorageRepositoryProvider
import ru.altavan.app.domain.EmailInteractor
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.utils.DialogUtil
import ru.altavan.app.utils.show
import ru.altavan.app.widget.toast.ToastDurationType
import ru.altavan.app.widget.toast.ToastType
import ru.altavan.app.widget.toast.UrentToastView

class HelpMenuBottomSheet : BottomSheetDialogFragment(), HelpMenuView, KoinComponent {

    private val configInteractor by inject<ConfigInteractor>()

    private val orderingRepository by inject<OrderingRepository>()

    private val emailInteractor by inject<EmailInteractor>()

    companion object {
        // Argument key for the ordering id; when it is missing, the insurance container is hidden.
        const val ORDERING_ID_ARG = "ordering id"
    }

    /**
     * Tracks the progress dialog currently on screen so that showLoading can dismiss it before
     * showing another; null when none is shown.
     */
    private var progressDialog: Dialog? = null

    /**
     * Lazy because requireContext and lifecycleScope need an attached fragment; its first use is
     * attachView in onViewCreated or a later click.
     */
    private val presenter: HelpMenuPresenter by lazy {
        HelpMenuPresenterImpl(
            router = HelpMenuRouterImpl(
                activityContext = requireContext(),
                dialog = this,
            ),
            storageRepository = StorageRepositoryProvider.getInstance(),
            supportAddressInteractor = SupportAddressInteractor(
                flaggerConfigInteractor = configInteractor,
                storageRepository = StorageRepositoryProvider.getInstance(),
            ),
            coroutineScope = lifecycleScope,
            orderingRepository = orderingRepository,
            emailInteractor = emailInteractor,
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Expanding inside the show listener applies the state once the sheet is on screen; a zero
        // peek height together with skipCollapsed means dragging down hides the sheet instead of
        // stopping at a collapsed height.
        dialog.setOnShowListener {
            dialog.behavior.state = STATE_EXPANDED
            dialog.behavior.peekHeight = 0
        }
        dialog.behavior.skipCollapsed = true
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.help_menu_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when there are no arguments or the key is absent.
        val orderingId = arguments?.getString(ORDERING_ID_ARG)

        requireView().findViewById<View>(R.id.insuranceContainer).visibility =
            if (orderingId != null) View.VISIBLE else View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.insurance).setOnClickListener {
            // The empty string only satisfies the non-null parameter when no id exists; the cache
            // directory is handed to the presenter with the id.
            presenter.onInsuranceClicked(orderingId ?: "", requireContext().cacheDir)
        }

        requireView().findViewById<AppCompatTextView>(R.id.videoHelp).setOnClickListener {
            presenter.onHelpClicked()
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.faqHelp).setOnClickListener {
            presenter.onFaqClicked()
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.closeButton).setOnClickListener {
            dismiss()
        }
        // Attaching last means the click listeners are already set up before any set callback from
        // the presenter arrives.
        presenter.attachView(this)
    }

    override fun setTelegram(link: String?) {
        // A null or blank link leaves the row as the layout defines it and installs no listener;
        // the same rule holds for the other contact rows.
        if (!link.isNullOrBlank()) {
            requireView().findViewById<View>(R.id.telegramLayout).show()
            requireView().findViewById<AppCompatTextView>(R.id.telegramHelp).setOnClickListener {
                presenter.onTelegramClicked(link)
                dismiss()
            }
        }
    }

    override fun setWhatsApp(link: String?) {
        if (!link.isNullOrBlank()) {
            requireView().findViewById<View>(R.id.whatsappLayout).show()
            requireView().findViewById<AppCompatTextView>(R.id.whatsAppHelp).setOnClickListener {
                presenter.onWhatsAppClicked(link)
                dismiss()
            }
        }
    }

    override fun setViber(link: String?) {
        if (!link.isNullOrBlank()) {
            requireView().findViewById<View>(R.id.viberLayout).show()
            requireView().findViewById<AppCompatTextView>(R.id.viberHelp).setOnClickListener {
                presenter.onViberClicked(link)
                dismiss()
            }
        }
    }

    override fun setEmail(link: String?) {
        if (!link.isNullOrBlank()) {
            requireView().findViewById<View>(R.id.mailLayout).show()
            requireView().findViewById<AppCompatTextView>(R.id.mailHelp).setOnClickListener {
                // The link only decides whether the row is shown; the presenter call takes no
                // argument, and the sheet stays open.
                presenter.onEmailClicked()
            }
        }
    }

    override fun showLoading(show: Boolean) {
        // Clearing first means repeated calls with true never stack dialogs, and a call with false
        // just removes the current one.
        progressDialog?.dismiss()
        progressDialog = null

        if (show) {
            progressDialog = DialogUtil.createProgressDialog(requireContext()).also {
                // Not cancelable, so the user cannot back out of the spinner while work runs.
                it.setCancelable(false)
                it.show()
            }
        }
    }

    override fun showError(msgRes: Int) {
        // requireActivity throws if the fragment is detached, so the catch drops the toast instead
        // of crashing.
        lifecycleScope.launch {
            try {
                val message = requireActivity().getString(msgRes)
                UrentToastView.show(message, ToastType.ERROR, ToastDurationType.FIXED)
            } catch (e: Throwable) {
                // ignore any error
            }
        }
    }

    fun showDialog(activity: AppCompatActivity) {
        // Returns early when the fragment is already added or the activity is finishing, so the
        // same instance is never shown twice.
        if (isAdded || activity.isFinishing) {
            return
        }
        show(activity.supportFragmentManager, tag)
    }

    fun showDialog(activity: FragmentActivity) {
        // Same guard for a plain FragmentActivity host.
        if (isAdded || activity.isFinishing) {
            return
        }
        show(activity.supportFragmentManager, tag)
    }
}
