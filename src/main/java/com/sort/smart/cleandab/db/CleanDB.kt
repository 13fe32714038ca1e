/*
 * Room database with one table of CompressResult rows. The nested holder object builds a single
 * shared instance, which callers reach through the companion's instance.
 */
package com.sort.smart.cleandab.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.utils.AppHolder
import com.sort.smart.cleandab.bean.CompressResult

@Database(
    entities = [
        CompressResult::class,
    ],
    version = 1,
    exportSchema = false
)
abstract class CleanDB : RoomDatabase() {

    abstract fun dao(): CleanDao

    companion object {
        val DB_NAME = "clean_db"

        val instance = DatabaseHolder.database
    }

    object DatabaseHolder {

        /**
         * Main-thread queries are allowed, so the repository's calls block their caller. A version
         * change drops and recreates the tables instead of migrating them, which loses any saved
         * rows.
         */
        val database: CleanDB =
            Room.databaseBuilder(AppHolder.appContext, CleanDB::class.java, DB_NAME)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
    }


}
