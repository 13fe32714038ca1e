/*
 * Groups scanned files into date buckets, keeps the buckets that pass the age filters, and hands
 * the UI one node per bucket holding files of at least minSizeMb. loadFileGroups does its work on
 * the IO dispatcher, reading the inherited items and checkStatus. It names each bucket by a day,
 * month or year string. It then parses each name back into a Date to test the bucket's age. Each
 * node and the empty signal are posted to the main thread. scanLargeFiles separately streams
 * FileData found under external storage.
 */
package com.sort.smart.cleandab.ui.model

import android.os.Environment
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.entity.node.BaseNode
import com.sort.smart.cleandab.bean.FileData
import com.sort.smart.cleandab.bean.FirstNode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import logging.AppLogger
import app.utils.TimeUtils2
import app.utils.UiDateUtils
import java.io.File
import java.util.Date
import java.util.TimeZone

class BigFileModel : ToolsModel() {

    /**
     * Multiplied by 1048576 when filtering, so the default 10 keeps files of 10485760 bytes or
     * more.
     */
    var minSizeMb: Int = 10

    fun loadFileGroups(callback: (FirstNode) -> Unit, empty: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Sorting newest first, together with the LinkedHashMap's insertion order, makes
            // buckets appear from most recent to oldest.
            val list = items.sortedByDescending { it.lastModified }

            var map = LinkedHashMap<String, MutableList<FileData>>()
            for (data in list) {
                // Files from the current month get a day key, files from the current year a month
                // key, and older files a year key.
                var timeStr = TimeUtils2.isSameMonth(data.lastModified).let {
                    if (it) {
                        UiDateUtils.formatDay(data.lastModified)
                    } else {
                        TimeUtils2.isSameYear(data.lastModified).let { _year ->
                            if (_year) {
                                UiDateUtils.dateFormatMonth.format(data.lastModified)
                            } else {
                                UiDateUtils.dateFormatYear.format(data.lastModified)
                            }
                        }
                    }
                }
                map.getOrPut(timeStr) { mutableListOf() }.add(data)
            }

            map.keys.forEach {
                AppLogger.d("!time $it")
            }

            // The number of '-' in a group key tells which format produced it.
            fun parseDate(s: String): Date {
                return when (s.count { c -> c == '-' }) {
                    1 -> UiDateUtils.dateFormatMonth.run {
                        timeZone = TimeZone.getDefault()
                        parse(s)
                    }

                    // If the day format fails on a two-dash key, the month format is tried next.
                    // Each branch sets the time zone on a shared formatter, which changes it for
                    // every later caller.
                    2 -> {
                        try {
                            UiDateUtils.dateFormatDay.run {
                                timeZone = TimeZone.getDefault()
                                parse(s)
                            }
                        } catch (e: Exception) {
                            UiDateUtils.dateFormatMonth.run {
                                timeZone = TimeZone.getDefault()
                                parse(s)
                            }
                        }

                    }

                    else -> {
                        UiDateUtils.dateFormatYear.run {
                            timeZone = TimeZone.getDefault()
                            parse(s)
                        }
                    }
                }
            }

            val timeList = ArrayList<String>()
            map.keys.forEach {

                // Only the widest checked window is tested: index 2 (three years) takes precedence
                // over 1 (one year), which takes precedence over 0 (six months).
                var value1 = when {
                    checkStatus[2] -> TimeUtils2.isWithin(
                        parseDate(it),
                        TimeUtils2.threeYearsMs
                    )
                    checkStatus[1] -> TimeUtils2.isWithin(
                        parseDate(it),
                        TimeUtils2.oneYearMs
                    )
                    checkStatus[0] -> TimeUtils2.isWithin(
                        parseDate(it),
                        TimeUtils2.sixMonthsMs
                    )
                    else -> false
                }

                // checkStatus[3] selects buckets older than three years. A key that fails to parse
                // is treated as time 0L.
                var value2 =
                    if (checkStatus[3]) kotlin.run {
                        var time: Long = try {
                            when (it.count { c -> c == '-' }) {
                                1 -> UiDateUtils.dateFormatMonth.parse(it).time

                                2 -> UiDateUtils.dateFormatDay.parse(it).time

                                else -> UiDateUtils.dateFormatYear.parse(it).time
                            }
                        } catch (e: Exception) {
                            0L
                        }

                        val oldThreeYears = TimeUtils2.isOlderThanThreeYears(time)
                        AppLogger.d("filter reuslt $oldThreeYears")
                        oldThreeYears
                    } else false

                // A bucket is kept when either the recent-window test or the
                // older-than-three-years test passes.
                if (value1 || value2) {
                    timeList.add(it)
                }
            }

            // Lets the last bucket post empty only when no earlier bucket had a file large enough.
            var delivered = false
            timeList.forEachIndexed { i, s ->

                var childList = map[s]
                    ?.filter { it.size >= minSizeMb * 1048576L }

                AppLogger.d("node childSize ${childList?.size} - $s")

                var node = FirstNode(
                    childList as MutableList<BaseNode>,
                    s
                )
                // The flag is set during the loop, before the main-thread block below runs.
                if (childList.isNotEmpty()) delivered = true
                viewModelScope.launch(Dispatchers.Main) {
                    if (childList.isNotEmpty()) {
                        callback(node)
                    } else {
                        if (i == timeList.size - 1 && !delivered) {
                            empty()
                        }
                    }
                }
            }

            // Handles the case where no bucket passed the filters, so the loop above posted
            // nothing.
            if (timeList.isEmpty()) {
                viewModelScope.launch(Dispatchers.Main) {
                    empty()
                }
            }
        }
    }

    /**
     * Searches from the external storage root with limitSize set to 1048576 bytes.
     */
    fun scanLargeFiles(): Flow<FileData> {
        return searchFilesRecursively(File(Environment.getExternalStorageDirectory().path), limitSize = 1048576L)
    }

}
