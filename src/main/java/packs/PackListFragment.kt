/*
 * The packs list is shared by the adapter made in setUpList and by showPage, which appends the
 * page's packs and redraws the whole grid. Each bind loads the icon, sets the title and rebinds
 * the click to the pack at that position.
 */
package packs

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.emoticon.holder.ThumbnailViewHolder
import com.bralerix.data.model.sticker.StickerRes
import com.bralerix.emoticon.ui.activity.EmoticonContentActivity
import com.bralerix.sound.ui.SoundContentActivity
import com.bralerix.ui.list.StickerResViewItem
import com.bumptech.glide.Glide
import com.ikeyboard.theme.pink.crystal.butterfly.R
import home.HomePageFragment
import org.json.JSONObject
import repository.objects

/**
 * The stickers, emoticons or sounds page: the store's packs (key, title, icon), three to a row. A
 * tap opens the pack's page for the page's kind.
 */
class PackListFragment : HomePageFragment() {
    private val packs = ArrayList<JSONObject>()

    override fun setUpList(list: RecyclerView) {
        list.layoutManager = GridLayoutManager(list.context, 3)
        list.adapter = object : RecyclerView.Adapter<ThumbnailViewHolder>() {
            override fun getItemCount() = packs.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ThumbnailViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.thumbnail_item, parent, false)
            )

            override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
                val pack = packs[position]
                // Loading into the view cancels any earlier request for it, so a recycled cell
                // does not get a stale icon.
                Glide.with(holder.cover).load(pack.optString("icon")).into(holder.cover)
                holder.name.text = pack.optString("title")
                holder.itemView.setOnClickListener { startActivity(packIntent(pack)) }
            }
        }
    }

    override fun showPage(page: JSONObject) {
        // The root is the RecyclerView that HomePageFragment creates, so the cast holds.
        packs.addAll(page.optJSONArray("packs").objects { it })
        (view as RecyclerView).adapter!!.notifyDataSetChanged()
    }

    private fun packIntent(pack: JSONObject): Intent {
        val context = requireContext()
        val key = pack.optString("key")
        // kind comes from the arguments set by of(): "stickers" and "emoticons" have their own
        // screens, and any other kind, "sounds" included, opens the sound screen.
        return when (kind) {
            "stickers" -> StickerRes.from(pack).let {
                // The sticker detail is opened by class name, and the item records whether the
                // file that packFile names already exists.
                Intent().setClassName(context, "com.bralerix.ui.detail.StickerDetailActivity")
                    .putExtra("extra_sticker_res", StickerResViewItem(it, it.packFile(context).exists()))
            }
            "emoticons" -> Intent(context, EmoticonContentActivity::class.java).putExtra(EmoticonContentActivity.EXTRA_KEY, key)
            else -> Intent(context, SoundContentActivity::class.java).putExtra(SoundContentActivity.EXTRA_KEY, key)
        }
    }
}
