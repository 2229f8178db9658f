// Stand-in for Koin's ViewModelOwner (renamed viewmodel.StoreOwnerHolder): the ViewModelStore and its saved-state owner.
package viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.savedstate.SavedStateRegistryOwner

class StoreOwnerHolder(val store: ViewModelStore, val stateRegistry: SavedStateRegistryOwner?)
