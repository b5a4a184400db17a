/*
 * Rounds to two decimals with halves going away from zero, so 1.005 gives 1.01 and isZero(0.004)
 * is true.
 */
package app.core.utils

import java.math.BigDecimal
import java.math.RoundingMode

object NumberUtils {
    fun round(value: Double): Double = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toDouble()

    fun isZero(value: Double): Boolean = round(value) == 0.0
}
