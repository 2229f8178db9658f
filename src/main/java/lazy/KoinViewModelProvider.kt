package lazy

import androidx.fragment.app.Fragment
import di.FragmentViewModels
import kotlin.jvm.functions.Function0
import qualifiers.DependencyQualifier
import screenmodel.ScreenViewModel

class KoinViewModelProvider(
    private val fragment: Fragment,
    qualifier: DependencyQualifier?,
    parameters: Function0<*>?,
    private val owner: Function0<*>?,
    extraParameters: Function0<*>?,
) : () -> Any? {

    override fun invoke(): Any? {
        return FragmentViewModels.resolveViewModel(
            fragment,
            null,
            null,
            owner,
            ScreenViewModel::class,
            null,
        )
    }
}
