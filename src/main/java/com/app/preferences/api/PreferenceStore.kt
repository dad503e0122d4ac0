package com.app.preferences.api

import kotlinx.coroutines.flow.Flow

/**
 * Typed values stored by string key. Callers depend on this rather than on the DataStore-backed
 * implementation, which they construct once and hand around.
 */
interface PreferenceStore {

    /**
     * Removing a key that was never set leaves every other key as it was.
     */
    suspend fun remove(key: String)

    suspend fun putInt(key: String, value: Int)

    /**
     * Emits null while the key is unset, so a stored 0 stays distinct from no value.
     */
    fun getInt(key: String): Flow<Int?>

    suspend fun putString(key: String, value: String)

    /**
     * Falls back only when unset; a stored empty string is returned.
     */
    fun getStringOrDefault(key: String, defaultValue: String): Flow<String>

    fun getString(key: String): Flow<String?>

    suspend fun putBoolean(key: String, value: Boolean)

    fun getBoolean(key: String, defaultValue: Boolean): Flow<Boolean>
}
