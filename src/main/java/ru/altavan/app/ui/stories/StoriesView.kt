/*
 * Screen callbacks for showing the stories list and moving between videos.
 */
package ru.altavan.app.ui.stories

interface StoriesView {
  fun skipVideo(items: List<StoriesEntity>)
  fun showStories(data: List<StoriesEntity>)
}
