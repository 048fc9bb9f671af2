package app.viewmodel

import androidx.lifecycle.I_2
import androidx.lifecycle.L_2

class InitializerViewModelFactory(
    @JvmField vararg val initializers: ViewModelInitializer<*>
) : L_2 {

    @Suppress("UNCHECKED_CAST")
    override fun <T : I_2> b(
        modelClass: Class<T>,
        extras: MutableCreationExtras
    ): T {
        var viewModel: T? = null

        // Every initializer is checked, so if two are registered for the same class the later one
        // wins. No match throws IllegalArgumentException.
        initializers.forEach {
            if (it.clazz == modelClass) {
                viewModel = it.initializer(extras) as? T
            }
        }
        return viewModel
            ?: sizeError(modelClass)
    }

    private fun sizeError(modelClass: Class<*>): Nothing {
        throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
