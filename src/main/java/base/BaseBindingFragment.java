package base;

import androidx.viewbinding.ViewBinding;

/** A BindingFragment whose binding is known only as a ViewBinding. */
public abstract class BaseBindingFragment extends BindingFragment<ViewBinding> {
}
