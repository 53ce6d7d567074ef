/*
 * Hosts the feedback screen of the continuous card-input flow. Its view model comes from
 * ViewModelProducer, which draws on dependencies tied to the continuous_flow navigation graph, and
 * system back presses go to that view model instead of the default back handling.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.backendfeedback

import android.content.Context
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import com.yandex.pay.base.R
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.databinding.YpayFragmentAddcardBackendFeedbackBinding
import feedback.FeedBackParams
import feedback.FeedBackViewModel
import fragments.BaseFragment

internal class FeedBackFragment : BaseFragment<FeedBackParams, Any>(
    layoutId = R.layout.ypay_fragment_addcard_backend_feedback
) {

    private val binding by viewBinding(YpayFragmentAddcardBackendFeedbackBinding::bind)

    override val vm: FeedBackViewModel by viewModels(
        factoryProducer = ViewModelProducer(this, R.id.continuous_flow)
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is bound to this fragment's lifecycle, so it intercepts back only while the
        // fragment is started and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            vm.onBack()
        }
    }
}
