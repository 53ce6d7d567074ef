/*
 * Connects EditFieldPresenter to the edit-field UI. It reads the presenter's current state for
 * EditFieldContent and sends every EditFieldAction to presenter.onEvent. It turns side effects
 * into fragment work: a red toast for ShowErrorToast and a back-stack pop for BackClick.
 */
package editfield2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.editfield.mvi.EditFieldAction
import app.editfield.mvi.EditFieldEffect
import app.editfield.mvi.EditFieldPresenter
import app.resources2.ToastMessage
import app.resources2.showToast
import composeRuntime.ComposableHost
import ru.altavan.core_android.api.component.BaseFragment

@Composable
fun EditFieldScreen(
  viewModel: EditFieldPresenter,
  fragment: BaseFragment,
) {
  val state = viewModel.collectAsState().value

  // Keyed on fragment, so the effect handler is rebuilt only when the fragment changes.
  val onEffectClick = remember(fragment) {
    { effect: EditFieldEffect ->
      handleEffect(
        effect = effect,
        fragment = fragment
      )
    }
  }

  viewModel.collectSideEffect(onSideEffect = onEffectClick)

  // Wraps the content in ComposableHost and passes an onEvent lambda remembered per viewModel.
  ComposableHost {
    EditFieldContent(
      state = state,
      onEvent = remember(viewModel) {
        { action ->
          handleViewAction(
            viewModel = viewModel,
            action = action
          )
        }
      }
    )
  }
}

private fun handleViewAction(
  viewModel: EditFieldPresenter,
  action: EditFieldAction
) {
  viewModel.onEvent(event = action)
}

private fun handleEffect(
  effect: EditFieldEffect,
  fragment: BaseFragment
) {
  when (effect) {
    is EditFieldEffect.ShowErrorToast -> {
      fragment.showToast(
        message = ToastMessage.RedMessage(message = effect.message)
      )
    }

    is EditFieldEffect.BackClick -> {
      // Pops the activity's support fragment manager, not the fragment's child manager.
      // requireActivity throws if the fragment is not attached.
      fragment.requireActivity().supportFragmentManager.popBackStack()
    }
  }
}
