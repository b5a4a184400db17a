/*
 * Builds named screens; each call gives a new Screen equal to the last.
 */
package com.norneno.presentation.base.navigation

object Screens {
    fun requirementsScreen() = Screen("requirements")
}
