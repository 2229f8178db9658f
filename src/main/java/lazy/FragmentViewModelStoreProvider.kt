package lazy

import androidx.fragment.app.Fragment
import viewmodel.StoreOwnerHolder

class FragmentViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> Any {
    override fun invoke(): Any {
        val viewModelStore = fragment.viewModelStore
        return StoreOwnerHolder(viewModelStore, fragment)
    }
}
