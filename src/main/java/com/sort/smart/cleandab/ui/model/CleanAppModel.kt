/*
 * Empty view model that adds no state or behaviour to BaseViewModel.
 */
package com.sort.smart.cleandab.ui.model

import com.sort.smart.common.base.BaseViewModel

class CleanAppModel : BaseViewModel()
