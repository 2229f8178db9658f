package lazy

import android.content.ComponentCallbacks
import container.DependencyContainer
import di.ComponentKoinLocator
import fbservice.FbService
import kotlin.jvm.functions.Function0
import qualifiers.DependencyQualifier

class ComponentKoinFbGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: DependencyQualifier?,
    private val parameters: Function0<*>?,
) : () -> Any? {

    override fun invoke(): Any? {
        val koin = ComponentKoinLocator.locate(callbacks).container as DependencyContainer

        return koin.rootScope().get(FbService::class, qualifier, parameters)
    }
}
