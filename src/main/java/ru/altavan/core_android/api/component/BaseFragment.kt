package ru.altavan.core_android.api.component

import androidx.fragment.app.Fragment

/**
 * Base class for the fragments that host a screen of a feature.
 * Subclasses build their own view in onCreateView (usually a ComposeView) and take their
 * arguments from the Bundle set by their newInstance/create factory.
 */
abstract class BaseFragment : Fragment()
