/*
 * Resolves an FbService from the Koin container reached through the component callbacks, anew on
 * every invocation, passing the stored qualifier and parameters straight through.
 */
package lazy

import android.content.ComponentCallbacks
import fbservice.FbService
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ComponentKoinFbGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Any? {

    override fun invoke(): Any? {
        val koin = callbacks.getKoin()

        return koin.get(FbService::class, qualifier, parameters)
    }
}
