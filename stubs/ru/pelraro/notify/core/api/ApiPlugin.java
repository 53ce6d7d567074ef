// Stand-in for the notify-core SDK (ru.pelraro.notify.core.api.ApiPlugin): a component that the SDK's core hosts.
package ru.pelraro.notify.core.api;

public interface ApiPlugin {
}
