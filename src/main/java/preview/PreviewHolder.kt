/*
 * Built once for each preview container, it looks up every view by id while it is constructed, so
 * the container must already hold the preview layout; a missing id fails at once on the !! in
 * find. The theme comes from the activity-scoped DiyThemeViewModel, and its text colour is
 * captured once in textColor, so this holder repaints with that colour only. The parts and key
 * arrays are exposed for the editor to show or animate. Only the switch button's click drives
 * onDismiss and Listener.onPreviewStart.
 */
package preview

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ikeyboard.theme.pink.crystal.butterfly.R
import viewmodel.DiyThemeViewModel
import viewmodel.DiyThemeViewModelFactory

/**
 * The keyboard preview of the screen's DIY theme in the theme_preview block: the theme's picture
 * behind the keys, the keys' labels and icons in its text colour; the parts below show on request.
 * The switch button hides the keys to show the picture alone (onDismiss runs) and shows them again
 * (the listener's onPreviewStart).
 */
class PreviewHolder(
    private val container: ViewGroup,
    previewSwitch: FloatingActionButton,
    listener: Listener,
    onDismiss: () -> Unit
) {
    /** The DIY editor's callbacks. */
    interface Listener {
        fun onTextColorChanged(textColor: Int)
        fun onPreviewStart()
        fun onProgressChanged(progress: Float, isFromUser: Boolean)
        fun onColorSelected(opacity: Int)
        fun dismissKeyboardPreview()
    }

    /** A part of the preview, shown on request. */
    inner class Part(private val root: View) : ViewBinding {
        override fun getRoot() = root

        /** The number tags 1 … 0 over the top row's keys. */
        fun showNumbers() {
            (root as ViewGroup).children.forEachIndexed { index, key ->
                val tag = (key as ViewGroup).getChildAt(1) as TextView
                // Each key must be a group whose second child is the tag; (index + 1) % 10 gives 1
                // for the first key through 9 for the ninth, then 0 for the tenth.
                tag.text = ((index + 1) % 10).toString()
                tag.visibility = View.VISIBLE
            }
        }

        /**
         * Only makes the part visible; its colours stay as the layout has them.
         */
        fun showFn() {
            root.visibility = View.VISIBLE
        }

        /** Shows the part with its labels and icons in the theme's text colour. */
        fun showPopupTextColor() {
            // Painting comes before showing, so the part never appears in the layout's own
            // colours.
            paint(root)
            root.visibility = View.VISIBLE
        }
    }

    /**
     * Null when the view model has no DIY theme, and paint then changes nothing.
     */
    private val textColor: Int?
    private fun find(id: Int): View = container.findViewById<View>(id)!!
    /**
     * Reaches a whole row through the parent of one of its views.
     */
    private fun row(id: Int) = find(id).parent as ViewGroup

    /** The symbol row over the letters. */
    val keyboardSymbolLayout = Part(find(R.id.addition))
    /**
     * The row that holds key_tag_container1.
     */
    val keyboardNumberLayout = Part(row(R.id.key_tag_container1))
    val functionLayout = Part(find(R.id.layout_function))
    /** The key popup. */
    val keyboard11PLayerSymbolLayout = Part(find(R.id.popup))
    /**
     * The same object as functionLayout, so showing either one shows both.
     */
    val keyboard11PLayerFnLayout = functionLayout
    /**
     * All keys of the first two rows plus only the TextView children of the third row, flattened
     * into one array in row order.
     */
    val keys: Array<View> = (row(R.id.key_tag_container1).children + row(R.id.tv11).children +
        row(R.id.tv20).children.filter { it is TextView }).toList().toTypedArray()
    /**
     * Seven function-area views looked up by id, in this order.
     */
    val functionKeys: Array<View> = arrayOf(R.id.icon_container4, R.id.icon_container5, R.id.function3,
        R.id.icon_container6, R.id.function4, R.id.function6, R.id.icon_container8).map(::find).toTypedArray()
    val leftKeys: Array<View> = arrayOf(find(R.id.icon_container4))
    val rightKeys: Array<View> = arrayOf(find(R.id.icon_container5))
    val space = find(R.id.function5)
    /**
     * The function row without the space bar.
     */
    val bottomKeys: Array<View> = (functionLayout.root as ViewGroup).children.filter { it != space }.toList().toTypedArray()

    init {
        // The container's context must be a ComponentActivity; the view model is scoped to that
        // activity, so this preview sees the same theme object as the editor.
        val activity = container.context as ComponentActivity
        val theme = ViewModelProvider(activity, DiyThemeViewModelFactory(activity.intent))[DiyThemeViewModel::class.java]
            .customTheme
        textColor = theme?.textColor
        (find(R.id.background) as ImageView).setImageDrawable(theme?.getDrawableByName("keyboard_background"))
        val keyboard = find(R.id.preview_keyboard_1) as ViewGroup
        // The function row is left out here; it is painted only when showPopupTextColor is called
        // for it.
        keyboard.children.filter { it != functionLayout.root }.forEach(::paint)
        previewSwitch.setOnClickListener {
            // INVISIBLE rather than GONE keeps the keyboard's space in the layout, so the views
            // around it don't move.
            if (keyboard.visibility == View.VISIBLE) {
                keyboard.visibility = View.INVISIBLE
                onDismiss()
            } else {
                keyboard.visibility = View.VISIBLE
                listener.onPreviewStart()
            }
        }
    }

    private fun paint(view: View) {
        // Without a theme colour, nothing is painted.
        val color = textColor ?: return
        // Recurses through groups: text gets the colour, images get it as a colour filter, and
        // other views are left alone.
        when (view) {
            is TextView -> view.setTextColor(color)
            is ImageView -> view.setColorFilter(color)
            is ViewGroup -> view.children.forEach(::paint)
        }
    }
}
