/*
 * Hosts the token flow. It builds one YPayTokenComponent from the loaded config, the navigation
 * arguments, the restore state and the result subscribers, then uses it to create the main and
 * token view models and to fill the navigation graph. The binding, insets and snack-bar
 * controllers are lazy because they need the binding, which exists only after onCreate inflates
 * it. Lifecycle callbacks forward pause and resume to the token view model.
 */
package com.yandex.pay.token.presentation.main

import android.app.Activity
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.yandex.pay.base.presentation.activity.insets.ActivityInsetsController
import com.yandex.pay.base.presentation.activity.localization.LocalizedActivity
import com.yandex.pay.base.presentation.activity.snackbar.NetworkSnackBarController
import com.yandex.pay.base.presentation.features.nfc.tools.NfcController
import databinding.ActivityMainBinding
import gz.YPayTokenComponent
import iz.Factory
import mu.InsetsControllerProvider
import ns.NfcControllerProvider
import os.MainViewModel
import oz.ConfigProvider
import oz.NavigationProvider
import oz.ResultProvider
import sp.FragmentViewModelFactory
import tp.ViewModelLazyHelper
import up.DependencyKey
import ww.Router
import wz.TokenViewModel
import xz.ResultController
import yy.QRScannerResult
import yy.R
import zy.ResultSubscribers

internal class YPayTokenActivity : LocalizedActivity(),
    NfcControllerProvider,
    InsetsControllerProvider,
    DependencyKey<YPayTokenComponent> {

    private lateinit var binding: ActivityMainBinding

    private val configProvider = ConfigProvider(this)
    private val navigationProvider = NavigationProvider(this)
    private val resultProvider = ResultProvider(this)

    /**
     * This is built on first access, which may come from a view model factory, from setupNavGraph,
     * or from fragments that read it through DependencyKey and cast it to YPayTokenComponent.
     */
    override val gcComponent: YPayTokenComponent by ViewModelLazyHelper.retainedLazy(this) {
        Factory.get(this)
            .tokenComponentFactory()
            .create(
                config = configProvider.loadConfig(),
                navigation = navigationProvider.navigationArguments,
                restoreState = navigationProvider.restoreState,
            )
            .resultComponentFactory()
            .merge(
                resultSubscribers = ResultSubscribers.of(resultProvider.provideSubscribers()),
            )
    }

    private val mainViewModel: MainViewModel by viewModels(
        factoryProducer = {
            FragmentViewModelFactory(this, intent.extras) { _ ->
                gcComponent.mainViewModelProvider().get()
            }
        },
    )

    private val tokenViewModel: TokenViewModel by viewModels(
        factoryProducer = {
            FragmentViewModelFactory(this, intent.extras) { savedStateHandle ->
                gcComponent.tokenViewModelFactory().create(savedStateHandle)
            }
        },
    )

    /**
     * This must not be touched before onCreate, because findNavController reads the binding and
     * the nav host fragment. It is first used in onResumeFragments.
     */
    private val resultController by lazy {
        ResultController(
            Router({ this }, findNavController()),
        )
    }
    private val networkSnackBarController by lazy {
        NetworkSnackBarController(
            activity = this,
            binding = binding,
            viewModel = mainViewModel,
        )
    }

    override val nfcController: NfcController = NfcController()
    override val insetsController: ActivityInsetsController by lazy {
        ActivityInsetsController(
            activity = this,
            binding = binding,
            lifecycleScope,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        lifecycle.addObserver(insetsController)
        lifecycle.addObserver(networkSnackBarController)
        lifecycle.addObserver(nfcController)

        // Runs on every creation of the activity, including recreation, so the view model sees the
        // current configuration.
        tokenViewModel.onReceiveConfiguration(resources.configuration)
        setupNavGraph()
    }

    override fun onPause() {
        super.onPause()
        tokenViewModel.onPause()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // The same lazily created controller is passed on every resume. onPause is the matching
        // notification.
        tokenViewModel.onResume(resultController)
    }

    private fun setupNavGraph(): NavController {
        val navHostFragment = supportFragmentManager
            .findFragmentById(binding.navHostFragment.id) as NavHostFragment
        val navController = navHostFragment.navController

        val graph = navController.navInflater.inflate(R.navigation.y_main_navigation)
        gcComponent.featureNavigations.forEach { entry ->
            graph.addAll(entry.value.getDestinations(navController))
        }

        // With a bound card, the flow starts on the card screen. Otherwise it starts on the start
        // screen.
        if (tokenViewModel.hasBoundCard) {
            graph.setStartDestination(R.id.y_card_fragment)
        } else {
            // A stored scanner result is handed back to the caller at once
            if (QRScannerResult.isSet) {
                // This does not return from the method, so the start destination and the graph are
                // still set after finish is called.
                finishWithResult()
            }
            graph.setStartDestination(np.R.id.y_start_fragment)
        }

        navController.graph = graph
        return navController
    }

    private fun finishWithResult() {
        // Uses RESULT_FIRST_USER and carries the prefetched intent as the result data.
        setResult(Activity.RESULT_FIRST_USER, QRScannerResult.prefetchedIntent)
        finish()
    }

    /**
     * Repeats the nav host lookup done in setupNavGraph. It needs the binding, so it is valid only
     * after onCreate.
     */
    private fun findNavController(): NavController {
        val navHostFragment = supportFragmentManager
            .findFragmentById(binding.navHostFragment.id) as NavHostFragment
        return navHostFragment.navController
    }
}
