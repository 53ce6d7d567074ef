/*
 * Wraps a CameraX PreviewView in a FrameLayout and binds a preview, plus any externally added use
 * cases, to the lifecycle of the view tree it is attached to. Binding happens only when three
 * conditions hold: the provider future has resolved, the owner's lifecycle is started, and nothing
 * is bound yet. The future listener, layout changes and onStart each attempt it, so they can fire
 * in any order. Stopping the lifecycle or detaching the view unbinds everything and clears the
 * bound flag, so the next start binds again.
 */
package vehicle.photo.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import java.util.LinkedHashSet

class CameraPreviewView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attr, defStyleAttr) {

    private val previewView = PreviewView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // COMPATIBLE mode has PreviewView render through a TextureView rather than a SurfaceView.
        implementationMode = PreviewView.ImplementationMode.COMPATIBLE
    }

    /**
     * The process-wide provider is read in initCamera, which runs on the main executor once this
     * future completes.
     */
    private val cameraProviderFuture = ProcessCameraProvider.getInstance(context)

    private val mainExecutor = ContextCompat.getMainExecutor(context)

    private val useCases: MutableSet<UseCase> = LinkedHashSet()

    private var cameraProvider: ProcessCameraProvider? = null

    /**
     * started tracks the owner's lifecycle between onStart and onStop; bound stops repeated layout
     * or start callbacks from rebinding a camera that is already bound.
     */
    private var started = false
    private var bound = false

    private val initCameraTask = Runnable { initCamera() }
    /**
     * Both listeners default to no-ops, so binding can report a result before a caller sets them;
     * a listener set later does not see earlier reports.
     */
    private var initCameraSuccessListener: () -> Unit = { }
    private var initCameraErrorListener: (Exception) -> Unit = { }

    init {
        addView(previewView)
        cameraProviderFuture.addListener(initCameraTask, mainExecutor)
        // Each layout change retries binding; once bound is set, the call returns without doing
        // any work.
        previewView.addOnLayoutChangeListener() { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            bindCamera()
        }
    }

    private fun bindCamera() {
        cameraProvider?.let { cameraProvider ->
            if (started && !bound) {
                val previewUseCase = Preview.Builder().build()
                previewUseCase.setSurfaceProvider(previewView.surfaceProvider)

                // Prefers the back camera, falls back to the front one
                val cameraSelectorBuilder = CameraSelector.Builder()
                // If neither camera is reported, no lens filter is added to the selector.
                when {
                    cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ->
                        cameraSelectorBuilder.requireLensFacing(CameraSelector.LENS_FACING_BACK)
                    cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ->
                        cameraSelectorBuilder.requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                }
                val cameraSelector = cameraSelectorBuilder.build()

                try {
                    // unbindAll clears every use case this process-wide provider holds, including
                    // ones bound elsewhere, before the new set is bound.
                    cameraProvider.unbindAll()
                    // The preview use case comes first, followed by the added use cases in the
                    // insertion order kept by the LinkedHashSet.
                    val useCasesArray = mutableListOf<UseCase>(previewUseCase)
                        .apply { addAll(useCases) }
                        .toTypedArray()
                    lifecycleOwner?.let { lifecycleOwner ->
                        cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, *useCasesArray)
                    }
                    bound = true
                    initCameraSuccessListener()
                } catch (ex: Exception) {
                    initCameraErrorListener(ex)
                }
            }
        }
    }

    private fun initCamera() {
        try {
            // If get throws, cameraProvider stays null, so the following bindCamera call does
            // nothing.
            cameraProvider = cameraProviderFuture.get()
        } catch (exception: Exception) {
            initCameraErrorListener(exception)
        }
        bindCamera()
    }

    private fun unbindCamera() {
        cameraProvider?.unbindAll()
        bound = false
    }

    /**
     * Added use cases take effect at the next bind; one added while bound waits until a stop or
     * detach clears the flag.
     */
    fun addUseCase(useCase: UseCase) {
        useCases.add(useCase)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleOwner = findViewTreeLifecycleOwner()
        lifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)
    }

    override fun onDetachedFromWindow() {
        unbindCamera()
        lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
        lifecycleOwner = null
        super.onDetachedFromWindow()
    }

    private var lifecycleOwner: LifecycleOwner? = null
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            started = true
            bindCamera()
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            started = false
            unbindCamera()
        }
    }

    fun setInitCameraErrorListener(initCameraErrorListener: (Exception) -> Unit) {
        this.initCameraErrorListener = initCameraErrorListener
    }

    fun setInitCameraSuccessListener(initCameraSuccessListener: () -> Unit) {
        this.initCameraSuccessListener = initCameraSuccessListener
    }
}
