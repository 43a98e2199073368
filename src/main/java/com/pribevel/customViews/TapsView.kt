package com.pribevel.customViews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.pribevel.app.ViewInjector
import com.pribevel.appcore.RemoteConfigHelper
import com.pribevel.db.models.PointModel
import com.pribevel.db.models.QuestionModel
import com.pribevel.images.AppPreferences
import com.pribevel.images.SoundManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import javax.inject.Inject

/**
 * The taps of a tap question. Over the image (setTapPoints) it is a cover: each tap opens a hole
 * where the finger touched, kept in the question's tap points (x and y in thousandths of the
 * view), as wide as the remote tap diameter ratio of the view. The first FREE_TAPS taps are free, later ones cost a tap hint unless the player is
 * premium. Under the card (setup) it is the row of free taps, the used ones filled.
 */
class TapsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    @Inject
    lateinit var preferences: AppPreferences

    @Inject
    lateinit var soundManager: SoundManager

    interface TapCallback {
        /** A free tap was used; tapNum counts the taps made so far. */
        fun onTapFree(tapNum: Int)

        /** A tap beyond the free ones: it costs a tap hint. */
        fun onTapHint()
    }

    private var points: ArrayList<PointModel>? = null
    private var callback: TapCallback? = null
    private var touchable = false
    private var usedTaps = 0
    private var isCover = false
    private var holeRadiusRatio = 0f

    private val coverPaint = Paint().apply { color = Color.rgb(38, 50, 56) }
    private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
    private val usedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(255, 152, 0) }
    private val freePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(255, 152, 0)
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    init {
        (ViewComponentManager(this, false).generatedComponent() as ViewInjector).inject(this)
    }

    fun setTapPoints(points: ArrayList<PointModel>, callback: TapCallback?) {
        this.points = points
        this.callback = callback
        isCover = true
        holeRadiusRatio = RemoteConfigHelper.getTapDiameterRatio().toFloat() / 2
        // The holes are cut out of an offscreen layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        invalidate()
    }

    fun setTouchable(touchable: Boolean) {
        this.touchable = touchable
    }

    fun setup(question: QuestionModel) {
        isCover = false
        usedTaps = question.tapPoints.size
        invalidate()
    }

    fun setTapsModel(question: QuestionModel) = setup(question)

    fun setTapFree(tapNum: Int) {
        usedTaps = tapNum
        invalidate()
    }

    fun freeTap(tapNum: Int) = setTapFree(tapNum)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isCover) return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val marker = (MARKER_DP * resources.displayMetrics.density).toInt()
        setMeasuredDimension(
            resolveSize(marker * (FREE_TAPS * 2 - 1), widthMeasureSpec),
            resolveSize(marker, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isCover) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), coverPaint)
            val radius = minOf(width, height) * holeRadiusRatio
            points?.forEach { canvas.drawCircle(it.x * width / 1000f, it.y * height / 1000f, radius, holePaint) }
        } else {
            val radius = height / 2f - freePaint.strokeWidth
            for (i in 0 until FREE_TAPS) {
                val centerX = height / 2f + i * height * 2f
                canvas.drawCircle(centerX, height / 2f, radius, if (i < usedTaps) usedPaint else freePaint)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val points = points
        if (!isCover || !touchable || points == null || width == 0 || height == 0) return false
        if (event.action == MotionEvent.ACTION_DOWN) {
            points.add(PointModel(event.x * 1000f / width, event.y * 1000f / height))
            soundManager.playSound("drop")
            invalidate()
            if (points.size <= FREE_TAPS || preferences.isPremium()) callback?.onTapFree(points.size)
            else callback?.onTapHint()
        }
        return true
    }

    companion object {
        const val FREE_TAPS = 3
        private const val MARKER_DP = 16
    }
}
