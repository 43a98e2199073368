// Stand-in for androidx.lifecycle's addRepeatingJob (only in unpublished lifecycle 2.4.0 alphas):
// runs the block each time the owner's lifecycle reaches the state and cancels it when the
// lifecycle drops below, handing on to the served repeatOnLifecycle.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun LifecycleOwner.addRepeatingJob(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch { repeatOnLifecycle(state, block) }
