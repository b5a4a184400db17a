package app.core.data.managers

import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.settings.RegionalSettings

/**
 * Holds the regional settings that the app loaded.
 */
object SettingsManager {
    /**
     * While this is null, and for a group missing from the map, getEnabledFields returns an empty
     * list.
     */
    private var regionalSettings: RegionalSettings? = null

    fun getRegionalSettings(): RegionalSettings? = regionalSettings

    fun setRegionalSettings(settings: RegionalSettings?) {
        regionalSettings = settings
    }

    /**
     * Returns a new list, so callers may add to it.
     */
    fun getEnabledFields(group: PersonalFields): MutableList<String> =
        regionalSettings?.enabledFields?.get(group).orEmpty().toMutableList()
}
