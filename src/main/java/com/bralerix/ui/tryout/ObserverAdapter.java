/*
 * A package-private subclass that passes the function unchanged to FunctionObserver and adds no
 * behaviour.
 */
package com.bralerix.ui.tryout;

import home.FunctionObserver;
import kotlin.jvm.functions.Function1;

/** The try-out's name for the observer around a function. */
final class ObserverAdapter extends FunctionObserver {
    ObserverAdapter(Function1 function) {
        super(function);
    }
}
