// Stand-in for Koin's Fragment.getViewModel (renamed di.FragmentViewModels): a ViewModel kept in the owner's store, made by the container.
package di

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import container.DependencyContainer
import kotlin.jvm.functions.Function0
import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersHolder
import qualifiers.DependencyQualifier
import viewmodel.StoreOwnerHolder

object FragmentViewModels {

    fun <T : ViewModel> resolveViewModel(
        fragment: Fragment,
        qualifier: DependencyQualifier?,
        state: Function0<*>?,
        owner: Function0<*>?,
        clazz: KClass<T>,
        parameters: Function0<*>?,
    ): T {
        val holder = (owner?.invoke() ?: StoreOwnerHolder(fragment.viewModelStore, fragment)) as StoreOwnerHolder
        val scope = (ComponentKoinLocator.locate(fragment).container as DependencyContainer).rootScope()
        val registry = holder.stateRegistry
        val factory = if (state == null || registry == null) {
            object : ViewModelProvider.Factory {
                override fun <V : ViewModel> create(modelClass: Class<V>): V = scope.get(modelClass.kotlin, qualifier, parameters)
            }
        } else {
            // With a state, the ViewModel gets a SavedStateHandle as its first parameter, seeded from the state's Bundle.
            object : AbstractSavedStateViewModelFactory(registry, state.invoke() as Bundle?) {
                override fun <V : ViewModel> create(key: String, modelClass: Class<V>, handle: SavedStateHandle): V =
                    scope.get(modelClass.kotlin, qualifier, object : Function0<ParametersHolder> {
                        override fun invoke() = ((parameters?.invoke() ?: ParametersHolder()) as ParametersHolder).insert(0, handle)
                    })
            }
        }
        val provider = ViewModelProvider(holder.store, factory)
        return if (qualifier == null) provider[clazz.java] else provider["${qualifier.value}:${clazz.java.canonicalName}", clazz.java]
    }
}
