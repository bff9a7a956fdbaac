/*
 * Drives ThemeListAdapter's methods by hand with no RecyclerView: rows go straight into its items
 * list, and holders are made and bound against a parent whose context carries AppTheme. One test
 * maps each kind of row to its holder class. The other binds holders to rows of the wrong kind and
 * expects them to stay empty.
 */
package themes.list;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.data.model.Item;
import com.bralerix.data.model.LoadingItem;
import com.bralerix.data.model.NativeAdItem;
import com.bralerix.data.model.ThemePageItem;
import com.bralerix.data.model.TitleItem;
import com.bralerix.data.model.keyboard.PreviewItem;
import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import admodel.AdWrapper;
import themeholder.PreviewViewHolder;
import themeholder.ThemePageViewHolder;
import viewholder.AdPlaceholderViewHolder;
import viewholder.LoadingViewHolder;
import viewholder.NativeAdViewHolder;
import viewholder.TitleViewHolder;

@RunWith(RobolectricTestRunner.class)
public class ThemeListAdapterTest {
    /**
     * The wrapper gives the inflated rows AppTheme's attributes.
     */
    private final FrameLayout parent =
            new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    @Test
    public void eachKindOfRowGetsItsHolderAndAnUnknownKindThePlaceholder() {
        ThemeListAdapter adapter = new ThemeListAdapter();
        // No RecyclerView is attached, so nothing needs to be notified of the new rows.
        adapter.items.addAll(Arrays.asList(new PreviewItem("pkg"), new TitleItem("Hot"), new LoadingItem(),
                new NativeAdItem(new AdWrapper("native")), new ThemePageItem(new Theme()), new Item() {}));
        List<Class<?>> holders = Arrays.asList(PreviewViewHolder.class, TitleViewHolder.class, LoadingViewHolder.class,
                NativeAdViewHolder.class, ThemePageViewHolder.class, AdPlaceholderViewHolder.class);
        for (int i = 0; i < holders.size(); i++) {
            // The view type for row i picks the holder, and the unknown row gets
            // AdPlaceholderViewHolder.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            assertEquals(holders.get(i), holder.getClass());
        }
    }

    @Test
    public void aHolderGivenAnotherKindOfRowIsLeftUnbound() {
        ThemeListAdapter adapter = new ThemeListAdapter();
        adapter.items.addAll(Arrays.asList(new ThemePageItem(new Theme()), new TitleItem("Hot")));
        // View types are layout ids here, as R.layout.title_item is passed straight in; this title
        // holder is bound to row 0, a ThemePageItem.
        RecyclerView.ViewHolder title = adapter.onCreateViewHolder(parent, R.layout.title_item);
        adapter.onBindViewHolder(title, 0);
        // Empty text shows the holder was left unbound.
        assertEquals("", ((TextView) title.itemView).getText().toString());
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(parent, R.layout.more_apps_item_no_title);
        // A card holder is bound to row 1, a TitleItem.
        adapter.onBindViewHolder(card, 1);
        assertEquals("", ((TextView) card.itemView.findViewById(R.id.tvThemeName)).getText().toString());
    }
}
