// Stand-in for the verify-core SDK (ru.pelraro.verify.core.utils.Gsonable): marks classes that are written to and read from JSON.
package ru.pelraro.verify.core.utils;

public interface Gsonable {
}
