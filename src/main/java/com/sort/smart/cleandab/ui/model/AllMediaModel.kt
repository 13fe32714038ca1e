/*
 * Scans the device's JPEG and PNG images through MediaStore into the shared items list and turns
 * them into list nodes for the UI. The nodes are runs of similar neighbouring images, date buckets
 * of files that pass the blur test, or single files flagged by that test. Every public operation
 * does its work on Dispatchers.IO inside viewModelScope and hands each result back through
 * callbacks launched on Dispatchers.Main, so the caller's callbacks run on the main thread.
 * groupFilesByDate and groupSimilarFiles query nothing themselves: they work on whatever items
 * already holds and select files with the checkStatus flags. Both thresholds are mutable fields
 * read while a scan runs.
 */
package com.sort.smart.cleandab.ui.model

import android.content.ContentUris
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.viewModelScope
import logging.AppLogger
import app.media.ImageComparer
import app.utils.AppHolder
import app.utils.TimeUtils2
import app.utils.UiDateUtils
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.sort.smart.cleandab.bean.FileData
import com.sort.smart.cleandab.bean.FirstNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.io.File
import java.util.Date
import java.util.TimeZone

class AllMediaModel(): ToolsModel() {
    /**
     * Default 90; read only by groupSimilarFiles, which passes it to ImageComparer.isDuplicate as
     * a Double.
     */
    private var similarityThreshold = 90 // 相似度阈值
    /**
     * Default 50; passed to ImageComparer.isLowDeviation by groupFilesByDate and scanBlurryImages,
     * so changing it alters which files those methods keep.
     */
    private var blurThreshold = 50 // 模糊度阈值

    fun loadImageGroups(
        callback: (FirstNode) -> Unit,
        count: () -> Unit,
        onComplete: () -> Unit,
    ) {
        // Queries the images, appends each one to items, then splits items into runs of adjacent
        // duplicates. count() is posted once per run, singletons included, so it counts runs, not
        // images. callback receives only runs of two or more, and onComplete is the only call made
        // when the cursor is null or has no rows.
        viewModelScope.launch(Dispatchers.IO) {
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DATA
            )
            val selection =
                "${MediaStore.Images.Media.MIME_TYPE}=? or ${MediaStore.Images.Media.MIME_TYPE}=?"
            val selectionArgs = arrayOf("image/jpeg", "image/png")
            // Newest-added first; this order carries into items and so decides which images are
            // neighbours in the run grouping below.
            val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"
            val cursor = AppHolder.appContext.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )
            cursor?.use {
                // When the query returns no rows (or the cursor is null), only onComplete is posted.
                if (it.moveToFirst()) {
                    // Column indexes are looked up once before the loop; all four columns are in
                    // the projection, so each lookup finds its column.
                    val idColumn = it.getColumnIndex(MediaStore.Images.Media._ID)
                    val nameColumn = it.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                    val dateModifyColumn = it.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
                    val dataColumn = it.getColumnIndex(MediaStore.Images.Media.DATA)
                    do {
                        val id = it.getLong(idColumn)
                        val name = it.getString(nameColumn)
                        val timeStamp = it.getLong(dateModifyColumn)
                        val date = Date(timeStamp)
                        val filePath = it.getString(dataColumn)
                        val file = File(filePath)
                        val modifiedDate = file.lastModified()
                        // Rows with a null DISPLAY_NAME are skipped entirely; inside this block it
                        // refers to the name, not the cursor.
                        name?.let {
                            val contentUri 	= ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                id
                            )
                            // Size and modification time come from the file on disk, not from the
                            // MediaStore columns; File.length() and lastModified() return 0 when
                            // the file is missing or unreadable.
                            val size = file.length()
                            val lastModified = file.lastModified()
                            val mimeType = getMimeType(file)
                            // showBottom is set true here but left at its default in
                            // scanBlurryImages.
                            val subItem = FileData(
                                name = it,
                                path = filePath,
                                size = size,
                                lastModified = lastModified,
                                mimeType = mimeType,
                                showBottom = true
                            )
                            // Nothing in this method clears items, so calling it again appends the
                            // same images a second time.
                            items.add(subItem)
                        }
                    } while (it.moveToNext())
                    it.close()

                    //相似图片
                    val sortedItems = items
                    val groups = mutableListOf<List<FileData>>()
                    var index = 0
                    while (index < sortedItems.size) {
                        val currentTime = System.currentTimeMillis()
                        // A run starts at index and grows while the next item is a duplicate of
                        // the run's last member, so similarity is chained: with A~B and B~C but A
                        // not ~C, A,B,C still form one run, while A,B,D,C with D unlike B gives
                        // [A,B], [D,…]. Each item lands in exactly one run, and the inner
                        // condition always advances index, so the outer loop ends.
                        val currentGroup = mutableListOf(sortedItems[index])
                        //计算下一个和当前文件的相似度，然后过滤
                        while (++index < sortedItems.size && ImageComparer.isDuplicate(
                                sortedItems[index],
                                currentGroup.last()
                            )
                        ) {
                            currentGroup.add(sortedItems[index])
                        }
                        // 将当前组添加到结果中
                        groups.add(currentGroup)
                        // Each job captures its own currentGroup and is queued on the main thread
                        // in run order, so count and callback calls arrive in list order.
                        viewModelScope.launch(Dispatchers.Main) {
                            count()
                            if (currentGroup.size > 1) {
                                val originTotalSize = ImageComparer.totalSize(currentGroup)
                                // The label is the file_size string, a space and the run's summed
                                // size: a negative total shows as 0B, otherwise byte2FitMemorySize
                                // formats with 0 decimals, e.g. 3,145,728 bytes gives 3MB.
                                val origin =
                                    AppHolder.appContext.getString(R.string.file_size) + " " + if (originTotalSize < 0) "0B" else ConvertUtils.byte2FitMemorySize(
                                        originTotalSize,
                                        0
                                    )
                                // The unchecked cast reuses the run list itself as the node's
                                // children; generic types are erased at runtime, so the cast does
                                // not check the elements.
                                callback(
                                    FirstNode(
                                        currentGroup as MutableList<BaseNode>,
                                        origin
                                    )
                                )
                            }
                        }
                    }
                }
            }
            // Launched after every run job, so onComplete is queued behind all count and callback
            // calls of this scan.
            viewModelScope.launch(Dispatchers.Main) {
                onComplete()
            }
        }
    }

    // 按照年月将文件分组
    fun groupFilesByDate(
        callback: (FirstNode) -> Unit,
        empty: () -> Unit,
    ) {
        // Buckets items by date, keeps the buckets selected by the checkStatus flags, and then
        // keeps in each bucket only the files that pass isLowDeviation at the blur threshold. Each
        // non-empty bucket goes to callback with its key as the label.
        viewModelScope.launch(Dispatchers.IO) {
            // groupBy keeps first-seen key order, so after the descending sort the buckets run
            // newest to oldest. Files from this month get a per-day key, earlier months of this
            // year a month key, and older files a year key.
            val groupedItems = items.sortedByDescending { it.lastModified }.groupBy { file ->
                if (TimeUtils2.isSameMonth(file.lastModified)) {
                    UiDateUtils.formatDay(file.lastModified) // 同一个月内
                } else if (TimeUtils2.isSameYear(file.lastModified)) {
                    UiDateUtils.monthFormat.format(file.lastModified) // 同一年内
                } else {
                    UiDateUtils.yearFormat.format(file.lastModified) // 不同年份
                }
            }

            groupedItems.keys.forEach {
                AppLogger.d("!time ${it}")
            }
            // A key's format is recovered from its count of '-' characters. One dash is parsed
            // with monthFormat and two with dayFormat, falling back to monthFormat if that throws.
            // Anything else is parsed with yearFormat. A key is kept if either the first or the
            // second test below passes.
            val filter = groupedItems.keys.filter {
                // Flags 2, 1 and 0 are tested in that order, and only the first one set applies,
                // so with flags 0 and 2 both set the three-year window is used.
                var first = if (checkStatus[2]) {
                    //筛选三年前
                    val parse = when (it.filter { it == '-' }.length) {
                        1 -> {
                            // These formatters are shared objects; setting their time zone here
                            // changes it for every later use of the same formatter, not just this
                            // parse.
                            UiDateUtils.monthFormat.timeZone = TimeZone.getDefault()
                            UiDateUtils.monthFormat.parse(it)
                        }

                        2 -> {
                            // A two-dash key that dayFormat rejects is retried as a month. An
                            // exception from that retry, or from the one-dash and year branches,
                            // is not caught in this block.
                            try {
                                UiDateUtils.dayFormat.timeZone = TimeZone.getDefault()
                                UiDateUtils.dayFormat.parse(it)
                            } catch (e: Exception) {
                                UiDateUtils.monthFormat.timeZone = TimeZone.getDefault()
                                UiDateUtils.monthFormat.parse(it)
                            }
                        }

                        else -> {
                            UiDateUtils.yearFormat.timeZone = TimeZone.getDefault()
                            UiDateUtils.yearFormat.parse(it)
                        }
                    }
                    TimeUtils2.isWithin(parse, TimeUtils2.threeYearsMs)
                } else if (checkStatus[1]) {
                    //一年前
                    val parse = when (it.filter { it == '-' }.length) {
                        1 -> {
                            UiDateUtils.monthFormat.timeZone = TimeZone.getDefault()
                            UiDateUtils.monthFormat.parse(it)
                        }

                        2 -> {
                            try {
                                UiDateUtils.dayFormat.timeZone = TimeZone.getDefault()
                                UiDateUtils.dayFormat.parse(it)
                            } catch (e: Exception) {
                                UiDateUtils.monthFormat.timeZone = TimeZone.getDefault()
                                UiDateUtils.monthFormat.parse(it)
                            }
                        }

                        else -> {
                            UiDateUtils.yearFormat.timeZone = TimeZone.getDefault()
                            UiDateUtils.yearFormat.parse(it)
                        }
                    }
                    TimeUtils2.isWithin(parse, TimeUtils2.oneYearMs)
                } else if (checkStatus[0]) {
                    //半年前
                    val parse = when (it.filter { it == '-' }.length) {
                        1 -> {
                            UiDateUtils.monthFormat.timeZone = TimeZone.getDefault()
                            UiDateUtils.monthFormat.parse(it)
                        }

                        2 -> {
                            try {
                                UiDateUtils.dayFormat.timeZone = TimeZone.getDefault()
                                UiDateUtils.dayFormat.parse(it)
                            } catch (e: Exception) {
                                UiDateUtils.monthFormat.timeZone = TimeZone.getDefault()
                                UiDateUtils.monthFormat.parse(it)
                            }
                        }

                        else -> {
                            UiDateUtils.yearFormat.timeZone = TimeZone.getDefault()
                            UiDateUtils.yearFormat.parse(it)
                        }
                    }
                    TimeUtils2.isWithin(parse, TimeUtils2.sixMonthsMs)
                } else {
                    false
                }
                // Flag 3 adds keys older than three years independently of flags 0–2; unlike the
                // branches above, it does not reset time zones and turns any parse failure into
                // 0L.
                var second = if (checkStatus[3]) {
                    val parse: Long = when (it.filter { it == '-' }.length) {
                        1 -> {
                            try {
                                UiDateUtils.monthFormat.parse(it).time
                            } catch (e: Exception) {
                                0L
                            }
                        }

                        2 -> {
                            try {
                                UiDateUtils.dayFormat.parse(it).time
                            } catch (e: Exception) {
                                0L
                            }
                        }

                        else -> {
                            try {
                                UiDateUtils.yearFormat.parse(it).time
                            } catch (e: Exception) {
                                0L
                            }
                        }
                    }
                    val result = TimeUtils2.isOlderThanThreeYears(parse)
                    AppLogger.d("filter reuslt ${result}")
                    result
                } else {
                    false
                }
                first || second
            }
            // delivered is set on the IO thread before each bucket's main-thread job is launched,
            // so when the last bucket's job runs it already reflects every bucket.
            var delivered = false
            filter.forEachIndexed { index, item ->
                var itemsList = groupedItems[item]
                // Only files for which isLowDeviation returns true at the current blur threshold
                // stay in the bucket.
                itemsList = itemsList?.filter {
                    ImageComparer.isLowDeviation(
                        it.path,
                        getBlurThreshold()
                    )
                }
                AppLogger.d("node childSize ${itemsList?.size} - $item")
                // groupedItems[item] cannot miss because item comes from the same map's keys; an
                // empty bucket still builds a node, but the node is not delivered.
                val node = FirstNode(itemsList as MutableList<BaseNode>, item)
                if (itemsList.isNotEmpty()) delivered = true
                viewModelScope.launch(Dispatchers.Main) {
                    if (itemsList.isNotEmpty()) {
                        callback(node)
                    } else if (index == filter.size - 1 && !delivered) {
                        // 最后一组也为空时通知
                        empty()
                    }
                }
            }
            // When no key passes the date flags, including when flags 0 to 3 are all unset, the
            // loop posts nothing, so empty() is posted here instead.
            if (filter.isEmpty()) {
                viewModelScope.launch(Dispatchers.Main) {
                    empty()
                }
            }
        }
    }

    fun getSimilarityThreshold(): Int {
        return similarityThreshold
    }

    fun getBlurThreshold(): Int {
        return blurThreshold
    }

    /**
     * Running scans call getBlurThreshold once per file, so a change made mid-scan applies to the
     * files tested after it.
     */
    fun setBlurThreshold(blurThreshold: Int) {
        this.blurThreshold = blurThreshold
    }

    /**
     * groupSimilarFiles reads this once per comparison, so a change during grouping affects the
     * comparisons that follow.
     */
    fun setSimilarityThreshold(similarityThreshold: Int) {
        this.similarityThreshold = similarityThreshold
    }


    fun scanBlurryImages(
        callback: (FileData) -> Unit,
        count: () -> Unit,
        onComplete: () -> Unit,
    ) {
        // Uses the same query and item construction as loadImageGroups, but tests each image on
        // its own. count() is posted once per named image, and callback once per image that
        // isLowDeviation flags, both while the loop runs. onComplete is posted after the cursor is
        // done.
        viewModelScope.launch(Dispatchers.IO) {
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DATA
            )
            val selection =
                "${MediaStore.Images.Media.MIME_TYPE}=? or ${MediaStore.Images.Media.MIME_TYPE}=?"
            val selectionArgs = arrayOf("image/jpeg", "image/png")
            val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"
            val cursor = AppHolder.appContext.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )
            val currentTime = System.currentTimeMillis()
            cursor?.use {
                if (it.moveToFirst()) {
                    val idColumn = it.getColumnIndex(MediaStore.Images.Media._ID)
                    val nameColumn = it.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                    val dateModifyColumn = it.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
                    val dataColumn = it.getColumnIndex(MediaStore.Images.Media.DATA)
                    do {
                        val id = it.getLong(idColumn)
                        val name = it.getString(nameColumn)
                        val timeStamp = it.getLong(dateModifyColumn)
                        val date = Date(timeStamp)
                        val filePath = it.getString(dataColumn)
                        val file = File(filePath)
                        val modifiedDate = file.lastModified()
                        name?.let {
                            val contentUri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                id
                            )
                            val size = file.length()
                            val lastModified = file.lastModified()
                            val mimeType = getMimeType(file)
                            val subItem = FileData(
                                name = it,
                                path = filePath,
                                size = size,
                                lastModified = lastModified,
                                mimeType = mimeType
                            )
                            // items grows here as well, so a later groupFilesByDate or
                            // groupSimilarFiles call sees these files.
                            items.add(subItem)

                            viewModelScope.launch(Dispatchers.Main) {
                                count()
                                // delay runs after count() inside that main-thread coroutine, so
                                // it pauses only that coroutine and does not hold back the scan
                                // loop.
                                delay(5)
                            }
                            //筛选评率小于50的
                            val bool = ImageComparer.isLowDeviation(filePath, getBlurThreshold())
                            AppLogger.d("isBlurry ${bool}")
                            if (bool) {
                                viewModelScope.launch(Dispatchers.Main) {
                                    callback(subItem)
                                }
                            }
                        }
                    } while (it.moveToNext())
                    it.close()
                }
            }
            viewModelScope.launch(Dispatchers.Main) {
                onComplete()
            }
        }
    }

    fun scanExternalStorage(): Flow<FileData> {
        // Starts at the primary external storage root and returns the Flow from
        // searchFilesRecursively unchanged; this method launches no coroutine itself.
        val externalStorage = Environment.getExternalStorageDirectory().path
        return searchFilesRecursively(File(externalStorage))
    }

    fun groupSimilarFiles(callback: (FirstNode) -> Unit, empty: () -> Unit) {
        // Applies the same checkStatus precedence as groupFilesByDate, but tests each file's own
        // lastModified instead of a parsed bucket key. It then runs the adjacent-duplicate
        // grouping with the configurable similarity threshold, keeping the order that items
        // already has.
        viewModelScope.launch(Dispatchers.IO) {
            val items = this@AllMediaModel.items
            val sortedItems =
                items.filter {
                    var first = if (checkStatus[2]) {
                        //筛选三年前
                        TimeUtils2.isWithin(
                            Date(
                                it.lastModified
                            ), TimeUtils2.threeYearsMs
                        )
                    } else if (checkStatus[1]) {
                        //一年前
                        TimeUtils2.isWithin(
                            Date(it.lastModified),
                            TimeUtils2.oneYearMs
                        )
                    } else if (checkStatus[0]) {
                        //半年前
                        TimeUtils2.isWithin(
                            Date(it.lastModified),
                            TimeUtils2.sixMonthsMs
                        )
                    } else {
                        false
                    }
                    var second = if (checkStatus[3]) {
                        val result = TimeUtils2.isOlderThanThreeYears(it.lastModified)
                        AppLogger.d("filter reuslt ${result}")
                        result
                    } else {
                        false
                    }
                    first || second
                }
            val groups = mutableListOf<List<FileData>>()
            // 分组
            if (sortedItems.isEmpty()) viewModelScope.launch(Dispatchers.Main) {
                empty()
            }
            // empty() can be posted from two places. One is above, when no file passes the date
            // filter. The other is below, when files pass but every run is a singleton. The two
            // conditions exclude each other, so at most one of them fires.
            var index = 0
            while (index < sortedItems.size) {
                // Unlike loadImageGroups, each comparison passes the similarity threshold as a
                // Double, e.g. the default 90 becomes 90.0.
                val currentGroup = mutableListOf(sortedItems[index])
                //计算下一个和当前文件的相似度，然后过滤
                while (++index < sortedItems.size && ImageComparer.isDuplicate(
                        sortedItems[index],
                        currentGroup.last(), getSimilarityThreshold().toDouble()
                    )
                ) {
                    currentGroup.add(sortedItems[index])
                }
                // 将当前组添加到结果中
                groups.add(currentGroup)
                // Unlike loadImageGroups, no count() is posted per run. Only runs of two or more
                // reach callback, labelled with their formatted total size.
                viewModelScope.launch(Dispatchers.Main) {
                    if (currentGroup.size > 1) {
                        val originTotalSize = ImageComparer.totalSize(currentGroup)
                        val origin =
                            AppHolder.appContext.getString(R.string.file_size) + " " + if (originTotalSize < 0) "0B" else ConvertUtils.byte2FitMemorySize(
                                originTotalSize,
                                0
                            )
                        callback(FirstNode(currentGroup as MutableList<BaseNode>, origin))
                    }
                }
            }
            if (sortedItems.isNotEmpty() && groups.none { it.size > 1 }) {
                viewModelScope.launch(Dispatchers.Main) {
                    empty()
                }
            }

        }
    }
}
