package screenmodel

import androidx.lifecycle.ViewModel

/** The screen's ViewModel, created by the dependency container (lazy.KoinViewModelProvider). */
class ScreenViewModel : ViewModel()
