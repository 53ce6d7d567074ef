/*
 * Hosts the comment screen. It inflates the layout, then passes itself to the application's
 * happinesCommentComponent once the view exists. After that it hands the comment from its
 * arguments to the injected presenter. newInstance stores the starting comment in the argument
 * bundle under a private key.
 */
package ru.altavan.app.ui.main.survey.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseFragment

class HappinessCommentFragment : BaseFragment(), KoinComponent {

    /**
     * Koin resolves this lazily on first access, which happens in onViewCreated after
     * happinesCommentComponent has been called with this fragment.
     */
    private val presenter: HappinessCommentContract.Presenter by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_happiness_comment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity().application as App).happinesCommentComponent(this)
        // Missing arguments or a missing key fall back to an empty comment.
        val comment = arguments?.getString(EXTRA_CUSTOM_COMMENT) ?: ""
        presenter.init(comment)
    }

    companion object {
        private const val EXTRA_CUSTOM_COMMENT = "extra_custom_comment"

        fun newInstance(comment: String): HappinessCommentFragment {
            val fragment = HappinessCommentFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_CUSTOM_COMMENT, comment)
            fragment.arguments = bundle
            return fragment
        }
    }
}
