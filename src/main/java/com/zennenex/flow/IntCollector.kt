/*
 * Forwards the Int stored under one key from each Preferences snapshot to the wrapped collector.
 */
package com.zennenex.flow

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class IntCollector(
    private val downstream: FlowCollector<Int?>,
    private val key: String
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // There is no default here, so an absent key emits null.
        downstream.emit(value[intPreferencesKey(key)])
    }
}
