/*
 * Adapts a Preferences flow into a Boolean flow: each collect call collects the source through a
 * new BooleanCollector.
 */
package com.zennenex.flow

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanFlow(
    private val source: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Boolean
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(BooleanCollector(collector, key, defaultValue))
    }
}
