/*
 * Maps each Preferences snapshot to the String stored under one key and forwards it to the wrapped
 * collector.
 */
package com.zennenex.flow

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class StringWithDefaultCollector(
    private val downstream: FlowCollector<String>,
    private val key: String,
    private val defaultValue: String
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // An absent key yields defaultValue, so downstream always receives a non-null String.
        downstream.emit(value[stringPreferencesKey(key)] ?: defaultValue)
    }
}
