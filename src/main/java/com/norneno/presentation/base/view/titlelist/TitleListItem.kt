/*
 * A form row keyed by model name; data class equality lets it key maps.
 */
package com.norneno.presentation.base.view.titlelist

import com.norneno.data.dto.textdata.TextDataModelName

data class TitleListItem(val modelName: TextDataModelName)
