/*
 * Lets the user pick one of their saved cards or start adding a new one. Its view model comes from
 * a CardListComponent built through the CardsComponent. A ViewModelSource decides whether that
 * view model gets the SavedStateHandle. Card taps, add-card taps, the back button and the bottom
 * bar button all go to that view model, and each new CardList state is pushed back into the
 * adapter.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardlist

import accessibility.setAccessibilityClass
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.viewModels
import basescreen.BaseFragment
import bottombar.BottomBarButton
import cardlistadapter.CardListAdapter
import cardlistcomponent.CardListComponent
import cardlistscreen.CardList
import cardlistscreen.CardListViewModel
import cardscomponent.CardsComponent
import com.yandex.pay.base.R
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.core.models.cards.UserCard
import com.yandex.pay.base.databinding.YpayFragmentCardListBinding
import com.yandex.pay.core.R.string as CoreStrings
import dependencykey.DependencyKey
import dependencylocator.DependencyLocator
import lazycomponent.lazyComponent
import viewmodelfactory.FragmentViewModelFactory
import viewmodelfactory.ViewModelSource

internal class CardListFragment : BaseFragment<CardList, Any>(
    layoutId = R.layout.ypay_fragment_card_list
) {

    private val binding by viewBinding(YpayFragmentCardListBinding::bind)

    /**
     * Unlike the loading screen, the component here is cached against this fragment itself rather
     * than a navigation back stack entry.
     */
    override val viewModel: CardListViewModel by viewModels(
        factoryProducer = {
            val component: CardListComponent by lazyComponent(this) {
                (DependencyLocator.find(DependencyKey::class.java, this).component() as CardsComponent)
                    .cardListComponentFactory()
                    .create()
            }
            val parameters: ViewModelSource<CardListViewModel> = component.cardListViewModelFactory()
            FragmentViewModelFactory(
                fragment = this,
                defaultArgs = arguments,
                initializer = { savedStateHandle ->
                    when (parameters) {
                        is ViewModelSource.PrebuiltInitializer -> parameters.create()
                        is ViewModelSource.SavedStateInitializer -> parameters.create(savedStateHandle)
                    }
                }
            )
        }
    )

    /**
     * Created with the fragment, not the view, so setupViews reattaches this same adapter instance
     * after every view recreation. Both callbacks are method references that only forward to the
     * view model.
     */
    private val adapter = CardListAdapter(
        onCardClick = ::onCardClick,
        onAddCardClick = ::onAddCardClicked
    )

    override fun onCardsLoaded(state: CardList) {
        // Puts one Header item in front of the cards, so three cards become four rows with the
        // header at position 0. Each call hands submitList a newly built list.
        adapter.submitList(listOf(CardListAdapter.Item.Header) + state.cards)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() = with(binding) {
        cards.adapter = adapter
        ypayBackButton.setOnClickListener { viewModel.onBackPressed() }
        // Marks the back control as a button for accessibility services, so it is announced as
        // one.
        ypayBackButton.setAccessibilityClass(Button::class.java)
        // Set up once as enabled with the card selection title. Tapping it calls
        // approveCardSelection, which acts on whatever selection the view model holds.
        bottomBar.updateState(
            state = BottomBarButton.ButtonState.ENABLED,
            text = getString(CoreStrings.ypay_card_selection_button_title),
            onClick = viewModel::approveCardSelection
        )
    }

    private fun onAddCardClicked() {
        viewModel.onAddCardClicked()
    }

    private fun onCardClick(userCard: UserCard) {
        viewModel.selectCard(userCard)
    }
}
