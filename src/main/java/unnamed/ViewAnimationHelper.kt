/*
 * Runs two short view animations: a horizontal shake and a slide-in with a fade.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation

object ViewAnimationHelper {
    fun shake(target: View?) {
        if (target == null) {
            return
        }

        // Moves between +5 and -5 pixels on x; 3 repeats in REVERSE mode give 4 passes of 50 ms,
        // 200 ms in all, and the overshoot pushes slightly past each end.
        val animation = TranslateAnimation(5f, -5f, 0f, 0f).apply {
            interpolator = OvershootInterpolator()
            duration = 50
            repeatCount = 3
            repeatMode = Animation.REVERSE
        }

        target.startAnimation(animation)
    }

    fun slideIn(target: View?) {
        val animatorSet = AnimatorSet()
        // Rises from 100 pixels below its place while fading in, with both parts running together
        // for 500 ms.
        val slideInAnim = ObjectAnimator.ofFloat(target, "translationY", 100.0f, 0.0f)
        val alphaAnim = ObjectAnimator.ofFloat(target, "alpha", 0.0f, 1.0f)

        animatorSet.play(slideInAnim).with(alphaAnim)
        animatorSet.duration = 500

        animatorSet.start()
    }
}
