package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Observes the data for as long as this owner lives.
 */
fun <T> LifecycleOwner.observe(data: LiveData<T>, block: (T) -> Unit) {
    data.observe(this) { block(it) }
}

fun LifecycleOwner.observeFailure(data: LiveData<Failure>, block: (Failure) -> Unit) {
    data.observe(this) { block(it) }
}
