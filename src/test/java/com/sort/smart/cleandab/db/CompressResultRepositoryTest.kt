/*
 * Inserts three compress rows through CompressResultRepository out of time order, reads them back
 * with loadFiles, and checks their order, each row's status and one stored compressed path.
 */
package com.sort.smart.cleandab.db

import com.sort.smart.cleandab.bean.CompressResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The compress history: rows are stored in Room and listed newest first. */
@RunWith(RobolectricTestRunner::class)
class CompressResultRepositoryTest {
    @Test
    fun storesRowsAndListsThemNewestFirst() {
        fun row(name: String, time: Long, status: Int) =
            CompressResult(0, "/sdcard/$name", name, 5000, "/sdcard/c_$name", "c_$name", 2000, time, status)
        // The times go 1000, 3000, 2000, so neither the insertion order nor its reverse gives new,
        // mid, old; only a sort on time does.
        CompressResultRepository.insert2(row("old.jpg", 1000, 1))
        CompressResultRepository.insert2(row("new.mp4", 3000, 2))
        CompressResultRepository.insert2(row("mid.jpg", 2000, 1))

        val rows = CompressResultRepository.loadFiles()
        assertEquals(listOf("new.mp4", "mid.jpg", "old.jpg"), rows.map { it!!.originalFilename })
        assertEquals(listOf(2, 1, 1), rows.map { it!!.status })
        assertEquals("/sdcard/c_new.mp4", rows[0]!!.compressedFilePath)
    }
}
