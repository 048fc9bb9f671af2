/*
 * Builds a ViewModel by matching the requested class against the initializers given to the
 * constructor and running the matching initializer with the extras; a class with no initializer
 * raises IllegalArgumentException.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InitializerViewModelFactory(
    @JvmField vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: MutableCreationExtras
    ): T {
        var viewModel: T? = null

        // Every initializer is checked, so when several match the same class the last one wins.
        initializers.forEach {
            if (it.clazz == modelClass) {
                viewModel = it.initializer(extras) as? T
            }
        }
        return viewModel
            ?: noInitializerError(modelClass)
    }

    private fun noInitializerError(modelClass: Class<*>): Nothing {
        throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
