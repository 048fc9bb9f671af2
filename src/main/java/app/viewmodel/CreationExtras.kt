package app.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras.Key as ExtrasKey

/**
 * Holds key-values used when creating ViewModels.
 */
abstract class CreationExtras internal constructor() {

    internal val map: MutableMap<ExtrasKey<*>, Any?> = mutableMapOf()

    /**
     * Extras without any key-values.
     */
    object Empty : CreationExtras() {
        // Always returns null, whatever its map holds, so every key lookup misses.
        override fun <T> get(key: ExtrasKey<T>): T? = null
    }

    /**
     * Get the value by [key]. Key belongs to [CreationExtras] and value's type corresponds to
     * the key type.
     */
    abstract operator fun <T> get(key: ExtrasKey<T>): T?
}
