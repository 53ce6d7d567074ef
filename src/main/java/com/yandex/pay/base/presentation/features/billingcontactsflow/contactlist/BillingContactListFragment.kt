/*
 * Shows the billing contact list. While loading, the list holds a header, a run of placeholders
 * and a footer, and the main button is disabled. Once loaded, it shows the contacts followed by an
 * add-contact row, and the button is enabled. The enter transition is postponed on attach and
 * starts after the loaded list is applied, or after a 500 ms timeout. The main button and the back
 * button both call onConfirm.
 */
package com.yandex.pay.base.presentation.features.billingcontactsflow.contactlist

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.viewModels
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import java.util.concurrent.TimeUnit
import layouts.LayoutResources
import fragments.BaseFragment
import injection.DependencyLocator
import recycler.disableItemAnimator
import factories.FragmentViewModelFactory
import factories.ViewModelInitializer
import dependencies.lazyDependencies
import di.DependencyKey
import contacts.BillingContactListState
import contacts.BillingContactListViewModel
import contactitems.ContactListItem
import contactitems.ContactsAdapter
import contactsmodule.ContactDependencies
import databinding.YpayFragmentBillingContactListBinding
import screens.ScreenComponent
import mainbutton.MainButtonModel.MainButtonState
import extensions.setRole

internal class BillingContactListFragment :
    BaseFragment<BillingContactListState, Any>(LayoutResources.BILLING_CONTACT_LIST) {
    /**
     * Gets contact dependencies through the locator, then uses either the prebuilt view model or
     * one created from the saved-state argument that the factory passes in.
     */
    override val viewModel: BillingContactListViewModel by viewModels(
        factoryProducer = {
            val contactDependencies: ContactDependencies by lazyDependencies(this) {
                (DependencyLocator.get(DependencyKey::class.java, this).screen() as ScreenComponent)
                    .contactDependencies()
                    .create()
            }
            val billingContactsViewModelInitializer = contactDependencies.initializer()

            FragmentViewModelFactory(
                this,
                arguments
            ) {
                when (billingContactsViewModelInitializer) {
                    is ViewModelInitializer.PrebuiltInitializer -> {
                        billingContactsViewModelInitializer.get()
                    }

                    is ViewModelInitializer.SavedStateInitializer -> {
                        billingContactsViewModelInitializer.create(it)
                    }
                }
            }
        }
    )

    private val binding by viewBinding(YpayFragmentBillingContactListBinding::bind)
    /**
     * The adapter is created with the fragment rather than with the view, and is attached to the
     * list in onViewCreated.
     */
    private val contactsAdapter = ContactsAdapter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The postponed transition waits up to 500 ms for the loaded list. If the list is later
        // than that, the transition starts anyway.
        postponeEnterTransition(500L, TimeUnit.MILLISECONDS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ypayContactList.adapter = contactsAdapter

        binding.ypayContactList.disableItemAnimator()

        with(binding.ypayMainButton) {
            // Starts enabled before any state arrives. render then sets the button per state.
            setButtonState(MainButtonState.ENABLED)
            setOnClickListener { viewModel.onConfirm() }
            setRole(Button::class.java)
        }

        with(binding.ypayBackButton) {
            setOnClickListener { viewModel.onConfirm() }
            setRole(Button::class.java)
        }
    }

    override fun render(state: BillingContactListState) {
        super.render(state)
        when (state) {
            is BillingContactListState.Loaded -> {
                // The add-contact row always comes last, after every loaded contact. For example,
                // 2 contacts give 3 items.
                val items = buildList<ContactListItem> {
                    addAll(state.items)
                    add(ContactListItem.AddContact(onAddNewContactClick = viewModel::onAddNewContact))
                }
                // The postponed transition starts only once the adapter reports the new list
                // applied, so it is not tied to the loading placeholders.
                contactsAdapter.submitWithCallback(items) { startPostponedEnterTransition() }
                binding.ypayMainButton.setButtonState(MainButtonState.ENABLED)
            }

            is BillingContactListState.Loading -> {
                val items = buildList<ContactListItem> {
                    add(ContactListItem.Header)

                    // Adds state.count placeholders. For example, a count of 3 gives header, 3
                    // placeholders and footer, which is 5 items. A count of zero or less gives
                    // just the header and footer.
                    for (i in 0 until state.count) {
                        add(ContactListItem.Placeholder)
                    }

                    add(ContactListItem.Footer)
                }

                // A plain submit, so the loading list does not start the postponed transition.
                // That waits for the loaded list or the timeout.
                contactsAdapter.submit(items)
                binding.ypayMainButton.setButtonState(MainButtonState.DISABLED)
            }
        }
    }

    companion object
}
