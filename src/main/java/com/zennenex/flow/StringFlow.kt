/*
 * Adapts a Preferences flow into a nullable String flow: each collect call collects the source
 * through a new StringCollector.
 */
package com.zennenex.flow

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringFlow(
    private val source: Flow<Preferences>,
    private val key: String
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(StringCollector(collector, key))
    }
}
