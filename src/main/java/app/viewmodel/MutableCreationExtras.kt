/*
 * Makes the extras settable; construction copies every entry of initialExtras into the shared map,
 * so later changes here do not touch it.
 */
package app.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras.Key as ExtrasKey

class MutableCreationExtras(
    initialExtras: CreationExtras = CreationExtras.Empty
) : CreationExtras() {
    public operator fun <T> set(key: ExtrasKey<T>, t: T) {
        map[key] = t
    }
    override operator fun <T> get(key: ExtrasKey<T>): T? = map[key] as? T
    init {
        map += initialExtras.map
    }
}
