/*
 * Binds the result layout's generated binding to a fragment's existing root view, for the
 * fragment's binding delegate.
 */
package ru.telvolin.paysdk.presentation.result

import androidx.fragment.app.Fragment
import databinding.PaySdkRefillFragmentResultBinding

internal class ViewBindingFactory : (Fragment) -> PaySdkRefillFragmentResultBinding {
    override fun invoke(fragment: Fragment) = PaySdkRefillFragmentResultBinding.bind(fragment.requireView())
}
