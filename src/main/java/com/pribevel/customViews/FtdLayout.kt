/*
 * Runs a spot-the-difference round over two images of one question, an original and an edited
 * copy, shown side by side or stacked. setup stores the question, path code and callback and hooks
 * touch on both images. On the next pre-draw it sizes the images, loads them and circles points
 * already found. Each point's position and size live in a 2000x1500 space and are scaled to the
 * displayed size, so a tap on either image is tested against the same squares and every marker is
 * mirrored into both image layouts. Hits, repeat hits and misses go out through ViewCallback, and
 * hints lay a HintView over both images until it is tapped or replaced.
 */
package com.pribevel.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.doOnPreDraw
import com.pribevel.databinding.FtdLayoutBinding
import com.pribevel.db.models.PointModel
import com.pribevel.db.models.QuestionModel
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EHint
import com.pribevel.enums.ESharePlatform
import com.pribevel.utils.AppUtils
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.ImageUtils
import com.pribevel.utils.ViewAnimations
import com.pribevel.utils.extensions.fadeView
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FtdLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Inflated without a parent and attached in init, so the binding's root becomes this layout's
     * child at construction time.
     */
    private val binding: FtdLayoutBinding = FtdLayoutBinding.inflate(LayoutInflater.from(context))

    /**
     * Set only by setup, so any method reading it throws if called earlier; the isFound flags of
     * its points are changed in place.
     */
    private lateinit var question: QuestionModel
    /**
     * Joined with the question's folder and image name to build both image paths in
     * loadQuestionImages.
     */
    lateinit var dbTypeCode: String

    /**
     * Set for 300 ms after each accepted image tap so quick repeats are dropped; image taps are
     * handled only while this and touchDisabled are both false.
     */
    private var touchBlocked = false
    /**
     * Changed only by disableTouch and enableTouch.
     */
    private var touchDisabled = false

    /**
     * Displayed size of each image in pixels, written by resizeImages and used to scale every
     * point; both stay 0 until the first pre-draw after setup, so markers or hints made before
     * then get zero size.
     */
    private var imageWidth = 0
    private var imageHeight = 0

    /**
     * touchJob is the pending clear of touchBlocked and is cancelled in onDetachedFromWindow.
     */
    private var touchJob: Job? = null
    private var hintJob: Job? = null

    /**
     * The latest hint pair from showRandomHint; the next hint replaces these fields, and they are
     * not cleared when a hint goes away.
     */
    private var hintOriginalView: HintView? = null
    private var hintEditedView: HintView? = null

    /**
     * Receives onWrongTap, onPointFound and onAlreadyFoundTap; set by setup.
     */
    lateinit var viewCallback: ViewCallback

    init {
        addView(binding.root)
    }

    /**
     * The marker is a square of ftd_wrong_image_size centred on the touch: a 60 px marker for a
     * tap at (300, 200) sits at (270, 170). ViewAnimations then fades it out and removes it from
     * the layout, so wrong marks do not pile up.
     */
    private fun addWrongMarker(layout: RelativeLayout, x: Float, y: Float) {
        val markerSize = context.resources.getDimensionPixelSize(R.dimen.ftd_wrong_image_size)
        ImageView(context).let {
            val rlp = RelativeLayout.LayoutParams(markerSize, markerSize)
            it.layoutParams = rlp
            it.x = x - markerSize / 2f
            it.y = y - markerSize / 2f
            it.setImageResource(R.drawable.ic_wrong)
            layout.addView(it)

            ViewAnimations.fadeOutAndRemove(layout, it)
        }
    }

    /**
     * Unlike the wrong marker, x and y are the circle's top-left corner, matching the top-left of
     * the point's hit square; the circle stays and fades in over 500 ms.
     */
    private fun addCircleMarker(layout: RelativeLayout, x: Float, y: Float, circleSize: Float) {
        ImageView(context).let {
            val rlp = RelativeLayout.LayoutParams(circleSize.toInt(), circleSize.toInt())
            it.layoutParams = rlp
            it.setImageResource(R.drawable.ic_ftd_circle)
            it.x = x
            it.y = y
            layout.addView(it)

            it.fadeView(0f, 1f, 500, 0)
        }
    }

    /**
     * Shared by both hint overlays: view is the overlay touched and hintView is its twin on the
     * other image. Only the hinted point is tested, so while a hint is up, a tap on any other
     * difference inside the overlay counts as a miss.
     */
    private fun handleHintTouch(
        view: View,
        hintView: View,
        event: MotionEvent,
        pointDm: PointModel,
        pointX: Float,
        pointY: Float,
        circleSize: Float
    ) {
        // The hit square's top-left is the scaled point position and its side is the scaled circle
        // size.
        val pointEndX = pointX + circleSize
        val pointEndY = pointY + circleSize

        if (event.action == MotionEvent.ACTION_UP) {
            // Only on release, so a held or moving finger keeps the hint until its tap is scored.
            // Then whatever hint is current fades out and is removed.
            scheduleHintRemoval()
            // Hidden at once, so the fade begun just above is not seen and neither overlay takes
            // more touches before removal.
            view.visibility = View.GONE
            hintView.visibility = View.GONE

            // Both ranges are inclusive, so a tap exactly on the square's edge counts as a hit.
            if (event.x in pointX..pointEndX && event.y in pointY..pointEndY) {
                markPointFound(pointDm, pointX, pointY, circleSize)
            } else {
                showWrongMarks(event.x, event.y)
            }
        }
    }

    // Images keep a 2000x1500 aspect ratio; they are laid out side by side or stacked, whichever fits.
    private fun resizeImages() {
        val imageMargin = context.resources.getDimensionPixelOffset(R.dimen.ftd_images_margin)

        // Side by side is chosen when a half-width image at 3:4 would be taller than half the
        // height left after the margin. Example: screen 1080, margin 20, container 1600 gives
        // 530*1500/2000 = 397, not above 790, so the images stack: full width 1080 gives height
        // 810, and 810*2 exceeds 1580, so height becomes 790 and width 790*2000/1500 = 1053.
        if ((AppUtils.getScreenWidth() - imageMargin) / 2 * 1500 / 2000 > (binding.layoutDifferences.height - imageMargin) / 2) {
            imageWidth = (AppUtils.getScreenWidth() - imageMargin) / 2
            imageHeight = imageWidth * 1500 / 2000
            // Example: screen 2000, margin 20, container 600 gives width 990 and height 742, above
            // 600, so height becomes 600 and width 800.
            if (imageHeight > binding.layoutDifferences.height) {
                imageHeight = binding.layoutDifferences.height
                imageWidth = imageHeight * 2000 / 1500
            }

            // The separator becomes a vertical gap of one margin between side-by-side images, and
            // below a horizontal gap between stacked ones.
            binding.viewSeparator.apply {
                layoutParams.width = imageMargin
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            binding.layoutDifferences.orientation = LinearLayout.HORIZONTAL
        } else {
            imageWidth = AppUtils.getScreenWidth()
            imageHeight = imageWidth * 1500 / 2000
            if (imageHeight * 2 > binding.layoutDifferences.height - imageMargin) {
                imageHeight = (binding.layoutDifferences.height - imageMargin) / 2
                imageWidth = imageHeight * 2000 / 1500
            }

            binding.viewSeparator.apply {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = imageMargin
            }
            binding.layoutDifferences.orientation = LinearLayout.VERTICAL
        }

        // Both images get the same size, so one set of scaled coordinates is valid on either.
        binding.imgOriginal.layoutParams.height = imageHeight
        binding.imgOriginal.layoutParams.width = imageWidth

        binding.imgEdited.layoutParams.height = imageHeight
        binding.imgEdited.layoutParams.width = imageWidth
    }

    /**
     * Both layouts are made visible first; each ImageView is loaded with its own progress view,
     * the edited one from a separate path for the same folder and name.
     */
    private fun loadQuestionImages() {
        val imageName = question.image
        val folderName = question.folder

        binding.layoutOriginalImg.visibility = View.VISIBLE
        binding.layoutEditedImg.visibility = View.VISIBLE

        ImageUtils.loadImageHideProgress(
            context.applicationContext, binding.imgOriginal, binding.progressOriginal,
            ImageUtils.getQuestionImagePath(dbTypeCode, folderName, imageName)
        )
        ImageUtils.loadImageHideProgress(
            context.applicationContext, binding.imgEdited, binding.progressEdited,
            ImageUtils.getEditedQuestionImagePath(dbTypeCode, folderName, imageName)
        )
    }

    /**
     * Circles points whose isFound is already true when the layout first draws, without calling
     * the callback; it runs after resizeImages so the sizes are set.
     */
    private fun showFoundPoints() {
        for (pointDm in question.ftdPoints) {
            if (pointDm.isFound) {
                // Example: imageWidth 800, point x 1000 and imageSize 200 give ox 400 and
                // circleSize 80.
                val circleSize = imageWidth * (pointDm.imageSize / 2000f)
                val ox = imageWidth * (pointDm.x / 2000f)
                val oy = imageHeight * (pointDm.y / 1500)
                addCircleMarker(binding.layoutOriginalImg, ox, oy, circleSize)
                addCircleMarker(binding.layoutEditedImg, ox, oy, circleSize)
            }
        }
    }

    /**
     * Shared by image taps and hint taps: a point already found only flashes check marks, and
     * isFound is set before onPointFound so the callback already sees the point as found.
     */
    private fun markPointFound(pointDm: PointModel, pointX: Float, pointY: Float, circleSize: Float) {
        if (pointDm.isFound) {
            showCheckMarks(pointX, pointY, circleSize)
        } else {
            addCircleMarker(binding.layoutOriginalImg, pointX, pointY, circleSize)
            addCircleMarker(binding.layoutEditedImg, pointX, pointY, circleSize)
            pointDm.isFound = true
            viewCallback.onPointFound()
        }
    }

    /**
     * Points are tested in list order and the first square containing the tap wins, so one tap
     * never counts two overlapping points; a tap outside every square is a miss.
     */
    private fun handleImageTap(touchX: Float, touchY: Float) {
        var diffPointFound = false
        for (pointDm in question.ftdPoints) {
            val circleSize = imageWidth * (pointDm.imageSize / 2000f)
            val markerX = imageWidth * (pointDm.x / 2000f)
            val markerY = imageHeight * (pointDm.y / 1500)

            if (touchX in markerX..markerX + circleSize && touchY in markerY..markerY + circleSize) {
                markPointFound(pointDm, markerX, markerY, circleSize)
                diffPointFound = true
                break
            }
        }

        if (!diffPointFound) {
            showWrongMarks(touchX, touchY)
        }
    }

    /**
     * Only ACTION_DOWN is acted on; move and up events of the same gesture are logged and
     * consumed. The coroutine clears touchBlocked after 300 ms on GlobalScope's default
     * dispatcher, not the main thread.
     */
    private fun handleImageTouch(event: MotionEvent, imageType: ImageType) {
        val touchX = event.x
        val touchY = event.y

        CrashLogger.logMessage(FtdLayout::class.java.simpleName + "> action: ${event.action}")

        if (event.action == MotionEvent.ACTION_DOWN && !touchBlocked && !touchDisabled) {
            handleImageTap(touchX, touchY)
            touchBlocked = true
            touchJob = GlobalScope.launch {
                delay(300)
                touchBlocked = false
            }
        }
    }

    /**
     * Two views are made because a view can have only one parent; they share one layout params
     * object, are padded inward by ftd_revealed_difference_image_padding and shrink away through
     * ViewAnimations.
     */
    private fun showCheckMarks(pointX: Float, pointY: Float, markerSize: Float) {
        ImageView(context).let {
            val editedMarker = ImageView(context)
            val rlp = RelativeLayout.LayoutParams(markerSize.toInt(), markerSize.toInt())
            it.layoutParams = rlp
            editedMarker.layoutParams = rlp
            it.x = pointX
            editedMarker.x = pointX
            it.y = pointY
            editedMarker.y = pointY
            val padding = resources.getDimensionPixelOffset(R.dimen.ftd_revealed_difference_image_padding)
            it.setPadding(padding, padding, padding, padding)
            editedMarker.setPadding(padding, padding, padding, padding)
            it.setImageResource(R.drawable.ic_check_mark_ftd)
            editedMarker.setImageResource(R.drawable.ic_check_mark_ftd)
            binding.layoutOriginalImg.addView(it)
            binding.layoutEditedImg.addView(editedMarker)

            ViewAnimations.shrinkAndRemove(binding.layoutOriginalImg, it)
            ViewAnimations.shrinkAndRemove(binding.layoutEditedImg, editedMarker)
            viewCallback.onAlreadyFoundTap()
        }
    }

    /**
     * The same spot is marked on both images, since coordinates mean the same place in each.
     */
    private fun showWrongMarks(touchX: Float, touchY: Float) {
        addWrongMarker(binding.layoutOriginalImg, touchX, touchY)
        addWrongMarker(binding.layoutEditedImg, touchX, touchY)
        viewCallback.onWrongTap()
    }

    /**
     * The current hint views are copied into locals, so a hint created right after this call is
     * not the one removed. Fade and wait both last 500 ms, so removal comes as the fade ends;
     * removal switches back to Main because views must be changed on the main thread. Does nothing
     * if no hint pair exists yet.
     */
    private fun scheduleHintRemoval() {
        val imageHintOriginal = hintOriginalView
        val imageHintEdited = hintEditedView
        if (imageHintOriginal != null && imageHintEdited != null) {
            hintJob = GlobalScope.launch(Dispatchers.Main) {
                imageHintOriginal.fadeView(1f, 0f, 500, 0)
                imageHintEdited.fadeView(1f, 0f, 500, 0)
                withContext(Dispatchers.IO) {
                    delay(500)
                }
                withContext(Dispatchers.Main) {
                    binding.layoutOriginalImg.removeView(imageHintOriginal)
                    binding.layoutEditedImg.removeView(imageHintEdited)
                }
            }
        }
    }

    /**
     * Needs setup first, since question is read; the container holding both images is passed
     * along.
     */
    fun share(eSharePlatform: ESharePlatform) {
        AppUtils.shareQuestion(context!!, question, eSharePlatform, binding.layoutDifferences)
    }

    /**
     * Call before any other public method here. Both listeners return true, so each gesture stays
     * with the image it began on; doOnPreDraw runs once, at the next pre-draw, when the container
     * has its height.
     */
    fun setup(question: QuestionModel, dbTypeCode: String, viewCallback: ViewCallback) {
        this.question = question
        this.dbTypeCode = dbTypeCode
        this.viewCallback = viewCallback

        binding.imgOriginal.setOnTouchListener { _, e ->
            handleImageTouch(e!!, ImageType.ORIGINAL)
            true
        }

        binding.imgEdited.setOnTouchListener { _, e ->
            handleImageTouch(e!!, ImageType.EDITED)
            true
        }

        binding.layoutDifferences.doOnPreDraw {
            resizeImages()
            loadQuestionImages()
            showFoundPoints()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        touchJob?.cancel()
    }

    /**
     * Hides any hint, then marks every remaining point found and circles it; unlike a tap, no
     * callback runs.
     */
    fun revealAllPoints() {
        hintOriginalView?.visibility = View.GONE
        hintEditedView?.visibility = View.GONE

        for (pointDm in question.ftdPoints) {
            if (!pointDm.isFound) {
                pointDm.isFound = true

                val circleSize = imageWidth * (pointDm.imageSize / 2000f)
                val ox = imageWidth * (pointDm.x / 2000f)
                val oy = imageHeight * (pointDm.y / 1500)
                addCircleMarker(binding.layoutOriginalImg, ox, oy, circleSize)
                addCircleMarker(binding.layoutEditedImg, ox, oy, circleSize)
            }
        }
    }

    /** REVEAL_ANSWER circles every difference, any other hint shows one of them. */
    fun revealDifference(hint: EHint) {
        if (hint == EHint.REVEAL_ANSWER) revealAllPoints() else showRandomHint()
    }

    /**
     * Checked only by handleImageTouch; the hint overlays' listeners do not read it.
     */
    fun disableTouch() {
        touchDisabled = true
    }

    fun enableTouch() {
        touchDisabled = false
    }

    /**
     * Chooses evenly among unfound points: with 5 points and 3 found, each of the 2 left has
     * chance 1/2. When all are found nothing is shown.
     */
    fun showRandomHint() {
        val hintCandidates = mutableListOf<PointModel>()

        for (pointDm in question.ftdPoints) {
            if (pointDm.isFound) continue
            hintCandidates.add(pointDm)
        }

        if (hintCandidates.isNotEmpty()) {
            val pointDm = hintCandidates[Random().nextInt(hintCandidates.size)]

            val circleSize = imageWidth * (pointDm.imageSize / 2000f)
            val pointX = imageWidth * (pointDm.x / 2000f)
            val pointY = imageHeight * (pointDm.y / 1500)

            // Fades out and removes the previous hint pair before the fields point at the new one.
            scheduleHintRemoval()

            val imageHintOriginal = HintView(context!!, pointX, pointY, circleSize)
            hintOriginalView = imageHintOriginal
            val imageHintEdited = HintView(context!!, pointX, pointY, circleSize)
            hintEditedView = imageHintEdited

            // Each overlay spans the full image size and is added last to its layout, so it lies
            // over the image and takes taps there.
            imageHintOriginal.layoutParams = FrameLayout.LayoutParams(imageWidth, imageHeight)
            imageHintEdited.layoutParams = FrameLayout.LayoutParams(imageWidth, imageHeight)

            binding.layoutOriginalImg.addView(imageHintOriginal)
            binding.layoutEditedImg.addView(imageHintEdited)

            imageHintOriginal.fadeView(0f, 1f, 500, 0)
            imageHintEdited.fadeView(0f, 1f, 500, 0)

            // Each listener passes the other overlay as the twin, so a tap on either hides both.
            imageHintOriginal.setOnTouchListener { v, event ->
                event?.let {
                    handleHintTouch(v, imageHintEdited, it, pointDm, pointX, pointY, circleSize)
                }
                true
            }

            imageHintEdited.setOnTouchListener { v, event ->
                event?.let {
                    handleHintTouch(v, imageHintOriginal, it, pointDm, pointX, pointY, circleSize)
                }
                true
            }
        }
    }

    private enum class ImageType {
        ORIGINAL,
        EDITED
    }

    /**
     * onWrongTap fires on a miss, onPointFound once per point newly found by an image or hint tap,
     * and onAlreadyFoundTap on a tap over a found point.
     */
    interface ViewCallback {
        fun onWrongTap()
        fun onPointFound()
        fun onAlreadyFoundTap()
    }
}
