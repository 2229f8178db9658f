// Stand-in for Koin 3.1's Fragment.getViewModel with a state (renamed di.FragmentViewModels), which koin-android 3.5.6 no longer has: a ViewModel kept in the owner's store, made by Koin.
package di

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

object FragmentViewModels {

    fun <T : ViewModel> resolveViewModel(
        fragment: Fragment,
        qualifier: Qualifier?,
        state: (() -> Bundle)?,
        owner: (() -> ViewModelOwner)?,
        clazz: KClass<T>,
        parameters: ParametersDefinition?,
    ): T {
        val holder = owner?.invoke() ?: ViewModelOwner(fragment, fragment)
        val koin = fragment.getKoin()
        val registry = holder.stateRegistry
        val factory = if (state == null || registry == null) {
            object : ViewModelProvider.Factory {
                override fun <V : ViewModel> create(modelClass: Class<V>): V = koin.get(modelClass.kotlin, qualifier, parameters)
            }
        } else {
            // With a state, the ViewModel gets a SavedStateHandle as its first parameter, seeded from the state's Bundle.
            object : AbstractSavedStateViewModelFactory(registry, state.invoke()) {
                override fun <V : ViewModel> create(key: String, modelClass: Class<V>, handle: SavedStateHandle): V =
                    koin.get(modelClass.kotlin, qualifier) { (parameters?.invoke() ?: ParametersHolder()).insert(0, handle) }
            }
        }
        val provider = ViewModelProvider(holder.storeOwner.viewModelStore, factory)
        return if (qualifier == null) provider[clazz.java] else provider["${qualifier.value}:${clazz.java.canonicalName}", clazz.java]
    }
}
