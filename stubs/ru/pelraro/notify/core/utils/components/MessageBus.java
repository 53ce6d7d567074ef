// Stand-in for the notify-core SDK (ru.pelraro.notify.core.utils.components.MessageBus): the SDK's internal event bus.
package ru.pelraro.notify.core.utils.components;

public interface MessageBus {
}
