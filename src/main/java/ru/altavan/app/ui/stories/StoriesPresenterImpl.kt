/*
 * Keeps the list built by the last getStories call, and onSkipped hands that same list to the
 * view; every call does nothing while no view is attached.
 */
package ru.altavan.app.ui.stories

class StoriesPresenterImpl(
    private val storiesFactory: StoriesFactory = StoriesFactory()
) :
    StoriesPresenter {

    var view: StoriesView? = null
    private val stories = arrayListOf<StoriesEntity>()

    override fun attachView(view: StoriesView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    /**
     * Rebuilds the list from scratch in input order, dropping types that the factory maps to null
     * and keeping duplicates.
     */
    override fun getStories(type: List<Story>) {
        stories.clear()
        type.forEach { story ->
            storiesFactory.getStory(story)?.let { stories.add(it) }
        }
        view?.showStories(stories)
    }

    override fun onSkipped() {
        view?.skipVideo(stories)
    }
}
