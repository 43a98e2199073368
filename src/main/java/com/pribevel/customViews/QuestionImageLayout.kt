package com.pribevel.customViews

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.emoji.widget.EmojiAppCompatTextView
import com.pribevel.appcore.AppNavigator
import com.pribevel.db.models.QuestionModel
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EQuestionImageType
import com.pribevel.enums.ESharePlatform
import com.pribevel.images.AppPreferences
import com.pribevel.utils.AppUtils
import com.pribevel.utils.ImageUtils
import com.pribevel.utils.extensions.fadeView
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import javax.inject.Inject

class QuestionImageLayout(context: Context, attrs: AttributeSet?) : QuestionLayoutBase(context, attrs) {
	/**
	 * Read in showQuestion for zoom, normal and tap questions to build the image path, so it has
	 * to be assigned before those calls.
	 */
	@Inject
	lateinit var preferencesManager: AppPreferences
	private lateinit var question: QuestionModel
	private lateinit var imagePlace: QuestionImagePlace
	private var progressColor: Int = 0
	/**
	 * Width of the zoom view captured on its first layout; it stays 0 until then, so hideQuestion
	 * or resetZoom called earlier pass 0 to ImageUtils.
	 */
	private var viewWidth = 0

	// Image view
	private lateinit var questionImageView: ImageView
	private lateinit var zoomView: ZoomView
	private lateinit var progressBar: ProgressBar
	private lateinit var emojiTextView: EmojiAppCompatTextView
	private lateinit var copyRightsImageView: ImageView
	private var copyRightsBalloon: Balloon? = null

	// Tap image
	private var tapsView: TapsView? = null

	fun showQuestion(question: QuestionModel,
	                 eQuestionImagePlace: QuestionImagePlace,
	                 progressColor: Int,
	                 scaleType: Int,
	                 tapCallback: TapsView.TapCallback?) {
		this.question = question
		this.imagePlace = eQuestionImagePlace
		this.progressColor = progressColor

		setBackgroundColor(ContextCompat.getColor(context, R.color.default_color))

		when (question.questionImageType) {

			EQuestionImageType.TYPE_ZOOM -> {
				progressBar = createProgressBar()
				val url = ImageUtils.getQuestionImagePath(preferencesManager.getCurrentDbTypeCode(), question.folder, question.image)
				questionImageView = createImageView(progressBar, url, scaleType)
				zoomView = createZoomView()
				zoomView.addView(questionImageView)
				addView(zoomView)
				addView(progressBar)
			}

			EQuestionImageType.TYPE_NORMAL -> {
				progressBar = createProgressBar()
				val url = ImageUtils.getQuestionImagePath(preferencesManager.getCurrentDbTypeCode(), question.folder, question.image)
				questionImageView = createImageView(progressBar, url, scaleType)
				addView(questionImageView)
				addView(progressBar)
			}

			EQuestionImageType.TYPE_EMOJI -> {
				emojiTextView = createEmojiTextView()
				addView(emojiTextView)
			}

			EQuestionImageType.TYPE_TAP -> {
				val url = ImageUtils.getQuestionImagePath(preferencesManager.getCurrentDbTypeCode(), question.folder, question.image)
				questionImageView = createImageView(null, url, scaleType)
				addView(questionImageView)
				// Solved tap questions get no overlay and tapsView stays null, so hideQuestion
				// then does nothing for them.
				if (question.status != QuestionModel.STATUS_SOLVED) {
					tapsView = createTapsView(tapCallback).also { addView(it) }
				}
			}

			else -> { }
		}

		if (question.copyRightsTxt.isNotBlank() && eQuestionImagePlace == QuestionImagePlace.QUESTION) {
			copyRightsImageView = createCopyRightsView()
			addView(copyRightsImageView)
		}
	}

	fun hideQuestion(duration: Int) {
		when (question.questionImageType) {
			EQuestionImageType.TYPE_ZOOM -> {
				// Applies scale 1f, where resetZoom uses question.zoomScale; the last argument is
				// true in both, unlike the false passed on first layout.
				ImageUtils.applyZoomPosition(zoomView, question, 1f, viewWidth, true)
			}

			EQuestionImageType.TYPE_TAP -> {
				tapsView?.let {
					// Touch is turned off before the fade starts, so taps during or after the fade
					// are ignored.
					it.setTouchable(false)
					it.fadeView(1f, 0f, duration, 0)
				}
			}

			else -> {}
		}
	}

	private fun createProgressBar(): ProgressBar {
		val size = resources.getDimensionPixelSize(R.dimen.question_image_layout_progress_bar_size)
		return ProgressBar(context).apply {
			val params = FrameLayout.LayoutParams(size, size).apply {
				gravity = Gravity.CENTER
			}
			layoutParams = params
			indeterminateDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN)
		}
	}

	private fun createImageView(progressBar: ProgressBar?, url: String, scaleType: Int): ImageView {
		val imageView = ImageView(context).apply {
			layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
			// Value 3 selects CENTER_CROP; every other value, including 0, falls back to
			// FIT_CENTER.
			if (scaleType == 3) {
				this.scaleType = ImageView.ScaleType.CENTER_CROP
			} else {
				this.scaleType = ImageView.ScaleType.FIT_CENTER
			}
			setBackgroundColor(ContextCompat.getColor(context, R.color.default_color))
		}

		// Tap questions pass a null progress bar, since none is created for them.
		ImageUtils.loadImageHideProgress(context.applicationContext, imageView, progressBar, url)
		return imageView
	}

	private fun createTapsView(tapCallback: TapsView.TapCallback?): TapsView {
		return TapsView(context)
			.apply {
				setTapPoints(question.tapPoints, tapCallback)
				// Taps are accepted only in the QUESTION placement; BADGE and LARGE show the
				// points but ignore touch.
				setTouchable(imagePlace == QuestionImagePlace.QUESTION)
			}
	}

	private fun createZoomView(): ZoomView {
		return ZoomView(context).apply {
			layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)

			// Get view width
			if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
				viewWidth = width
				ImageUtils.applyZoomPosition(this, question, question.zoomScale, viewWidth, false)
			} else {
				addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
					override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
						view.removeOnLayoutChangeListener(this)
						viewWidth = width
						ImageUtils.applyZoomPosition(this@apply, question, question.zoomScale, viewWidth, false)
					}
				})
			}
		}
	}

	private fun createEmojiTextView(): EmojiAppCompatTextView {
		return EmojiAppCompatTextView(context).apply {
			layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
			gravity = Gravity.CENTER
			maxLines = 1
			val context = this.context
			val padding = context.resources.getDimensionPixelOffset(R.dimen.question_image_layout_emoji_text_padding)
			setPaddingRelative(padding, padding, padding, padding)
			this.text = question.questionTxt
			typeface = null

			setTextColor(Color.BLACK)
			textDirection = View.TEXT_DIRECTION_LTR
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, 80f)
			// Text starts at 80 dip and shrinks in 1 dip steps, down to 12 dip, to fit the single
			// line inside the padded area.
			setAutoSizeTextTypeUniformWithConfiguration(12, 80, 1, TypedValue.COMPLEX_UNIT_DIP)
		}
	}

	private fun createCopyRightsView(): ImageView {
		val size = resources.getDimensionPixelSize(R.dimen.question_image_layout_copy_rights_image_size)
		val padding = resources.getDimensionPixelSize(R.dimen.question_image_layout_copy_rights_margin)
		return ImageView(context)
			.apply {
				val params = FrameLayout.LayoutParams(size, size).apply {
					gravity = Gravity.NO_GRAVITY
					setMargins(padding, padding, padding, padding)
				}
				layoutParams = params
				setImageResource(R.drawable.ic_copy_rights)
				setOnClickListener { onCopyRightsClick(it) }
			}
	}

	private fun onCopyRightsClick(view: View) {
		showCopyRightsBalloon()
	}

	private fun showCopyRightsBalloon() {
		val padding = resources.getDimensionPixelOffset(R.dimen.questions_copy_rights_balloon_text_padding)
		copyRightsBalloon = Balloon.Builder(context)
			.setArrowSize(10)
			.setArrowOrientation(ArrowOrientation.TOP)
			.setPaddingLeft(padding)
			.setPaddingRight(padding)
			.setHeight(65)
			.setTextSize(15f)
			.setArrowPosition(0.32f)
			.setCornerRadius(4f)
			.setAlpha(0.95f)
			.setText(question.copyRightsTxt)
			.setTextColor(ContextCompat.getColor(context, R.color.white))
			.setBackgroundColor(ContextCompat.getColor(context, R.color.black))
			.setOnBalloonClickListener { onBalloonClick(it) }
			.setBalloonAnimation(BalloonAnimation.FADE)
			.setBalloonAnimation(BalloonAnimation.OVERSHOOT)
			.setOnBalloonTouchListener { view, event -> onBalloonTouch(view, event) }
			.build()
		copyRightsBalloon?.showAlignTop(copyRightsImageView)
	}

	private fun onBalloonClick(clickedView: View) {
		// The link is opened only when present; the balloon is dismissed either way.
		if (question.copyRightsLink.isNotEmpty()) {
			AppNavigator.openUrl(context, question.copyRightsLink)
		}
		copyRightsBalloon?.dismiss()
	}

	private fun onBalloonTouch(view: View, event: MotionEvent): Boolean {
		// Any touch on the balloon closes it and returns true, consuming the event.
		copyRightsBalloon?.dismiss()
		return true
	}

	override fun onDetachedFromWindow() {
		// Dismissed before detaching so the popup does not stay on screen after the view leaves
		// the window.
		copyRightsBalloon?.dismiss()
		super.onDetachedFromWindow()
	}

	fun resetZoom() {
		// Reads zoomView and viewWidth, so it only applies to zoom questions after showQuestion
		// has created the zoom view.
		ImageUtils.applyZoomPosition(zoomView, question, question.zoomScale, viewWidth, true)
	}

	fun shareQuestion(eSharePlatform: ESharePlatform) {
		AppUtils.shareQuestion(context, question, eSharePlatform, this)
	}

	enum class QuestionImagePlace {
		BADGE,
		QUESTION,
		LARGE
	}
}
