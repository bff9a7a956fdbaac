/*
 * An owner producer gives the ViewModelStoreOwner, which is held in a Lazy. The store, extras and
 * factory producers each read that same Lazy, so all three describe one owner, and none touches it
 * until first asked. The Partner and Default subclasses add nothing beyond their type.
 */
package home

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import partner.PartnerEntryViewModel

/*
 * The parts of Fragment.viewModels(…) that the keyboard home spells out: the owner of a view
 * model (the fragment, or its activity), and where its store, creation extras and factory come from.
 */

/** The home's pages belong to the fragment. */
class FragmentProvider(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment
}

/** The partner entry belongs to the activity. */
class ActivityProvider(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    /**
     * requireActivity throws before the fragment is attached, so this must only run after attach;
     * the Lazy holders delay it until first use.
     */
    override fun invoke(): ViewModelStoreOwner = fragment.requireActivity()
}

open class LazyInitializer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}

class ActivityLazyInitializer(ownerProducer: ActivityProvider) : LazyInitializer(ownerProducer)

open class StoreProducer(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}

class PartnerStoreProducer(owner: Lazy<ViewModelStoreOwner>) : StoreProducer(owner)

open class ExtrasProducer(private val owner: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    /**
     * An owner without a default factory contributes empty extras instead of failing.
     */
    override fun invoke(): CreationExtras =
        (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}

class PartnerExtrasProducer(owner: Lazy<ViewModelStoreOwner>) : ExtrasProducer(owner)

/** The owner's own factory, else the fragment's. */
open class FactoryProducer(private val fragment: Fragment, private val owner: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelProvider.Factory {
    /**
     * With the fragment as owner, both branches give the fragment's factory; with its activity as
     * owner, the activity's own.
     */
    override fun invoke(): ViewModelProvider.Factory =
        (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}

class DefaultFactoryProducer(fragment: Fragment, owner: Lazy<ViewModelStoreOwner>) : FactoryProducer(fragment, owner)

/** The factory of the keyboard home's partner entry, which is of type 1. */
object NoopFactoryProvider : () -> ViewModelProvider.Factory {
    /**
     * Each call builds a new factory of type 1.
     */
    override fun invoke(): ViewModelProvider.Factory = PartnerEntryViewModel.PartnerEntryViewModelFactory(1)
}
