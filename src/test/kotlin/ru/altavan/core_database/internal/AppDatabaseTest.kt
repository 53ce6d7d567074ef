package ru.altavan.core_database.internal

import androidx.room.Room
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * AppDatabase as Room builds it from its generated AppDatabase_Impl: the file it creates passes the
 * Impl's own schema check when the app opens it again, rows written to its tables are still there
 * then, and each DAO getter hands out one DAO per database.
 */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    private val context get() = RuntimeEnvironment.getApplication()

    private fun open() = Room.databaseBuilder(context, AppDatabase::class.java, "app-database-test")
        .allowMainThreadQueries().build()

    @Test
    fun theSchemaAndItsRowsSurviveAReopen() {
        val first = open()
        first.openHelper.writableDatabase.execSQL(
            "INSERT INTO ProfileDatabaseEntity (id, phoneNumber) VALUES (?, ?)", arrayOf("u1", "+79001112233"),
        )
        assertSame(first.profileDao(), first.profileDao())
        first.close()

        val second = open()
        second.openHelper.readableDatabase.query("SELECT phoneNumber FROM ProfileDatabaseEntity WHERE id = ?", arrayOf("u1")).use {
            it.moveToFirst()
            assertEquals("+79001112233", it.getString(0))
        }
        second.close()
    }
}
