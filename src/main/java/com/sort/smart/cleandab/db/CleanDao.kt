/*
 * Room DAO for CompressResult. An insert replaces any row that has the same primary key, and
 * queryFiles returns every row with the newest lastModified first.
 */
package com.sort.smart.cleandab.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.sort.smart.cleandab.bean.CompressResult

@Dao
interface CleanDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(t: CompressResult)

    @Delete
    fun delete(t: CompressResult)

    @Query("SELECT * FROM CompressResult ORDER BY lastModified DESC")
    fun queryFiles(): List<CompressResult>
}
