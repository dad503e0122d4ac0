/*
 * Adapts a Preferences flow into a nullable Int flow: each collect call collects the source
 * through a new IntCollector.
 */
package com.zennenex.flow

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntFlow(
    private val source: Flow<Preferences>,
    private val key: String
) : Flow<Int?> {

    override suspend fun collect(collector: FlowCollector<Int?>) {
        source.collect(IntCollector(collector, key))
    }
}
