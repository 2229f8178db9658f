package lazy

import android.content.ComponentCallbacks
import appservice.AppService
import container.DependencyContainer
import di.ComponentKoinLocator
import kotlin.jvm.functions.Function0
import qualifiers.DependencyQualifier

class ComponentKoinGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: DependencyQualifier?,
    private val parameters: Function0<*>?,
) : () -> Any? {

    override fun invoke(): Any? {
        val koin = ComponentKoinLocator.locate(callbacks).container as DependencyContainer

        return koin.rootScope().get(AppService::class, qualifier, parameters)
    }
}
