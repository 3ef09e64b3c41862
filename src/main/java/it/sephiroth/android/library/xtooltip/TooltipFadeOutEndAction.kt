/*
 * Runs when a tooltip's fade-out animation finishes, hiding the popup container first and then
 * dismissing the owning tooltip.
 */
package it.sephiroth.android.library.xtooltip

import android.animation.Animator
import android.view.View

internal class TooltipFadeOutEndAction(
    private val popupView: Tooltip.TooltipViewContainer,
    private val tooltip: Tooltip,
    private val fadeDuration: Long
) : (Animator) -> Unit {

    override fun invoke(animation: Animator) {
        popupView.visibility = View.INVISIBLE
        tooltip.dismiss()
    }

}
