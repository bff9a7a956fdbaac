package app.emoticon.callback;

import android.widget.Toast;

import com.ikeyboard.theme.pink.crystal.butterfly.R;

import core.AppComponent;

import in.m_2;

import sn.l_2;

import tn.k_2;

public final class ConnectionErrorAction extends k_2 implements l_2 {
    /**
     * The class keeps no state, so one shared instance serves every caller.
     */
    public static final ConnectionErrorAction INSTANCE = new ConnectionErrorAction();

    @Override
    public final Object invoke(Object dataError) {
        // Only true shows the toast. A null argument fails on unboxing, and a non-Boolean fails on
        // the cast.
        if ((Boolean) dataError) {
            Toast.makeText(AppComponent.instance().context(), R.string.connection_error_network,
                    Toast.LENGTH_SHORT).show();
        }
        return m_2.a;
    }

    public ConnectionErrorAction() {
        super(1);
    }
}
