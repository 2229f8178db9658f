package lazy

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import appservice.AppService
import fbservice.FbService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import screenmodel.ScreenViewModel

@RunWith(RobolectricTestRunner::class)
class KoinLazyTest {
    private val named = object : Qualifier {
        override val value = "named"
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun gettersAndViewModelProviderResolveWhatTheContainerHolds() {
        val app = AppService()
        val fb = FbService()
        val seen = ArrayList<Any?>()
        startKoin {
            modules(module {
                single { app }
                single { FbService() }
                factory(named("named")) { p -> seen.add(p.get<Int>(0)); fb }
                factory { ScreenViewModel() }
                factory(named("named")) { p -> seen.add(p.get<SavedStateHandle>(0).get<String>("k")); seen.add(p.get<Int>(1)); ScreenViewModel() }
            })
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()

        assertSame(app, ComponentKoinGetter(activity, null, null).invoke())
        assertSame(fb, ComponentKoinFbGetter(activity, named, { parametersOf(1) }).invoke())
        val model = KoinViewModelProvider(fragment, null, null, null, null).invoke()
        assertSame(model, KoinViewModelProvider(fragment, null, null, FragmentViewModelStoreProvider(fragment), null).invoke())

        val state = Bundle()
        state.putString("k", "v")
        val named = KoinViewModelProvider(fragment, named, { state }, null, { parametersOf(2) }).invoke()
        assertNotSame(model, named)
        assertEquals(listOf(1, "v", 2), seen)
    }
}
