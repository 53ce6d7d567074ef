/*
 * Plays a sequence of raw-resource videos inside a full-height bottom sheet, with one indicator
 * bar per video and tap zones for stepping forward or back. When the view is created, the
 * presenter is attached and handed the raw list. showStories builds the bars, starts a coroutine
 * that polls the playback position and plays the first item. Navigation works by pausing the
 * player: onIsPlayingChanged reports the stop to the presenter, and skipVideo moves currentVideo
 * according to playerState. Once the index passes the last item, the close icon is re-anchored and
 * a finish button is shown.
 */
package ru.altavan.app.ui.stories

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.altavan.app.R
import ru.altavan.core_android.api.component.BaseBottomSheetDialog
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.show
import ru.altavan.app.utils.visible

/**
 * Экран обучения с видео-историями.
 */
class StoriesScreen : BaseBottomSheetDialog(), Player.Listener, StoriesView {

  private val presenter: StoriesPresenter by lazy { StoriesPresenterImpl() }

  /**
   * Set while the fragment is paused, so that the pause issued in onPause is not treated as a skip
   * by onIsPlayingChanged.
   */
  private var playerReleased: Boolean = false
  /**
   * Tells skipVideo which way to move; CURRENT covers a video that stopped on its own, which
   * advances like NEXT, and the value is reset to CURRENT after every skip.
   */
  private var playerState: PlayerState = PlayerState.CURRENT
  /**
   * Polling coroutine that fills the current indicator bar; it is cancelled before a new one
   * starts and again in onDetach.
   */
  private var progressBarJob: Job? = null

  /**
   * Видео для просмотра, передаем при запуске фрагмента
   */
  var storiesRawList: MutableList<Story> = ArrayList()

  /**
   * Текущая позиция в списке обучения
   */
  internal var currentVideo: Int = 0

  /**
   * Началось ли воспроизведение текущего видео
   */
  internal var isPlaying: Boolean = false

  /**
   * Created in onViewCreated, so any member that touches it must run after that point.
   */
  internal lateinit var player: ExoPlayer

  /**
   * Слушатель для закрытия фрагмента.
   */
  var completeListener: (() -> Unit)? = null

  companion object {
    private const val PLAYER_TAG = "RideApp"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The StoriesDialog style is set in onCreate, before the dialog and its view are built.
    setStyle(STYLE_NO_TITLE, R.style.StoriesDialog)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
      inflater.inflate(getLayoutId(), container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    presenter.attachView(this)
    // The player must exist before getStories, because showing stories uses it straight away.
    player = SimpleExoPlayer.Builder(this.requireContext()).build()
    presenter.getStories(storiesRawList)
    requireView().findViewById<ImageView>(R.id.storiesFullCloseIcon).setOnClickListener { dismiss() }
    requireView().findViewById<AppCompatTextView>(R.id.finishStoriesButton).setOnClickListener { dismiss() }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

    // The height can only be set once the sheet is shown, because the design_bottom_sheet
    // container exists only then.
    dialog.setOnShowListener { dialogInterface -> setupFullHeight(dialogInterface as BottomSheetDialog) }

    // Skipping the collapsed state stops the sheet from resting half-open when the user drags it
    // down.
    dialog.behavior.skipCollapsed = true
    return dialog
  }

  override fun onDetach() {
    // The listener runs first, then playback is stopped, the player released and polling
    // cancelled.
    completeListener?.invoke()
    player.playWhenReady = false
    player.release()
    progressBarJob?.cancel()
    super.onDetach()
  }

  override fun onPause() {
    playerReleased = true
    player.playWhenReady = false
    super.onPause()
  }

  override fun onResume() {
    playerReleased = false
    player.playWhenReady = true
    super.onResume()
  }

  override fun skipVideo(items: List<StoriesEntity>) {
    // Bar of the video being left; a cast to null is tolerated, for example when currentVideo
    // equals the list size after the last video.
    val videoIndicatorProgressBar = requireView().findViewById<LinearLayout>(R.id.videoIndicator).getChildAt(currentVideo) as? ProgressBar
    // PREV clears the old bar and steps back; NEXT and a natural stop fill it and step forward, so
    // with three items, index 2 finishing moves currentVideo to 3.
    when (playerState) {
      PlayerState.PREV -> {
        videoIndicatorProgressBar?.progress = 0
        currentVideo--
      }
      PlayerState.NEXT -> {
        videoIndicatorProgressBar?.progress = 100
        currentVideo++
      }
      else -> {
        videoIndicatorProgressBar?.progress = 100
        currentVideo++
      }
    }
    // Clearing isPlaying keeps the poller from writing the old position into the new bar until the
    // next video actually starts.
    if (currentVideo < items.size && currentVideo >= 0) {
      isPlaying = false
      (requireView().findViewById<LinearLayout>(R.id.videoIndicator).getChildAt(currentVideo) as? ProgressBar)?.progress = 0
      requireView().findViewById<View>(R.id.playerProgress).show()
      (showTutorial(items[currentVideo]))
    }
    playerState = PlayerState.CURRENT
    // An index equal to the size means every video has been shown, so the finish controls appear.
    if (currentVideo >= items.size) {
      setCloseButtonVisible()
    }
  }

  override fun showStories(items: List<StoriesEntity>) {
    if (items.isEmpty()) return
    // The index and bars are reset, so calling this again rebuilds the indicator from scratch.
    clearTutorial()
    items.forEach { _ ->
      createProgressBar()
    }
    progressBarJob?.cancel()

    // Every 15 ms the bar gets position*100/duration; for example, 3000 ms into a 10000 ms video
    // gives 300000/10000 = 30.
    progressBarJob = lifecycleScope.launch {
      while (true) {
        delay(15L)
        if (isPlaying) {
          val position = player.currentPosition * 100
          val progress = position / player.duration
          ((requireView().findViewById<LinearLayout>(R.id.videoIndicator).getChildAt(currentVideo)) as? ProgressBar)?.progress = progress.toInt()
        }
      }
    }
    // The fragment listens to the player so that play and stop changes drive the spinner and the
    // skip logic.
    player.addListener(this)

    requireView().findViewById<View>(R.id.nextVideoSpace).setOnClickListener {
      // On the last item a tap does nothing; otherwise pausing triggers onIsPlayingChanged, which
      // leads to a NEXT skip.
      if (currentVideo != items.size - 1) {
        playerState = PlayerState.NEXT
        player.playWhenReady = false
      }
    }

    requireView().findViewById<View>(R.id.prevVideoSpace).setOnClickListener {
      // From the second item onward, pausing leads to a PREV skip through the listener.
      if (currentVideo > 0) {
        playerState = PlayerState.PREV
        player.playWhenReady = false
      }
      // After the last video the player is already stopped, so no pause event will come; skipVideo
      // is called directly and steps back to the last item.
      if(currentVideo == items.size){
        playerState = PlayerState.PREV
        skipVideo(items)
      }
    }

    showTutorial(items[0])
  }

  /**
   * Запуск видео обучения для переданного элемента.
   */
  private fun showTutorial(item: StoriesEntity) {
    requireView().findViewById<PlayerView>(R.id.video).player = player
    requireView().findViewById<PlayerView>(R.id.video).setControllerAutoShow(false)
    requireView().findViewById<PlayerView>(R.id.video).useController = false

    // The raw data source is opened only to get the resolved URI of the resource, and is closed
    // again before playback.
    val dataSource = RawResourceDataSource(requireContext())
    dataSource.open(DataSpec(RawResourceDataSource.buildRawResourceUri(item.videoRawRes)))
    // Produces DataSource instances through which media data is loaded.
    val dataSourceFactory = DefaultDataSourceFactory(requireContext(),
        Util.getUserAgent(requireContext(), PLAYER_TAG))
    val videoUri = dataSource.uri!!
    dataSource.close()
    val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri))

    // Preparing a new source replaces whatever the player was playing.
    player.prepare(videoSource)
    player.playWhenReady = true

    // A description of 0 means no text, so the message view is hidden.
    if (item.description != 0) {
      requireView().findViewById<AppCompatTextView>(R.id.tvMessage).text = getString(item.description)
    } else
      requireView().findViewById<View>(R.id.tvMessage).gone()
  }

  private fun createProgressBar() {
    // Bars are appended in list order, so the child index matches the video index used in
    // skipVideo and the poller.
    requireView().findViewById<LinearLayout>(R.id.videoIndicator).addView(TutorialProgressBarFactory.create(requireContext()))
  }

  /**
   * A stop that is not caused by onPause is reported to the presenter as a skip, whether it comes
   * from a tap or from the video ending.
   */
  override fun onIsPlayingChanged(isPlaying: Boolean) {
    if (isPlaying) {
      this.isPlaying = true
      requireView().findViewById<View>(R.id.playerProgress).gone()
    } else if (!playerReleased)
      presenter.onSkipped()
  }

  private fun clearTutorial() {
    currentVideo = 0
    requireView().findViewById<LinearLayout>(R.id.videoIndicator).removeAllViews()
    requireView().findViewById<AppCompatTextView>(R.id.tvMessage).text = ""
  }

  private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
    val bottomSheet: FrameLayout? = bottomSheetDialog.findViewById(R.id.design_bottom_sheet)
    val behavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(bottomSheet!!)
    val layoutParams = bottomSheet.layoutParams
    val windowHeight = getWindowHeight()
    if (layoutParams != null) {
      // The sheet is made as tall as the window, then forced to the expanded state.
      layoutParams.height = windowHeight
    }
    bottomSheet.layoutParams = layoutParams
    behavior.state = BottomSheetBehavior.STATE_EXPANDED
  }

  private fun getWindowHeight(): Int {
    val displayMetrics = DisplayMetrics()
    (context as Activity).windowManager
        .defaultDisplay
        .getMetrics(displayMetrics)
    // Reads the display metrics through the host Activity, so the context must be an Activity.
    return displayMetrics.heightPixels
  }

  private fun setCloseButtonVisible() {
    val constraintSetStart = ConstraintSet().also {
      it.clone(requireView().findViewById<ConstraintLayout>(R.id.storiesRoot))
      // The close icon's bottom is re-anchored to the top of the video view, then the finish
      // button is shown.
      it.clear(R.id.storiesFullCloseIcon, ConstraintSet.BOTTOM)
      it.connect(R.id.storiesFullCloseIcon, ConstraintSet.BOTTOM, R.id.video, ConstraintSet.TOP)
    }
    constraintSetStart.applyTo(requireView().findViewById<ConstraintLayout>(R.id.storiesRoot))
    requireView().findViewById<View>(R.id.finishStoriesButton).visible(true)
    setHintMargin()
  }

  private fun setHintMargin() {
    val lp: ConstraintLayout.LayoutParams = requireView().findViewById<AppCompatTextView>(R.id.tvMessage).layoutParams as ConstraintLayout.LayoutParams
    // Gives the message a 12 margin dimension below it once the finish button appears.
    lp.bottomMargin = resources.getDimension(R.dimen.margin_12).toInt()
    requireView().findViewById<AppCompatTextView>(R.id.tvMessage).layoutParams = lp
  }

  override fun getLayoutId(): Int {
    return R.layout.stories_screen
  }

  enum class PlayerState {
    PREV,
    CURRENT,
    NEXT
  }
}
