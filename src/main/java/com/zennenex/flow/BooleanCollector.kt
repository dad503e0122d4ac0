/*
 * Turns each Preferences snapshot into the Boolean stored under one key and forwards it to the
 * wrapped collector.
 */
package com.zennenex.flow

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class BooleanCollector(
    private val downstream: FlowCollector<Boolean>,
    private val key: String,
    private val defaultValue: Boolean
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing key yields defaultValue, so downstream never receives null.
        downstream.emit(value[booleanPreferencesKey(key)] ?: defaultValue)
    }
}
