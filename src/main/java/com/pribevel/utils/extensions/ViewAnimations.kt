/*
 * Animations for Android views, each started as soon as it is built. Most wrap one or more
 * ObjectAnimators in an AnimatorSet, whose duration overrides each child's and which may add a
 * start delay. In showCountChange and fadeView, a listener sets visibility when the set ends.
 * animateCount works differently: it drives a ValueAnimator and writes the number into the
 * TextView on every frame through updateCountText.
 */
package com.pribevel.utils.extensions

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.annotation.AnimRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.pribevel.enums.ECountAnimAction

/**
 * Call this before changing constraints. Only changes applied in the next layout pass are
 * animated.
 */
fun ConstraintLayout.beginLayoutTransition(transitionDuration: Long) {
    // AutoTransition fades out, then moves and resizes, then fades in, in that order.
    val transition: Transition = AutoTransition().apply {
        duration = transitionDuration
    }

    // Using this layout as the scene root limits the animation to it and its descendants.
    TransitionManager.beginDelayedTransition(this, transition)
}

fun TextView.showCountChange(count: Int, countAnimAction: ECountAnimAction) {
    visibility = View.VISIBLE
    // The text is countAnimAction.sign followed directly by the count, with no space.
    text = "${countAnimAction.sign}$count"
    val fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
    // Moving up by the view's bottom puts its bottom edge at the parent's top.
    val translateAnimator = ObjectAnimator.ofFloat(this, "translationY", 0f, -bottom.toFloat())

    val animatorSet = AnimatorSet()
    // The fade and the rise share these 2000 ms and run together.
    animatorSet.duration = 2000
    animatorSet.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            // Only on completion is the view hidden. A cancelled run leaves it visible at its
            // partial alpha.
            visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationStart(animation: Animator) {}
    })

    animatorSet.playTogether(listOf(fadeAnimator, translateAnimator))
    animatorSet.start()
}

fun TextView.animateCount(
    count: Int,
    countAnimAction: ECountAnimAction,
    animationDuration: Long,
    withSign: Boolean = false
) {
    // The text must already hold the final value, and non-integer text makes this do nothing. For
    // example, text "50" with INCREASE and count 10 animates 40 to 50.
    val finalScore = text.toString().toIntOrNull() ?: return
    // Any action other than INCREASE counts down from finalScore + count, so text "50" with count
    // 10 animates from 60 to 50.
    val startingScore: Int = if (countAnimAction == ECountAnimAction.INCREASE) {
        finalScore - count
    } else {
        finalScore + count
    }
    // ofInt yields whole numbers, so every frame shows an integer.
    val animator = ValueAnimator.ofInt(startingScore, finalScore)
    animator.duration = animationDuration
    animator.addUpdateListener { updateCountText(withSign, countAnimAction, it) }
    animator.start()
}

private fun TextView.updateCountText(
    withSign: Boolean,
    countAnimAction: ECountAnimAction,
    animation: ValueAnimator
) {
    val animatedValue = animation.animatedValue
    // animatedValue is typed Any, and its toString gives the number as digits.
    this.text = if (withSign) "${countAnimAction.sign}$animatedValue" else animatedValue.toString()
}

fun View.fadeView(startAlpha: Float, endAlpha: Float, duration: Int, startAnimationDelay: Int) {
    // The view becomes visible immediately, even during the start delay.
    this.visibility = View.VISIBLE
    val animationList = ArrayList<Animator>()

    // ObjectAnimator changes alpha through the view's setter, which it finds by the property name.
    val fadeAnimator: Animator = ObjectAnimator.ofFloat(this, "alpha", startAlpha, endAlpha)
    animationList.add(fadeAnimator)

    val animatorSet = AnimatorSet()
    animatorSet.duration = duration.toLong()
    animatorSet.startDelay = startAnimationDelay.toLong()
    animatorSet.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            // Only an exact 0f or 1f end alpha changes visibility. Other values leave the view
            // VISIBLE.
            when (endAlpha) {
                0f -> visibility = View.INVISIBLE
                1f -> visibility = View.VISIBLE
            }
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationStart(animation: Animator) {}
    })
    animatorSet.playTogether(animationList)
    animatorSet.start()
}

fun View.scaleView(startScale: Float, endScale: Float, duration: Int, startAnimationDelay: Int) {
    val animationList = ArrayList<Animator>()

    // The same start and end on both axes keeps the scale uniform, and the view's pivot decides
    // which point stays fixed.
    val scaleXAnimator: Animator = ObjectAnimator.ofFloat(this, "scaleX", startScale, endScale)
    animationList.add(scaleXAnimator)

    val scaleYAnimator: Animator = ObjectAnimator.ofFloat(this, "scaleY", startScale, endScale)
    animationList.add(scaleYAnimator)

    val animatorSet = AnimatorSet()
    animatorSet.duration = duration.toLong()
    animatorSet.startDelay = startAnimationDelay.toLong()
    // Without a listener, the end scale stays in place and visibility is left alone.
    animatorSet.playTogether(animationList)
    animatorSet.start()
}

fun View.shakeView(duration: Long) {
    // Keyframes are evenly spaced over the duration with shrinking swings, ending at 0 so the view
    // returns to its place.
    val shakeAnimator: Animator = ObjectAnimator.ofFloat(
        this,
        "translationX",
        0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f
    )

    // Ten keyframes make nine equal steps, so a 900 ms duration gives 100 ms per step.
    val animatorSet = AnimatorSet()
    animatorSet.duration = duration
    animatorSet.playTogether(listOf(shakeAnimator))
    animatorSet.start()
}

fun View.playAnimationResource(@AnimRes animationResource: Int) {
    // This cancels any running view animation so the new one starts fresh.
    clearAnimation()

    // A view animation changes only how the view is drawn, not its properties, and the resource is
    // loaded again on each call.
    startAnimation(AnimationUtils.loadAnimation(context, animationResource))
}

/**
 * Both fadeView functions compile to a static fadeView(View, float, float, int, int), so this
 * JvmName keeps them apart.
 */
@JvmName("fadeViewOf")
fun fadeView(view: View, from: Float, to: Float, duration: Int, delay: Int) =
    view.fadeView(from, to, duration, delay)
