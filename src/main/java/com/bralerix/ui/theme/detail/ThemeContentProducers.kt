/*
 * Three small adapters for the theme content page: two function objects that supply the activity's
 * view model store and default creation extras when a view model lazy first resolves, and an
 * observer that passes values to a handler.
 */
package com.bralerix.ui.theme.detail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import home.FunctionObserver

/** The page's own view model store, for its view model lazy. */
class ThemeContentStoreProducer(private val activity: ThemeContentActivity) : () -> ViewModelStore {
    /**
     * Read on each call, so it returns whatever store the activity holds when the lazy first asks.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}

/** The page's default creation extras, for its view model lazy. */
class ThemeContentExtrasProducer(private val activity: ThemeContentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}

/** The page's LiveData observer: hands each value to its handler. */
class ThemeContentObserver(handler: Function1<*, *>) : FunctionObserver(handler)
