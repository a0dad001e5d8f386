/*
 * Draws up to four concentric rings around the centre of centerImageView and grows, pulses and
 * fades them with a set of looping ValueAnimators. The init block sizes each ring from a screen
 * dimension and connects each animator's update listener to a companion setter that stores a
 * fraction in the view. onDraw reads those fractions together with state to choose each ring's
 * radius and alpha. startAllAnimators runs the growth and alpha loops; stopAllAnimators cancels
 * them and plays reverseAnimator, whose end posts state -1 after 50 ms. Radii drawn in state 0 are
 * saved in radiusMap so that state 2 can interpolate from them.
 */
package com.tencent.qqmusicrecognition.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.tencent.blackkey.common.log.Logger
import com.tencent.framework.thread.ThreadHelper
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.modular.MusicApplication
import com.tencent.qqmusicrecognition.util.AppResources
import com.tencent.qqmusicrecognition.util.DisplayUtil
import com.tencent.qqmusicrecognition.util.PhoneUtil
import com.tencent.qqmusicrecognition.widget.interpolator.BezierInterpolator
import com.tencent.qqmusicrecognition.widget.interpolator.SpringInterpolator
import kotlin.math.roundToInt

class CircleWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Number of rings onDraw walks, from 1 to waveCount; any ring number above 4 falls to the else
     * branches, so it is drawn at radius 0 with fourthPaint.
     */
    private var waveCount = 4
    private val firstPaint: Paint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        color = AppResources.getColor(R.color.first_wave_color)
        isAntiAlias = true
    }
    private val secondPaint: Paint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        color = AppResources.getColor(R.color.second_wave_color)
        isAntiAlias = true
    }
    private val thirdPaint: Paint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        color = AppResources.getColor(R.color.third_wave_color)
        isAntiAlias = true
    }
    /**
     * Only the outermost ring is an outline, 20 px wide; the other three paints fill their
     * circles.
     */
    private val fourthPaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        color = AppResources.getColor(R.color.fourth_wave_color)
        strokeWidth = 20f
        isAntiAlias = true
    }
    private val firstRingInterpolator: BezierInterpolator by lazy {
        BezierInterpolator(0.2, 0.1, 0.2, 1.0)
    }
    private val secondRingInterpolator: BezierInterpolator by lazy {
        BezierInterpolator(0.2, 0.1, 0.0, 1.1)
    }
    private val thirdRingInterpolator: BezierInterpolator by lazy {
        BezierInterpolator(0.2, 0.1, 0.0, 1.0)
    }
    private val easeOutInterpolator: BezierInterpolator by lazy {
        BezierInterpolator(0.3, 0.3, 0.0, 1.0)
    }
    private val firstAlphaAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(1.0f, 0.65f, 1.0f)
    }
    /**
     * With configureRingAnimator this dips to 0.5, rises to 0.7 and returns to 1 over 800 ms, then
     * plays backward; onDraw multiplies it into the alpha of rings 2 to 4.
     */
    private val alphaAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(1.0f, 0.5f, 0.7f, 1.0f)
    }
    private var minWaveRadius: Int = 0


    /**
     * Selects how onDraw sizes rings: 0 grows them from the animator fractions, 2 interpolates
     * them using reverseFraction, and any other value, including the starting -1, leaves the
     * radius at 0.
     */
    private var state = -1
    /**
     * Last radius drawn for each ring number in state 0; state 2 reads it as the far end of its
     * interpolation and uses 0 for a ring that was never recorded.
     */
    private var radiusMap: MutableMap<Int, Float> = mutableMapOf()
    private var startAlpha = 1.0f

    private var waveColor: Int = 0
    private var firstRingFraction = 0.0f
    private var secondRingFraction = 0.0f
    private var alphaFraction = 0.0f
    private var firstAlphaFraction = 0.0f
    private var reverseFraction = 0.0f
    private var firstRingMaxRadius = 0.0f
    private var secondRingMaxRadius = 0.0f
    /**
     * The keyframes are evenly spaced in interpolated time, so the value is 0.25 halfway through a
     * cycle and 1 at its end before REVERSE plays it back.
     */
    private val firstRingAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0.0f, 0.25f, 1.0f)
    }
    private val secondRingAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0.0f, 0.66f, 1.0f)
    }
    private var thirdRingFraction = 0.0f
    private var thirdRingMaxRadius = 0.0f
    private val thirdRingAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0.0f, 0.75f, 1.0f)
    }
    private var fourthRingFraction = 0.0f
    private var fourthRingMaxRadius = 0.0f
    /**
     * Runs 0 to 1 with the default interpolator, so its value never exceeds 1.46 and ring 4 stays
     * at fourthRingMaxRadius in state 0.
     */
    private val fourthRingAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0.0f, 1.0f)
    }
    private var firstRingRadius = 0.0f
    private var secondRingRadius = 0.0f
    private var thirdRingRadius = 0.0f
    private var fourthRingRadius = 0.0f

    private val springInterpolator: SpringInterpolator by lazy {
        SpringInterpolator()
    }
    /**
     * Area excluded from drawing in onDraw; ring pixels that fall inside it are clipped away.
     */
    var path: Path = Path()

    private val shakeAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(1.0f, 1.1f, 0.9f, 1.0f)
    }
    var running = false
    var centerImageView: ImageView? = null

    private val reverseAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0.0f, 1.0f)
    }

    init {
        // The styled attributes are recycled right after the stroke colour is read, and the
        // remaining sizing work uses only the application resources.
        context.obtainStyledAttributes(attrs, R.styleable.CircleWaveView).apply {
            waveColor = getColor(R.styleable.CircleWaveView_wave_stroke_color, AppResources.getColor(R.color.white))
            minWaveRadius = DisplayUtil.dp2px(72)
            recycle()
            val resources = MusicApplication.get().resources
            val displayMetrics = resources.displayMetrics
            // Takes the width in portrait and the height in landscape, and falls back to 0, which
            // makes every ring radius 0.
            val appWidth = (if (displayMetrics != null) {
                if (PhoneUtil.isScreenPortrait) {
                    displayMetrics.widthPixels
                } else {
                    displayMetrics.heightPixels
                }
            } else {
                0
            }).toFloat()
            // For an appWidth of 1080 the base radii come out as 209.52, 345.6, 491.4 and 685.8
            // px, which state 0 scales by the ring fractions.
            firstRingMaxRadius = 0.388f * appWidth / 2.0f
            secondRingMaxRadius = 0.64f * appWidth / 2.0f
            thirdRingMaxRadius = 0.91f * appWidth / 2.0f
            fourthRingMaxRadius = 1.27f * appWidth / 2.0f
            firstRingRadius = 1.74f * firstRingMaxRadius
            secondRingRadius = 1.74f * secondRingMaxRadius
            thirdRingRadius = 1.74f * thirdRingMaxRadius
            fourthRingRadius = 3.0f * fourthRingMaxRadius
            Logger.i(
                "CircleWaveView",
                "[initRadius] 1st $firstRingMaxRadius, 2nd $secondRingMaxRadius, 3rd $thirdRingMaxRadius, 4th $fourthRingMaxRadius"
            )
        }
        // Only the first ring's setter and the reverse setter call invalidate, so rings 2 to 4
        // pick up their new fractions on redraws triggered by the first ring animator.
        firstRingAnimator.apply {
            interpolator = firstRingInterpolator
            configureRingAnimator()
            addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Float
                setFirstRingFraction(this@CircleWaveView, animatedValue)
            }
        }
        secondRingAnimator.apply {
            interpolator = secondRingInterpolator
            configureRingAnimator()
            addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Float
                setSecondRingFraction(this@CircleWaveView, animatedValue)
            }
        }
        thirdRingAnimator.apply {
            interpolator = thirdRingInterpolator
            configureRingAnimator()
            addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Float
                setThirdRingFraction(this@CircleWaveView, animatedValue)
            }
        }
        // Uses the default RESTART mode with twice the 800 ms period of the other rings, jumping
        // back to 0 at the end of each cycle.
        fourthRingAnimator.apply {
            duration = 1600L
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Float
                setFourthRingFraction(this@CircleWaveView, animatedValue)
            }
        }
        firstAlphaAnimator.apply {
            configureRingAnimator()
            addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Float
                setFirstAlphaFraction(this@CircleWaveView, animatedValue)
            }
        }
        alphaAnimator.apply {
            configureRingAnimator()
            addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Float
                setAlphaFraction(this@CircleWaveView, animatedValue)
            }
        }
        // Sets reverseFraction from 0 to 1 over 600 ms with an ease-out curve; onDraw applies it
        // only while state is 2.
        reverseAnimator.apply {
            interpolator = easeOutInterpolator
            duration = 600L
            addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Float
                setReverseFraction(this@CircleWaveView, animatedValue)
            }
        }
        reverseAnimator.addListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Runs on the main thread 50 ms after the reverse finishes; state -1 then draws
                // every ring at radius 0.
                ThreadHelper.postToMainDelayed(Runnable { setState(this@CircleWaveView, -1) }, 50)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * The color setter also resets the paint's alpha to the resource colour's alpha, so the
     * multiplyAlpha calls below start from that base on every frame instead of compounding.
     */
    private fun setCirclePaint(circleNum: Int) {
        when (circleNum) {
            1 -> firstPaint.color = AppResources.getColor(R.color.first_wave_color)
            2 -> secondPaint.color = AppResources.getColor(R.color.second_wave_color)
            3 -> thirdPaint.color = AppResources.getColor(R.color.third_wave_color)
            4 -> fourthPaint.color = AppResources.getColor(R.color.fourth_wave_color)
        }

        // Ring 1 is never faded. In state 2 the two fractions combine: alphaFraction 0.5 with
        // reverseFraction 0.4 scales an alpha of 200 to 40.
        when (circleNum) {
            2 -> secondPaint.apply {
                when (state) {
                    0 -> multiplyAlpha(this, alphaFraction)
                    2 -> multiplyAlpha(this, alphaFraction * reverseFraction)
                }
            }
            3 -> thirdPaint.apply {
                when (state) {
                    0 -> multiplyAlpha(this, alphaFraction)
                    2 -> multiplyAlpha(this, alphaFraction * reverseFraction)
                }
            }
            4 -> fourthPaint.apply {
                when (state) {
                    0 -> multiplyAlpha(this, alphaFraction)
                    2 -> multiplyAlpha(this, alphaFraction * reverseFraction)
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Both calls subtract path from the clip; clipOutPath is used from API 26 and the
        // DIFFERENCE op before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas?.clipOutPath(path)
        } else {
            canvas?.clipPath(path, Region.Op.DIFFERENCE)
        }
        if (waveCount > 0) {
            // Rings are drawn in order 1 to 4, so each later ring paints over the earlier ones
            // where they overlap.
            for (circleNum in 1..waveCount) {
                setCirclePaint(circleNum)
                var radius = 0.0f
                // State 0 grows the rings and records their radii; state 2 moves them back to the base radius
                when (state) {
                    0 -> {
                        val maxRadius = when (circleNum) {
                            1 -> {
                                radius = firstRingMaxRadius
                                firstRingFraction
                            }
                            2 -> {
                                // Values up to 1.1233333, which covers 0 to 1, pin the ring at
                                // secondRingMaxRadius; 1.2 becomes 1.0766667. The field is
                                // overwritten, so a redraw before the next animator update turns
                                // that 1.0766667 into 1.0.
                                if (secondRingFraction <= 1.1233333f) {
                                    secondRingFraction = 1.0f
                                    radius = secondRingMaxRadius
                                    secondRingFraction
                                } else {
                                    radius = secondRingMaxRadius
                                    secondRingFraction = secondRingFraction - 1.1233333f + 1.0f
                                    secondRingFraction
                                }
                            }
                            3 -> {
                                // Same pinning as ring 2 with a 1.2466667 threshold: 1.0 or less
                                // stays at thirdRingMaxRadius, 1.3 becomes 1.0533333.
                                if (thirdRingFraction <= 1.2466667f) {
                                    thirdRingFraction = 1.0f
                                    radius = thirdRingMaxRadius
                                    thirdRingFraction
                                } else {
                                    radius = thirdRingMaxRadius
                                    thirdRingFraction = thirdRingFraction - 1.2466667f + 1.0f
                                    thirdRingFraction
                                }
                            }
                            4 -> {
                                // With the 1.46 threshold, 1.6 would become 1.14; 0.8 becomes 1.0.
                                if (fourthRingFraction <= 1.46f) {
                                    fourthRingFraction = 1.0f
                                    radius = fourthRingMaxRadius
                                    fourthRingFraction
                                } else {
                                    radius = fourthRingMaxRadius
                                    fourthRingFraction = fourthRingFraction - 1.46f + 1.0f
                                    fourthRingFraction
                                }
                            }
                            else -> 0.0f
                        }
                        // radius held the base radius and maxRadius holds the fraction, so ring 1
                        // at base 209.52 and fraction 0.25 is drawn at 52.38.
                        radius *= maxRadius
                        radiusMap[circleNum] = radius
                    }
                    // At reverseFraction 0 the radius equals the base radius and at 1 it equals
                    // the radius recorded in radiusMap: base 250, recorded 300 and fraction 0.4
                    // give 270.
                    2 -> {
                        val minRadius = when (circleNum) {
                            1 -> firstRingMaxRadius
                            2 -> secondRingMaxRadius
                            3 -> thirdRingMaxRadius
                            4 -> fourthRingMaxRadius
                            else -> 0.0f
                        }.toFloat()
                        val maxRadius = radiusMap[circleNum] ?: 0.0f
                        radius = (maxRadius - minRadius) * reverseFraction + minRadius
                    }
                }

                // Rings numbered 4 or higher all use fourthPaint.
                canvas?.drawCircle(centerX, centerY, radius, when (circleNum) {
                    1 -> firstPaint
                    2 -> secondPaint
                    3 -> thirdPaint
                    else -> fourthPaint
                })
            }
        }
    }

    /**
     * Computed once on first read, normally the first onDraw; if centerImageView is null or not
     * yet laid out then, the centre stays at 0 for the life of the view. left and top are in the
     * image view parent's coordinates.
     */
    val centerX: Float by lazy {
        val widthHalf = centerImageView?.width?.div(2.0f) ?: 0.0f
        val left = centerImageView?.left?.toFloat() ?: 0.0f
        left + widthHalf
    }

    val centerY: Float by lazy {
        val heightHalf = centerImageView?.height?.div(2.0f) ?: 0.0f
        val top = centerImageView?.top?.toFloat() ?: 0.0f
        top + heightHalf
    }

    companion object {
        /**
         * The only ring setter that invalidates, so it drives the redraw rate while the ring
         * animators run.
         */
        fun setFirstRingFraction(view: CircleWaveView, fraction: Float) {
            view.firstRingFraction = fraction
            view.invalidate()
        }

        /**
         * postInvalidate instead of invalidate lets this be called from threads other than the UI
         * thread.
         */
        fun setState(view: CircleWaveView, state: Int) {
            view.state = state
            view.postInvalidate()
        }

        fun isRunning(view: CircleWaveView): Boolean {
            return view.running
        }
        /**
         * Stores the value without a redraw; see the listener wiring in init.
         */
        fun setSecondRingFraction(view: CircleWaveView, fraction: Float) {
            view.secondRingFraction = fraction
        }

        fun setThirdRingFraction(view: CircleWaveView, fraction: Float) {
            view.thirdRingFraction = fraction
        }

        fun setFourthRingFraction(view: CircleWaveView, fraction: Float) {
            view.fourthRingFraction = fraction
        }
        fun setFirstAlphaFraction(view: CircleWaveView, fraction: Float) {
            view.firstAlphaFraction = fraction
        }
        fun setAlphaFraction(view: CircleWaveView, fraction: Float) {
            view.alphaFraction = fraction
        }
        fun setReverseFraction(view: CircleWaveView, fraction: Float) {
            view.reverseFraction = fraction
            view.invalidate()
        }

        /**
         * Shared timing for the first three ring animators and both alpha animators: 800 ms per
         * pass, played forward then backward, forever.
         */
        private inline fun ValueAnimator.configureRingAnimator() {
            duration = 800L
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }

        /**
         * Shrinks the view to 85% over 400 ms and runs action once that animation ends.
         */
        inline fun View.scaleDownThen(crossinline action: () -> Unit) {
            animate().scaleX(0.85f).scaleY(0.85f).setDuration(400L).withEndAction { action() }.start()
        }

        /**
         * Restores full scale after a 50 ms delay over 50 ms; a non-null action is wrapped in a
         * Runnable and runs when the animation ends.
         */
        fun View.scaleUpThen(action: (() -> Unit)?) {
            animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setStartDelay(50L)
                .setDuration(50L)
                .withEndAction(action?.let { callback -> Runnable { callback() } })
                .start()
        }
    }

    /**
     * Paint alpha is 0 to 255: an alpha of 200 with fraction 0.65 gives 130.
     */
    private fun multiplyAlpha(paint: Paint, fraction: Float) {
        paint.alpha = (paint.alpha.toFloat() * fraction).roundToInt()
    }

    /** Stops the rings and shrinks them back (the reverse animation ends in state -1). */
    fun stopAllAnimators() {
        // Cancelling leaves every fraction at its last value; state is not changed here, and
        // reverseFraction only affects the drawing while state is 2.
        alphaAnimator.cancel()
        firstRingAnimator.cancel()
        secondRingAnimator.cancel()
        thirdRingAnimator.cancel()
        fourthRingAnimator.cancel()
        reverseAnimator.start()
    }

    /**
     * Starts the ring and alpha loops together so their 800 ms cycles stay aligned; state is not
     * changed here, so nothing grows until state is 0.
     */
    fun startAllAnimators() {
        alphaAnimator.start()
        firstRingAnimator.start()
        secondRingAnimator.start()
        thirdRingAnimator.start()
        fourthRingAnimator.start()
    }
}
