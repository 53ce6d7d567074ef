/*
 * Builds a Koin module that pairs a HappinessCommentView over the fragment's root layout with a
 * HappinessCommentPresenter fed by the pipeline qualified as PipelineStringString.
 */
package ru.altavan.app.ui.main.survey.comment

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.altavan.app.R

class HappinessCommentModule(fragment: Fragment) {

    val module = module {

        // The fragment's view must already exist and contain fragmentHappinessComment; otherwise
        // the non-null assertion throws when this single is first resolved.
        single<HappinessCommentContract.View> {
            HappinessCommentView(
                fragment.activity as AppCompatActivity,
                fragment.view?.findViewById<View>(R.id.fragmentHappinessComment)!!
            )
        }

        single<HappinessCommentContract.Presenter> {
            HappinessCommentPresenter(
                get(),
                get(named("PipelineStringString"))
            )
        }
    }
}
