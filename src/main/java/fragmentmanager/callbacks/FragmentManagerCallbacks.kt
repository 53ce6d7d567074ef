package fragmentmanager.callbacks

import androidx.fragment.app.FragmentManager

/**
 * Every member is abstract with no default body, so an implementer must override all twenty-five
 * hooks, even ones it ignores.
 */
interface FragmentManagerCallbacks {

  fun onPreAttach(fragmentManager: FragmentManager)

  fun onAttach(fragmentManager: FragmentManager)

  fun onPreCreate(fragmentManager: FragmentManager)

  fun onCreate(fragmentManager: FragmentManager)

  fun onPostCreate(fragmentManager: FragmentManager)

  fun onPreActivityCreated(fragmentManager: FragmentManager)

  fun onActivityCreated(fragmentManager: FragmentManager)

  fun onPostActivityCreated(fragmentManager: FragmentManager)

  fun onPreStart(fragmentManager: FragmentManager)

  fun onStart(fragmentManager: FragmentManager)

  fun onPostStart(fragmentManager: FragmentManager)

  fun onPreResume(fragmentManager: FragmentManager)

  fun onResume(fragmentManager: FragmentManager)

  fun onPostResume(fragmentManager: FragmentManager)

  fun onPrePause(fragmentManager: FragmentManager)

  fun onPause(fragmentManager: FragmentManager)

  fun onPostPause(fragmentManager: FragmentManager)

  fun onPreDestroy(fragmentManager: FragmentManager)

  // DebugMenuScreen's effects: dismiss closes the menu, the others open a design-system screen each
  fun onDismiss(fragmentManager: FragmentManager)

  fun onConfirm(fragmentManager: FragmentManager)

  fun onBuySolteTia(fragmentManager: FragmentManager)

  fun onRefreshCard(fragmentManager: FragmentManager)

  fun onBiometricConfirm(fragmentManager: FragmentManager)

  fun onCancel(fragmentManager: FragmentManager)

  fun onReset(fragmentManager: FragmentManager)
}
