/*
 * Checks PreferenceRepository against a DataStore file in a temporary folder. Unset keys must read
 * null or the given default, while a stored zero, empty string or false reads back as stored. A
 * watcher of one key must see the value current when collection starts and later changes to that
 * key alone. Removal must work for keys of any type. Values must survive a new DataStore on the
 * same file.
 */
package com.zennenex.flow

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.app.preferences.api.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class PreferenceRepositoryTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * JUnit makes a new instance for each test, so each test's DataStore runs in its own scope,
     * which close cancels afterwards.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * The scope parameter lets the restart test open the first store in a scope it can stop on its
     * own.
     */
    private fun open(scope: CoroutineScope = this.scope): PreferenceStore =
        PreferenceRepository(
            PreferenceDataStoreFactory.create(scope = scope) { folder.root.resolve("test.preferences_pb") }
        )

    @After
    fun close() = scope.cancel()

    @Test
    fun intReadsNullWhenUnsetAndZeroWhenStored() = runBlocking {
        val store = open()
        assertNull(store.getInt("count").first())
        store.putInt("count", 0)
        assertEquals(0, store.getInt("count").first())
    }

    @Test
    fun stringReadsNullWhenUnsetAndEmptyWhenStored() = runBlocking {
        val store = open()
        assertNull(store.getString("name").first())
        store.putString("name", "")
        assertEquals("", store.getString("name").first())
    }

    @Test
    fun stringOrDefaultReadsDefaultOnlyWhenUnset() = runBlocking {
        val store = open()
        assertEquals("guest", store.getStringOrDefault("name", "guest").first())
        store.putString("name", "")
        assertEquals("", store.getStringOrDefault("name", "guest").first())
    }

    @Test
    fun booleanReadsDefaultWhenUnsetAndStoredFalseOverDefaultTrue() = runBlocking {
        val store = open()
        assertEquals(true, store.getBoolean("on", true).first())
        store.putBoolean("on", false)
        assertEquals(false, store.getBoolean("on", true).first())
    }

    @Test
    fun watcherSeesCollectionAndChangesOfItsKeyOnly() = runBlocking {
        val store = open()
        // An unlimited buffer lets the watcher send without suspending, so values queue in order
        // until the test receives them.
        val seen = Channel<Int?>(Channel.UNLIMITED)
        val watcher = launch { store.getInt("count").collect { seen.send(it) } }
        // The watcher's first value arrives on collection, before any write, so an unset key
        // yields null first.
        assertNull(seen.receive())
        store.putInt("count", 1)
        assertEquals(1, seen.receive())
        // Neither a change to another key nor rewriting count with its current value may emit, or
        // the next receive would get 1 instead of 2.
        store.putString("other", "x")
        store.putInt("count", 1)
        store.putInt("count", 2)
        assertEquals(2, seen.receive())
        watcher.cancel()
    }

    @Test
    fun removeDropsAKeyWhateverItsType() = runBlocking {
        val store = open()
        store.putInt("count", 1)
        store.putString("name", "a")
        store.putBoolean("on", false)
        // Removing a key that was never stored must leave the other keys unchanged.
        store.remove("never")
        assertEquals(1, store.getInt("count").first())
        assertEquals("a", store.getString("name").first())
        assertEquals(false, store.getBoolean("on", true).first())
        val seen = Channel<Int?>(Channel.UNLIMITED)
        val watcher = launch { store.getInt("count").collect { seen.send(it) } }
        assertEquals(1, seen.receive())
        store.remove("count")
        // Removing count must reach an active watcher as null, not just be seen by a new read.
        assertNull(seen.receive())
        watcher.cancel()
        store.remove("name")
        store.remove("on")
        assertNull(store.getString("name").first())
        assertEquals("guest", store.getStringOrDefault("name", "guest").first())
        assertEquals(true, store.getBoolean("on", true).first())
    }

    @Test
    fun valuesSurviveARestartOnTheSameFile() = runBlocking {
        val before = CoroutineScope(Dispatchers.IO + Job())
        open(before).apply {
            putInt("count", 3)
            putString("name", "a")
            putBoolean("on", false)
        }
        // cancelAndJoin waits until the first DataStore has stopped, since DataStore refuses two
        // active instances on one file in one process.
        before.coroutineContext.job.cancelAndJoin()
        val after = open()
        assertEquals(3, after.getInt("count").first())
        assertEquals("a", after.getString("name").first())
        assertEquals(false, after.getBoolean("on", true).first())
    }
}
