package app.di.cashback

import app.auth2.AuthRepository
import app.auth2.AuthState
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_mts_cashback.impl.MtsCashbackRepositoryImpl
import app.acquiring.MtsCashbackRepository
import kotlinx.coroutines.Dispatchers

class CashbackModule {
	private val module: hj.a_2 = mj.b {
		val definition = cj.a_2<MtsCashbackRepository>(
			kj.c_2.a(),
			MtsCashbackRepository::class,
			null,
			{ params -> buildCashbackRepository(this, params) },
			cj.d_2.Singleton,
			emptyList(),
		)
		val factory = fj.e_2(definition)
		f(factory)
		// Modules created at start instantiate their singletons eagerly
		if (e()) {
			g(factory)
		}
		cj.e_2(this, factory)
	}

	/**
	 * params is taken only to fit the definition lambda and is never read. The HTTP client comes
	 * from AuthState.Authorized, so that state must be resolvable whenever this repository is
	 * built.
	 */
	@Suppress("UNUSED_PARAMETER")
	private fun buildCashbackRepository(
		scope: lj.a_2,
		params: ij.a_2,
	): MtsCashbackRepository = MtsCashbackRepositoryImpl(
		httpClient = scope.e<AuthState.Authorized>(AuthState.Authorized::class, null, null).httpClient,
		authRepository = scope.e<AuthRepository>(AuthRepository::class, null, null),
		coroutineDispatcher = Dispatchers.IO,
		flagrConfigRepository = scope.e<FlagrConfigRepository>(FlagrConfigRepository::class, null, null),
	)

	fun getModule(): hj.a_2 = module
}
