/*
 * Loads file records from MediaStore queries or a directory walk as flows, groups the shared
 * `items` list into `FirstNode` sections by date or by size, and deletes checked entries from both
 * a tree adapter and the disk. `items` is the common state: both grouping methods read it, so it
 * must be filled before they run, and `deleteChecked` removes entries from it. `checkStatus`
 * steers which date groups `groupByDate` keeps. Grouping and deletion start on the IO dispatcher
 * and post their adapter work and callbacks to Main.
 */
package com.sort.smart.cleandab.ui.model

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.lifecycle.viewModelScope
import app.log.AppLogger
import app.media.VideoCompressor
import app.utils.AppHolder
import app.utils.TimeUtils2
import app.utils.UiDateUtils
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.sort.smart.cleandab.bean.FileData
import com.sort.smart.cleandab.bean.FirstNode
import com.sort.smart.common.base.BaseViewModel
import java.io.File
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

open class ToolsModel: BaseViewModel(){
     /**
      * Source list read by `groupByDate` and `groupBySize`; `deleteChecked` removes each deleted
      * entry from it, so later grouping calls no longer show that entry.
      */
     val items= mutableListOf<FileData>()
     /**
      * Four flags read by `groupByDate`. Indexes 2, 1 and 0 choose one recency window, checked in
      * that order, so a set index 2 hides indexes 1 and 0. Index 3 also keeps groups older than
      * three years.
      */
     var checkStatus= arrayListOf(true, true, true,true)
     var selectMode=true
     var currentPosition=0
    /**
     * Sorts newest first and buckets each item under a text key. `mutableMapOf` keeps insertion
     * order, so the groups come out newest first. Each kept group is posted to Main as its own
     * `callback`. `empty` runs once when no key passes the filter, which includes an empty `items`
     * list.
     */
    fun groupByDate(callback: (FirstNode) -> Unit, empty: () -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            val sortedApks=items.sortedByDescending { it.lastModified }
            val groupedByDate = mutableMapOf<String, MutableList<BaseNode>>()
            sortedApks.forEach {
                // Current-month files get a day key, other files from this year get a month key,
                // and older files get a year key. The parsers below tell these apart by counting
                // '-' characters: two means a day key, one means a month key, and none means a
                // year key.
                val groupingKey = when {
                    TimeUtils2.isSameMonth(it.lastModified) -> UiDateUtils.formatDay(it.lastModified)
                    TimeUtils2.isSameYear(it.lastModified) -> UiDateUtils.dateFormatMonth.format(it.lastModified)
                    else -> UiDateUtils.dateFormatYear.format(it.lastModified)
                }
                groupedByDate.getOrPut(groupingKey) { mutableListOf() }.add(it)
            }
            groupedByDate.keys.forEach {
                AppLogger.log("!time ${it}")
            }
            val filterKeys=groupedByDate.keys.filter {
              // Only the first set flag among 2, 1 and 0 decides. With flags [false, true, true,
              // false], the one-year window is used and the six-month window is never checked.
              val r=   when{
                    checkStatus[2]->{
                        TimeUtils2.isWithin(it.parseGroupDate(), TimeUtils2.threeYearsMs)
                    }
                    checkStatus[1]->{
                        TimeUtils2.isWithin(it.parseGroupDate(), TimeUtils2.oneYearMs)
                    }
                    checkStatus[0]->{
                        TimeUtils2.isWithin(it.parseGroupDate(), TimeUtils2.sixMonthsMs)
                    }
                    else->{
                        false
                    }
                }
                // A group is kept when either the recency window or the older-than-three-years
                // test passes. With flags 2 and 3 both set, recent and very old groups are both
                // kept.
                val r1=if(checkStatus[3]){
                    // parsed without setting the time zone; a failed parse counts as 0
                    val d=try {
                        when(it.count { c-> c=='-' }){
                            1->UiDateUtils.dateFormatMonth.parse(it).time
                            2->UiDateUtils.dateFormatDay.parse(it).time
                            else->UiDateUtils.dateFormatYear.parse(it).time
                        }
                    }catch (e:Exception){
                        0L
                    }
                    val older=TimeUtils2.isOlderThanThreeYears(d)
                    AppLogger.log("filter reuslt ${older}")
                    older
                }else false
               return@filter r||r1
            }
            val sortedByTime=filterKeys
            sortedByTime.forEach {
                val first= FirstNode(groupedByDate.getValue(it),it)
                viewModelScope.launch(Dispatchers.Main) {
                    if(groupedByDate.getValue(it).isNotEmpty()){
                        callback.invoke(first)
                    }
                }
            }
            // `filterKeys` is empty when every key was filtered out or `items` had nothing in it.
            if(sortedByTime.isEmpty()){
                viewModelScope.launch(Dispatchers.Main) {
                    empty.invoke()
                }
            }
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    fun deleteChecked(adapter: BaseNodeAdapter, callback: (result: Boolean) -> Unit){
        var result=false
        viewModelScope.launch(Dispatchers.IO) {
            // Rows are gathered first so that `adapter.data` is not changed while this loop walks
            // it; the removals happen later in the Main tasks.
            var removeList= mutableListOf<BaseNode> ()
            adapter.data.forEach {
                if(it is FileData){
                    if(it.isChecked){
                        removeList.add(it)
                    }
                }
            }
            removeList.forEach {
                viewModelScope.launch(Dispatchers.Main) {
                    AppLogger.log("remove ${it}")
                    if(it is FileData){
                        // `findParentNode` returns -1 for a row with no parent, and the child-list
                        // step is then skipped.
                        val currentParent=adapter.findParentNode(it)
                        if(currentParent!=-1){
                            val currentParentNode=adapter.data.get(currentParent) as FirstNode
                            currentParentNode.childNode.remove(it)
                            if(currentParentNode.childNode.isEmpty()){
                                adapter.remove(currentParentNode)
                            }
                        }
                        val file= File(it.path)
                        if(file.exists()){
                            result= file.delete()
                        }
                        // The row's position is looked up after its parent may already have been
                        // removed. If `removeAt` throws, the exception is only logged, and the
                        // entry is still removed from `items`.
                        val itemPosition=adapter.getItemPosition(it)
                        try {
                            adapter.removeAt(itemPosition)
                        }catch (e:Exception){
                            Log.w("MyError","IndexOutOfBoundsException")

                        }
                        items.remove(it)
                        // Uses the parent index found earlier, which is -1 when the row had no
                        // parent.
                        adapter.notifyItemChanged(currentParent)
                    }
                }
            }
            viewModelScope.launch(Dispatchers.Main) {
                callback?.invoke(result)
            }
        }
    }
    /**
     * Cold flow over external videos of type mp4 or 3gp, newest added first, running on IO because
     * of `flowOn`. Size and time come from the file itself, not from the MediaStore date column.
     * Width and height are turned into text from `VideoCompressor.getVideoSize`, so a null result
     * becomes the string "null". Any error is logged and ends the flow without being rethrown.
     */
    fun queryVideos(): Flow<FileData> {
        return flow {
            val projection = arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED,MediaStore.Video.Media.DATA)
            val videoMimeTypes = arrayOf("video/mp4","video/3gp")
            // The two '?' placeholders are filled in order from `videoMimeTypes`.
            val selection = "${MediaStore.Files.FileColumns.MIME_TYPE}=? or ${MediaStore.Files.FileColumns.MIME_TYPE}=?"
            val cursor = AppHolder.appContext.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                videoMimeTypes,
                "${MediaStore.Video.Media.DATE_ADDED} DESC"
            )

            cursor?.use {
                if (it.moveToFirst()) {
                    val idColumn = it.getColumnIndex(MediaStore.Video.Media._ID)
                    val nameColumn = it.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
                    val dateColumn = it.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)
                    val pathColumn = it.getColumnIndex(MediaStore.Video.Media.DATA)
                    do {
                        val id = it.getLong(idColumn)
                        val name = it.getString(nameColumn)
                        val date = Date(it.getLong(dateColumn))
                        val path=it.getString(pathColumn)
                        val file= File(path)
                        val videoSize=VideoCompressor.getVideoSize(path)
                        val size=file.length()
                        val last=file.lastModified()
                        val mimeType=getMimeType(file)
                        val fileData= FileData(name, path, size, last, mimeType,false,"${videoSize?.first}","${videoSize?.second}")
                        emit(fileData)
                    } while (it.moveToNext())
                }
            }
            cursor?.close()
        }.catch {
            AppLogger.log("error ${it}")
        }.flowOn(Dispatchers.IO)
    }
    /**
     * Same query pattern as `queryVideos`, but for jpeg and png images. `type` picks which form of
     * `FileData` each row becomes, and errors are logged and end the flow.
     */
    fun queryMedia(type:String): Flow<FileData> {
        return flow {
            val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED,MediaStore.Images.Media.DATA)
            val mimeTypes = arrayOf("image/jpeg", "image/png")
            val selection = "${MediaStore.Files.FileColumns.MIME_TYPE}=? or ${MediaStore.Files.FileColumns.MIME_TYPE}=?"

            val cursor = AppHolder.appContext.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                mimeTypes,
                "${MediaStore.Images.Media.DATE_ADDED} DESC"
            )
            cursor?.use {
                if (it.moveToFirst()) {
                    val idColumn = it.getColumnIndex(MediaStore.Images.Media._ID)
                    val nameColumn = it.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                    val dateColumn = it.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
                    val pathColumn = it.getColumnIndex(MediaStore.Images.Media.DATA)
                    do {
                        val id = it.getLong(idColumn)
                        val name = it.getString(nameColumn)
                        val date = Date(it.getLong(dateColumn))
                        val path=it.getString(pathColumn)
                        val file = File(path)
                        // `inJustDecodeBounds` reads only the image size without loading pixels.
                        // If decoding fails, `outWidth` and `outHeight` are reported as -1.
                        val bmOptions = BitmapFactory.Options()
                        bmOptions.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(path, bmOptions)
                        val photoW = bmOptions.outWidth
                        val photoH = bmOptions.outHeight
                        // The "tab_photo_compress" and "tab_video_compress" cases carry the image
                        // dimensions as text. "tab_blurry_photo" passes nulls plus a trailing
                        // true. Any other value of `type` uses the short constructor.
                        val fileData=when(type){

                            "tab_photo_compress"->{
                                FileData(name, path, file.length(), file.lastModified(), getMimeType(file),false, "${photoW}","${photoH}")
                            }
                            "tab_blurry_photo"->{
                                FileData(name, path, file.length(), file.lastModified(), getMimeType(file),false,null,null,true)
                            }
                            "tab_video_compress"->{
                                FileData(name, path, file.length(), file.lastModified(), getMimeType(file),false, "${photoW}","${photoH}")
                            }
                            else->{
                                FileData(name, path, file.length(), file.lastModified(), getMimeType(file),false)
                            }
                        }
                        emit(fileData)
                    } while (it.moveToNext())
                }
            }
            cursor?.close()
        }.catch {
            AppLogger.log("error ${it}")
        }.flowOn(Dispatchers.IO)
    }
    /**
     * The extension is lowercased before lookup, so "clip.MP4" is looked up as "mp4" and gives
     * "video/mp4". A path with no extension, or one with no known mapping, returns "unknown".
     */
    fun getMimeType(file: File): String {
        val extension = MimeTypeMap.getFileExtensionFromUrl(file.path)
        return MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(extension.lowercase(Locale.US)) ?: "unknown"
    }
    /**
     * Walks the tree depth first, passing subfolders through `emitAll`, and emits files whose
     * length is at least `limitSize` bytes. The default of 0 keeps every file, including empty
     * ones. A folder whose `listFiles` returns null ends that branch quietly. `delay(5)` paces
     * each emitted file and gives cancellation a chance to act there.
     */
    fun searchFilesRecursively(folder: File,limitSize:Long=0): Flow<FileData> = flow {
        val filesList = folder.listFiles() ?: return@flow
        for (file in filesList) {
            if (file.isDirectory) {
                emitAll(searchFilesRecursively(file,limitSize))
            } else {
                val filterFileSize=file.length()>=limitSize
                if(filterFileSize){
                    delay(5)
                    val fileData= FileData(
                        file.name,file.absolutePath,file.length(),file.lastModified(),getMimeType(file)
                    )
                    emit(fileData)
                }
            }
        }
    }.flowOn(Dispatchers.IO).catch {
        // scan errors are ignored
    }
    /**
     * Keeps files strictly larger than `size` MiB. With `size` = 10, the limit is 10,485,760
     * bytes, so a file of exactly that size is dropped. The `1024L` makes the product a Long,
     * because 2048*1024*1024 would overflow an Int. Groups use day keys sorted newest first, and
     * no callback runs when nothing matches.
     */
    fun groupBySize(size:Int,callback: (FirstNode) -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            var sortedFiles=items.filter {
                it.size>size*1024L*1024
            }
            val groupedByDate = mutableMapOf<String, MutableList<BaseNode>>()
            sortedFiles.forEach {
                val groupingKey =UiDateUtils.formatDay(it.lastModified)
                groupedByDate.getOrPut(groupingKey) { mutableListOf() }.add(it)
            }
            // A key that fails to parse sorts as 0L, which places it last.
            groupedByDate.keys.sortedByDescending {
                try {
                    UiDateUtils.dateFormatDay.parse(it).time
                }catch (e:java.lang.Exception){
                    0L
                }

            }.forEach {
                val first= FirstNode(groupedByDate.getValue(it),it)
                viewModelScope.launch(Dispatchers.Main) {
                    callback.invoke(first)
                }

            }

        }
    }
    /**
     * Chooses a formatter by the number of '-' characters in the key. A two-dash key that fails
     * the day format is retried with the month format. `apply` sets the default time zone on the
     * shared `UiDateUtils` formatters themselves, so their other users see that zone afterwards.
     * Parse exceptions, and the null check from `!!`, reach the caller.
     */
    private fun String.parseGroupDate():Date{
        return when{
            this.count { it=='-' }==1->{
                UiDateUtils.dateFormatMonth.apply {
                    timeZone= TimeZone.getDefault()
                }.parse(this)!!
            }
            this.count { it=='-' }==2->{
                try {
                    UiDateUtils.dateFormatDay.apply {
                        timeZone= TimeZone.getDefault()
                    }.parse(this)!!
                }catch (e:java.lang.Exception){
                    UiDateUtils.dateFormatMonth.apply {
                        timeZone= TimeZone.getDefault()
                    }.parse(this)!!
                }
            }
            else->{
                UiDateUtils.dateFormatYear.apply {
                    timeZone= TimeZone.getDefault()
                }.parse(this)!!
            }
        }
    }
}
