package app.viewmodel

import androidx.lifecycle.I_2

/**
 * Holds how to create a ViewModel of a given [clazz] type.
 */
class ViewModelInitializer<T : I_2>(
    internal val clazz: Class<T>,
    internal val initializer: (CreationExtras) -> T
)
