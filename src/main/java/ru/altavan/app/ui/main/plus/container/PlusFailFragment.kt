package ru.altavan.app.ui.main.plus.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseFragment

/** Shown when the Plus subscriptions could not be loaded or none is offered; its button closes the Plus screens. */
class PlusFailFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_plus_fail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.fragmentPlusFailClose).setOnClickListener { requireActivity().finish() }
    }
}
