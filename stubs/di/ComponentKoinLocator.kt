// Stand-in for Koin's ComponentCallbacks.getKoin() (renamed di.ComponentKoinLocator): the component's own Koin or the global one.
package di

import android.content.ComponentCallbacks
import container.DependencyContainer
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

object ComponentKoinLocator {
    class Located(val container: Any)

    fun locate(callbacks: ComponentCallbacks): Located =
        Located(DependencyContainer((callbacks as? KoinComponent)?.getKoin() ?: GlobalContext.get()))
}
