/*
 * The contract a stories screen uses to attach itself, request stories and report skips.
 */
package ru.altavan.app.ui.stories

interface StoriesPresenter {

    fun attachView(view: StoriesView)

    fun detachView()

    fun getStories(type: List<Story>)

    fun onSkipped()
}
