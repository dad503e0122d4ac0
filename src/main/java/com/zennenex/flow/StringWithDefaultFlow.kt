/*
 * Adapts a Preferences flow into a non-null String flow by collecting the source through a
 * StringWithDefaultCollector, which substitutes defaultValue for a missing key.
 */
package com.zennenex.flow

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringWithDefaultFlow(
    private val source: Flow<Preferences>,
    private val key: String,
    private val defaultValue: String
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(StringWithDefaultCollector(collector, key, defaultValue))
    }
}
