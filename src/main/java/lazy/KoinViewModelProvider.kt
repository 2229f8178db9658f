/*
 * Defers resolving a ScreenViewModel until invoked, then hands the fragment, qualifier, optional
 * state and owner suppliers and parameters to FragmentViewModels.resolveViewModel.
 */
package lazy

import android.os.Bundle
import androidx.fragment.app.Fragment
import di.FragmentViewModels
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import screenmodel.ScreenViewModel

class KoinViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val state: (() -> Bundle)?,
    private val owner: (() -> ViewModelOwner)?,
    private val parameters: ParametersDefinition?,
) : () -> Any? {

    /**
     * Nothing is cached here, so whether repeated calls return the same instance depends on
     * resolveViewModel.
     */
    override fun invoke(): Any? {
        return FragmentViewModels.resolveViewModel(
            fragment,
            qualifier,
            state,
            owner,
            ScreenViewModel::class,
            parameters,
        )
    }
}
