/*
 * Gives every caller the same Navigator, created once with this object.
 */
package app.core.utils

object Navigation {
    private val navigator = Navigator()

    fun getNavigator(): Navigator = navigator
}
