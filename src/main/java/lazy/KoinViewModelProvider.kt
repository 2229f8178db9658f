package lazy

import androidx.fragment.app.Fragment
import di.FragmentViewModels
import kotlin.jvm.functions.Function0
import qualifiers.DependencyQualifier
import screenmodel.ScreenViewModel

class KoinViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: DependencyQualifier?,
    private val parameters: Function0<*>?,
    private val owner: Function0<*>?,
    private val extraParameters: Function0<*>?,
) : () -> Any? {

    override fun invoke(): Any? {
        return FragmentViewModels.resolveViewModel(
            fragment,
            qualifier,
            parameters,
            owner,
            ScreenViewModel::class,
            extraParameters,
        )
    }
}
