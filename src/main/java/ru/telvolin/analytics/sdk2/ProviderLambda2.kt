/*
 * Returns the owner's `sdkConfigStoreLazy` value, cast to `SdkConfigStore`, on each call.
 */
package ru.telvolin.analytics.sdk2

internal class ProviderLambda2(val owner: AnalyticsDependencies) : Function0<SdkConfigStore> {
    public override fun invoke(): SdkConfigStore {
        return owner.sdkConfigStoreLazy.value as SdkConfigStore
    }
}
