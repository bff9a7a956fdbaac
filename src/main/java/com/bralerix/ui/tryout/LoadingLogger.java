/*
 * One shared function object that logs each loading flag under the tag "TryoutKeyboard", returning
 * Unit as a Kotlin function type requires.
 */
package com.bralerix.ui.tryout;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Logs whether the try-out's list is loading. */
final class LoadingLogger implements Function1<Boolean, Unit> {
    static final LoadingLogger INSTANCE = new LoadingLogger();

    @Override
    public Unit invoke(Boolean loading) {
        Log.d("TryoutKeyboard", "loading: " + loading);
        return Unit.INSTANCE;
    }
}
