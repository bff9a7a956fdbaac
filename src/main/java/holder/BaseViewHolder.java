/*
 * Only keeps the root view it is given; it has no tie to RecyclerView.
 */
package holder;

import android.view.View;

/** Base of the holders of the keyboard's menu pages: it keeps the page's root view. */
public class BaseViewHolder {
    public final View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
