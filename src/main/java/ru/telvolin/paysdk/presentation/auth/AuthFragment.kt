/*
 * Runs the authorization step of the SDK. The screen shows either a WebView login form or
 * Stay/Exit buttons, depending on the view model's auth status. The view model is created in
 * onCreate and registered on the fragment lifecycle. The WebView callbacks, observers and buttons
 * are wired in onViewCreated. The screen hands back the user info as an activity result with code
 * 399. Otherwise it finishes the activity on close, or on back when no back navigation is
 * possible.
 */
package ru.telvolin.paysdk.presentation.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import ui.auth.AuthFactoryHolder
import ui.auth.AuthViewModel
import auth.AuthViewModelImpl
import by.kirich1409.viewbindingdelegate.viewBinding
import core.LayoutIds
import core.StringRes
import databinding.PaySdkMtsPayFragmentAuthBinding
import app.payment.model4.ScreenMode
import app.ui.getErrorMessage
import app.ui.extensions.setThrottledClickListener
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.title.TitleParams
import app.auth5.AuthorizationState
import toast.CustomToast

/**
 * Экран авторизации.
 *
 * Обрабатывает два состояния UI:
 *  - UNAUTHORIZED: отображается WebView с формой входа
 *  - AUTHORIZED: WebView скрыт, отображаются кнопки «Выйти» и «Остаться»
 */
internal class AuthFragment : PaySdkBaseFragment(LayoutIds.pay_sdk_mts_pay_fragment_auth) {

    private val bindingDelegate = viewBinding(PaySdkMtsPayFragmentAuthBinding::bind)
    private val binding by bindingDelegate

    /**
     * Starts from the SDK-wide screen mode. handleAuthState overrides it with TOP or DYNAMIC
     * unless it is FULL_SCREEN, and only this class can change it.
     */
    override var navigationMode: ScreenMode = PaySdk.getScreenMode()
        private set

    private lateinit var viewModel: AuthViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel =
            ViewModelProvider(this, AuthFactoryHolder.createAuthViewModelFactory())[AuthViewModelImpl::class.java]
        // The field is typed as AuthViewModel, so it is cast back to AuthViewModelImpl to register
        // it as an observer of this fragment's lifecycle.
        lifecycle.addObserver(viewModel as AuthViewModelImpl)
    }

    override fun onPause() {
        super.onPause()
        binding.paySdkAuthWebView.onPause()
    }

    /**
     * The WebView is paused and resumed together with the fragment. The view model is notified
     * only after the WebView has resumed.
     */
    override fun onResume() {
        super.onResume()
        binding.paySdkAuthWebView.onResume()
        viewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()
        setupWebViewCallbacks()
        observeViewState()
        observeState()
        setupButtons()
    }

    /**
     * Настраивает обработчики для WebView:
     *  - успешная авторизация и ошибка авторизации передаются во ViewModel
     *  - ошибки WebView игнорируются
     */
    private fun setupWebViewCallbacks() {
        binding.paySdkAuthWebView.apply {
            authSuccess = { viewModel.onExitClicked() }
            authError = { viewModel.closeSdkScreen() }
            onWebViewError = { error ->
            }
        }
    }

    /**
     * Настраивает обработчики нажатий на кнопки «Остаться» и «Выйти»
     * и отображение загрузки на них.
     */
    private fun setupButtons() {
        binding.paySdkAuthButtonStay.setThrottledClickListener { viewModel.onCloseClicked() }
        binding.paySdkAuthButtonExit.setThrottledClickListener { viewModel.requestAuthStatus() }
        // Stay stays disabled for as long as loading is true, so it cannot be tapped while Exit
        // shows its loader. Both buttons are restored when loading ends.
        observeInView(viewModel.loadingLiveData) { isLoading ->

            if (isLoading) {
                // Показываем лоадер на кнопке "Выйти"
                binding.paySdkAuthButtonExit.showLoader()
                // Блокируем кнопку "Остаться"
                binding.paySdkAuthButtonStay.isEnabled = false
            } else {
                // Скрываем лоадер на кнопке "Выйти"
                binding.paySdkAuthButtonExit.hideLoader()
                // Разблокируем кнопку "Остаться"
                binding.paySdkAuthButtonStay.isEnabled = true
            }
        }
    }

    /**
     * Подписывается на изменения состояния из ViewModel:
     *  - userInfoLiveData → возврат результата
     *  - screenStateLiveData → показать сообщение об ошибке
     */
    private fun observeState() {
        observeInView(viewModel.userInfoLiveData) {
            // Возвращаем результат вызывающей Activity и закрываем её
            requireActivity().setResult(399, Intent().apply { putExtra("paySdkResultMessage", it) })
            requireActivity().finish()
        }

        // Each state value is turned into text by getErrorMessage and shown as an info toast. No
        // other part of the screen changes.
        observeInView(viewModel.screenStateLiveData) {
            CustomToast.InfoToastBuilder(requireContext())
                .setMessage(getErrorMessage(it))
                .build()
                .show()
        }
    }

    /**
     * Основная точка управления UI:
     *  - authStatusLiveData → switch режима UI (unauth/auth)
     *  - errorLiveData → загрузка страницы авторизации в WebView
     */
    private fun observeViewState() {
        observeInView(viewModel.authStatusLiveData) { state ->
            handleAuthState(state)
        }

        observeInViewUnconditional(viewModel.errorLiveData) { url ->
            binding.paySdkAuthWebView.loadAuthPage(url)
        }
    }

    override fun setupTitle() {
        binding.title.apply {
            // This bare title is only the starting state. handleAuthState replaces titleType once
            // an auth status arrives.
            titleType = TitleParams.BareTitleParams(true, isFullScreen)

            onBackPressed = { this@AuthFragment.onBackPressed() }
            // Calls onFinish before finishing the activity, the same steps onBackPressed takes
            // when back navigation is not possible.
            onClosePressed = {
                viewModel.onFinish()
                requireActivity().finish()
            }
        }
    }

    /**
     * Example: if the SDK mode is TOP or DYNAMIC, UNAUTHORIZED sets TOP and AUTHORIZED sets
     * DYNAMIC, each followed by applyHeightMode. If the mode is FULL_SCREEN, the height is left
     * alone and only visibility and title change.
     */
    private fun handleAuthState(state: AuthorizationState) {
        val view = binding

        when (state) {

            AuthorizationState.UNAUTHORIZED -> {
                if (navigationMode != ScreenMode.FULL_SCREEN) {
                    navigationMode = ScreenMode.TOP
                    applyHeightMode()
                }

                // Показываем WebView, скрываем кнопки
                view.paySdkAuthWebView.isVisible = true
                view.paySdkAuthButtonStay.isVisible = false
                view.paySdkAuthButtonExit.isVisible = false

                view.title.titleType = TitleParams.TitleWithRightIconQuestion(
                    showBackArrow = true,
                    fullScreen = isFullScreen
                )
            }

            AuthorizationState.AUTHORIZED -> {
                if (navigationMode != ScreenMode.FULL_SCREEN) {
                    navigationMode = ScreenMode.DYNAMIC
                    applyHeightMode()
                }

                // Скрываем WebView, показываем кнопки
                view.paySdkAuthWebView.isVisible = false
                view.paySdkAuthButtonStay.isVisible = true
                view.paySdkAuthButtonExit.isVisible = true

                // Unlike the unauthorized title, this one drops the back arrow and adds the
                // authorized title and subtitle strings.
                view.title.titleType = TitleParams.TitleWithRightIconQuestion(
                    titleText = getString(StringRes.pay_sdk_auth_authorized_title),
                    subtitleText = getString(StringRes.pay_sdk_auth_authorized_subtitle),
                    showBackArrow = false,
                    fullScreen = isFullScreen
                )
            }
        }
    }

    /**
     * When the base class allows back navigation, the view model handles it. Otherwise the screen
     * closes the same way as the close button.
     */
    override fun onBackPressed() {
        if (canNavigateBack()) {
            viewModel.onBack()
        } else {
            viewModel.onFinish()
            requireActivity().finish()
        }
    }

    companion object
}
