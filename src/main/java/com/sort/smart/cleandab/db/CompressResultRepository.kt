/*
 * Thin wrapper over the shared CleanDB DAO whose calls run synchronously on the caller's thread.
 */
package com.sort.smart.cleandab.db

import com.sort.smart.cleandab.bean.CompressResult

object CompressResultRepository {
    fun insert2(result: CompressResult) {
        CleanDB.instance.dao().insert(result)
    }

    fun loadFiles(): List<CompressResult?> {
        return CleanDB.instance.dao().queryFiles()
    }
}
