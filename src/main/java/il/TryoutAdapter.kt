/*
 * A single-type list of centred text rows built in code, whose items its owner fills directly.
 */
package il

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.Multiple
import com.bralerix.data.model.keyboard.TryoutKeyboardTitle

/** The try-out's list: its title rows show the time the try-out opened. */
class TryoutAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only TryoutKeyboardTitle rows may go in, since binding casts every item to it and throws on
     * any other Multiple.
     */
    @JvmField val items = ArrayList<Multiple>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TextView(parent.context)
        view.gravity = Gravity.CENTER
        view.setPadding(0, 16, 0, 16)
        // The view has no parent yet, so the params are set here to make each row span the list's
        // width.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = (items[position] as TryoutKeyboardTitle).time
    }
}
