package app.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Holds how to create a ViewModel of a given [clazz] type.
 */
class ViewModelInitializer<T : ViewModel>(
    internal val clazz: Class<T>,
    internal val initializer: (CreationExtras) -> T
)
