package themeholder

import androidx.recyclerview.widget.RecyclerView
import databinding.PreviewItemBinding

/** The keyboard preview row of a theme list (layout preview_keyboard_item). */
class PreviewViewHolder(@JvmField val binding: PreviewItemBinding) : RecyclerView.ViewHolder(binding.root)
