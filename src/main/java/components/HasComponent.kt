/*
 * Lets a fragment reach a dependency graph owned by an enclosing fragment or the activity.
 */
package components

import androidx.fragment.app.Fragment

interface HasComponent<T> {
    val component: T
}

/**
 * The nearest component of the given type: the parent fragments first, then the activity.
 */
fun <T> Fragment.findComponent(type: Class<T>): T {
    // The fragment itself is never a candidate, only its parents and then the host activity.
    val owners = generateSequence(parentFragment) { it.parentFragment } + requireActivity()
    // first throws NoSuchElementException when no owner has a component of that type; owners whose
    // component is another type are skipped.
    return owners.filterIsInstance<HasComponent<*>>().map { it.component }.filterIsInstance(type).first()
}
