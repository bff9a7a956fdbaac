/*
 * Inflates status_page_view into itself and offers show and hide switches for its loading and
 * error views, plus a retry hook. The retry click is wired once in the constructor and reads the
 * listener field only when a click comes, so setRetryListener works at any time after
 * construction.
 */
package com.bralerix.ui.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ikeyboard.theme.pink.crystal.butterfly.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A page's loading and error states over its content; the error's retry calls the listener. */
public class StatusPageView extends FrameLayout {
    private final View loadingView;
    private final View errorView;
    /**
     * Null until it is set, and it may be set back to null. A retry tap then does nothing.
     */
    private Function0<Unit> retryListener;

    public StatusPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.status_page_view, this, true);
        loadingView = findViewById(R.id.statusLoading);
        errorView = findViewById(R.id.statusError);
        findViewById(R.id.statusRetry).setOnClickListener(view -> {
            if (retryListener != null) {
                retryListener.invoke();
            }
        });
    }

    public void setLoadingVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden state gives up its space in the frame.
        loadingView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setErrorVisible(boolean visible) {
        errorView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRetryListener(Function0<Unit> listener) {
        retryListener = listener;
    }
}
