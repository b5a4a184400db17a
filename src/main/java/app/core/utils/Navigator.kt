package app.core.utils

import com.norneno.presentation.base.navigation.Screen

/**
 * Keeps the screens shown, the top one last.
 */
class Navigator {
    private val stack = mutableListOf<Screen>()

    /**
     * A copy, so callers cannot change the stack through it.
     */
    val screens: List<Screen> get() = stack.toList()

    fun navigate(screen: Screen, addToBackStack: Boolean) {
        // Without a back stack the top screen is replaced. On an empty stack the screen is simply
        // pushed.
        if (!addToBackStack && stack.isNotEmpty()) stack.removeAt(stack.lastIndex)
        stack.add(screen)
    }
}
