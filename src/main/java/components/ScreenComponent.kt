package components

import screendependencies.ScreenDependencies

/** A screen graph's component: it hands out the dependencies of the graph's screens. */
interface ScreenComponent {

    fun dependencyProvider(): DependencyProvider

    fun interface DependencyProvider {
        fun provide(): ScreenDependencies
    }
}
