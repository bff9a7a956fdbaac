package androidx.databinding;

/**
 * The component that hands binding adapters to the bindings (a Gradle build generates it, with a
 * getter for each instance adapter). The app's bindings use no instance adapters, so it is empty.
 */
public interface DataBindingComponent {
}
