/* Stand-in for xtooltip (no registry serves it): only what the app's code uses. */
package it.sephiroth.android.library.xtooltip

import android.content.Context
import android.widget.FrameLayout

class Tooltip(private val popupView: TooltipViewContainer) {

    enum class Gravity { TOP, BOTTOM }

    class TooltipViewContainer(context: Context) : FrameLayout(context)

    fun dismiss() {
        (popupView.parent as? android.view.ViewGroup)?.removeView(popupView)
    }
}
