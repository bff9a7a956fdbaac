/*
 * Lets Java code observe LiveData with a Kotlin function, dropping its result; the function is
 * raw, so nothing checks that it takes the observed type.
 */
package home;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/** A LiveData observer that hands each value to a function. */
public class FunctionObserver implements Observer<Object> {
    private final Function1 function;

    public FunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        function.invoke(value);
    }
}
