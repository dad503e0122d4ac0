/*
 * Implements PreferenceStore on a Preferences DataStore. Each put writes one typed key inside a
 * suspending edit, and each get wraps store.data in one of this package's typed flows.
 * distinctUntilChanged on every read keeps writes to other keys from re-emitting an unchanged
 * value.
 */
package com.zennenex.flow

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.app.preferences.api.PreferenceStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

class PreferenceRepository(
    private val store: DataStore<Preferences>
) : PreferenceStore {

    override suspend fun remove(key: String) {
        store.edit {
            it.remove(stringPreferencesKey(key))
        }
    }

    override suspend fun putInt(key: String, value: Int) {
        store.edit { preference ->
            preference[intPreferencesKey(key)] = value
        }
    }

    /**
     * Emits null while the key is unset, and repeats are dropped: stored values 3, 3, 5 reach the
     * caller as 3, 5.
     */
    override fun getInt(key: String): Flow<Int?> =
        IntFlow(store.data, key)
            .distinctUntilChanged()

    override suspend fun putString(key: String, value: String) {
        store.edit { preference ->
            preference[stringPreferencesKey(key)] = value
        }
    }

    /**
     * Unlike getString, a missing key emits defaultValue instead of null.
     */
    override fun getStringOrDefault(key: String, defaultValue: String): Flow<String> =
        StringWithDefaultFlow(store.data, key, defaultValue)
            .distinctUntilChanged()

    override fun getString(key: String): Flow<String?> =
        StringFlow(store.data, key)
            .distinctUntilChanged()

    override suspend fun putBoolean(key: String, value: Boolean) {
        store.edit { preference ->
            preference[booleanPreferencesKey(key)] = value
        }
    }

    /**
     * An unset key emits defaultValue, so a later write of that same value emits nothing new.
     */
    override fun getBoolean(key: String, defaultValue: Boolean): Flow<Boolean> =
        BooleanFlow(store.data, key, defaultValue)
            .distinctUntilChanged()
}
