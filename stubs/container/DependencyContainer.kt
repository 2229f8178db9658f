// Stand-in for Koin's container (renamed container.DependencyContainer), handing on to org.koin.core.Koin.
package container

import kotlin.reflect.KClass
import org.koin.core.Koin
import org.koin.core.parameter.ParametersHolder
import qualifiers.DependencyQualifier

class DependencyContainer(private val koin: Koin) {

    fun rootScope(): RootScope = RootScope(koin)

    class RootScope(private val koin: Koin) {
        fun <T : Any> get(clazz: KClass<T>, qualifier: DependencyQualifier?, parameters: kotlin.jvm.functions.Function0<*>?): T =
            koin.get(clazz, qualifier, parameters?.let { p -> { p.invoke() as ParametersHolder } })
    }
}
