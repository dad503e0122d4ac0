/*
 * Runs a PreferenceStore on a DataStore file. It prints the stored count, name and dark flag, then
 * stores an incremented count and fixed values. It reads an unset key through its default and
 * shows a removed key reading null. A watcher coroutine prints each count it is given. It and the
 * DataStore's scope are cancelled at the end, since runBlocking waits for its child and the scope
 * would otherwise keep the DataStore running.
 */
package com.zennenex.flow

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.app.preferences.api.PreferenceStore
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * A caller of the library, run on the store file given as its one argument. Run twice on one file,
 * the second run reads what the first stored.
 */
fun main(args: Array<String>) = runBlocking {
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    val store: PreferenceStore =
        PreferenceRepository(PreferenceDataStoreFactory.create(scope = scope) { File(args.single()) })
    val watcher = launch { store.getInt("count").collect { println("watched count: $it") } }

    val count = store.getInt("count").first()
    println("count: $count")
    println("name: ${store.getString("name").first()}")
    println("dark: ${store.getBoolean("dark", false).first()}")
    // On a new file the count reads null and is stored as 1, and each later run on that file adds
    // one.
    store.putInt("count", (count ?: 0) + 1)
    store.putString("name", "Ada")
    store.putBoolean("dark", true)
    println("stored count: ${store.getInt("count").first()}, name: Ada, dark: true")
    println("nickname (never set): ${store.getStringOrDefault("nickname", "none").first()}")
    store.putString("draft", "unsaved")
    store.remove("draft")
    println("draft after remove: ${store.getString("draft").first()}")

    // The watcher collects a flow that does not end by itself, so without this cancel runBlocking
    // would never return.
    watcher.cancel()
    scope.cancel()
}
