/*
 * Shows a list of emoticon strings, one centred text row each, built in code without a layout
 * file. The list passed in is kept rather than copied, so later changes to it show only after the
 * caller notifies the adapter. Each bind sets a fresh click listener that copies that row's string
 * and confirms it with a toast.
 */
package emoticons;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ikeyboard.theme.pink.crystal.butterfly.R;

import java.util.ArrayList;

import utils.DimenUtils;

/** The emoticons of one pack; tapping one copies it to the clipboard. */
public class EmoticonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<String> items;

    public EmoticonAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setHeight(DimenUtils.dpToPx(context, 56f));
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String emoticon = items.get(position);
        ((TextView) holder.itemView).setText(emoticon);
        // The lambda captures this position's string, so a recycled row copies what it now shows.
        holder.itemView.setOnClickListener(v -> {
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("emoticon", emoticon));
            Toast.makeText(context, R.string.emoticon_copied, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
