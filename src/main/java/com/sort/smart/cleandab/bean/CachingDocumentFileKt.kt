/*
 * Turns an array of Files into CachingDocumentFile entries, one per file in array order, keeping
 * each file's name, modification time and length.
 */
@file:JvmName("CachingDocumentFileKt")

package com.sort.smart.cleandab.bean

import com.blankj.utilcode.util.UriUtils

import java.io.File

fun Array<File>.toCachingList(): List<CachingDocumentFile> = mutableListOf<CachingDocumentFile>()
    .apply {
        this@toCachingList.forEach {
            val uri = UriUtils.file2Uri(it)
            // Every entry built here has isUri false, actionType "unknown" and checked left at
            // false.
            this += CachingDocumentFile(uri, it.name, it.lastModified(), it.length(), false, "unknown")
        }
    }
