/*
 * Holds plain mutable fields for a typed list of CachingDocumentFile entries; no code here keeps
 * count in step with items or children.
 */
package com.sort.smart.cleandab.ui.model

import com.sort.smart.cleandab.bean.CachingDocumentFile
import com.sort.smart.common.base.BaseViewModel

class CleanItemModel : BaseViewModel() {

    var type : Int = 0
    var items : ArrayList<CachingDocumentFile>? = null
    var count :Int = 0
    var children : ArrayList<CachingDocumentFile> = arrayListOf()

}
