/*
 * Forwards the String stored under one key from each Preferences snapshot to the wrapped
 * collector.
 */
package com.zennenex.flow

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class StringCollector(
    private val downstream: FlowCollector<String?>,
    private val key: String
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // An absent key emits null, because no default applies.
        downstream.emit(value[stringPreferencesKey(key)])
    }
}
