/*
 * Binds each file row of the compression setup list: it loads the preview, fills the width and
 * height fields, and shows either automatic mode or a custom mode with a quality slider and size
 * fields. User edits go straight back into the bound CompressList through the radio listener, the
 * two size watchers and the quality listener. Flags set through the three setters decide which
 * controls each row enables, and only convert reads them. The two watchers share sizeUpdating and
 * heightUpdating on the adapter, so with the ratio box checked, editing one size rewrites the
 * other without looping.
 */
package com.sort.smart.cleandab.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import com.app.security.antivirus.gp.R
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sort.smart.cleandab.bean.CompressList
import com.sort.smart.cleandab.i.OnCompressItemListener
import numeric.NumberUtils
import summary.CheckSummary
import app.utils.UiDateUtils.hide
import app.utils.UiDateUtils.show
import java.io.File

/**
 * The setters only store a flag, so a row shows a new value only after convert runs for it again.
 * itemListener may be null, and then focus changes are simply not reported.
 */
class CompressAdapter(
    private val itemListener: OnCompressItemListener? = null
) : BaseQuickAdapter<CompressList, BaseViewHolder>(
    R.layout.item_compress
) {
    /** 选中按钮 宽高和质量明明操作 */
    private var itemEnabled: Boolean = false
    /** 自定义选中 质量可拖动 */
    private var seekBarEnabled: Boolean = false
    /** 自定义选中 宽高可输入 */
    private var editSizeEnabled: Boolean = false
    /** 切换改变尺寸 */
    private var sizeUpdating = false
    /** 是否为自定义选中 */
    private var customMode = false
    /** 输入后实时改变另一个尺寸的状态 */
    private var heightUpdating = false

    override fun convert(holder: BaseViewHolder, item: CompressList) {
        val fileName = holder.getView<TextView>(R.id.fileName)
        val cover = holder.getView<ImageView>(R.id.cover)
        val editWidth = holder.getView<EditText>(R.id.editWidth)
        val editHeight = holder.getView<EditText>(R.id.editHeight)
        val radioGroup = holder.getView<RadioGroup>(R.id.radioGroup)
        val radioAuto = holder.getView<RadioButton>(R.id.radioAuto)
        val radioCustom = holder.getView<RadioButton>(R.id.radioCustom)
        val checkRatio = holder.getView<CheckBox>(R.id.checkRatio)
        val ratioLay = holder.getView<LinearLayout>(R.id.ratioLay)
        val seekLay = holder.getView<LinearLayout>(R.id.seekLay)
        val seekBar = holder.getView<SeekBar>(R.id.seekBar)
        val seekNum = holder.getView<TextView>(R.id.seekNum)
        Glide.with(cover).load(File(item.path)).into(cover)
        fileName.text = item.name
        (editWidth.getTag(R.id.editWidth) as? TextWatcher)?.let { editWidth.removeTextChangedListener(it) }
        (editHeight.getTag(R.id.editHeight) as? TextWatcher)?.let { editHeight.removeTextChangedListener(it) }
        // The previous binding's watchers were detached through the view tags just above, so these
        // setText calls cannot write this item's numbers into the item the row showed before.
        editWidth.setText(item.width.toString())
        editHeight.setText(item.height.toString())
        // The ratio is fixed at bind time from the item's current size: 1920 by 1080 gives about
        // 1.778, and both watchers reuse it. A height of 0 gives an infinite or NaN ratio rather
        // than an exception, since this is Double division.
        val ratio = item.width.toDouble() / item.height.toDouble()
        customMode = item.isCustom
        // This is cleared first so that setting the checked state below does not fire the previous
        // listener and rewrite item.isCustom.
        radioGroup.setOnCheckedChangeListener(null)
        // The listener is attached before the state below, so when the disabled branch's progress
        // = 100 changes the value, it also updates seekNum and sets item.quality to 100.
        seekBar.setOnSeekBarChangeListener(QualitySeekListener(seekNum, item))
        // 自动和自定义按钮 如果item不可用全部不可用
        radioAuto.isEnabled = itemEnabled
        radioCustom.isEnabled = itemEnabled
        if (itemEnabled) {
            radioAuto.isChecked = !customMode
            radioCustom.isChecked = customMode
            if (customMode){
                show(seekLay)
                show(ratioLay)
                seekBar.isEnabled = seekBarEnabled
                editWidth.isEnabled = editSizeEnabled
                editHeight.isEnabled = editSizeEnabled
                checkRatio.isEnabled = editSizeEnabled
            } else {
                hide(seekLay)
                hide(ratioLay)
                seekBar.isEnabled = false
                editWidth.isEnabled = false
                editHeight.isEnabled = false
                checkRatio.isEnabled = false
            }
        } else {
            // With the radio listener cleared, forcing the automatic button here changes only the
            // display, and item.isCustom keeps its stored value.
            radioAuto.isChecked = true
            radioCustom.isChecked = false
            hide(seekLay)
            hide(ratioLay)
            seekBar.progress = 100
            seekBar.isEnabled = itemEnabled
            editWidth.isEnabled = itemEnabled
            editHeight.isEnabled = itemEnabled
            checkRatio.isEnabled = itemEnabled
        }
        // 质量和比例布局显示隐藏
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioAuto -> {
                    item.isCustom = false
                    hide(seekLay)
                    hide(ratioLay)
                    // This goes through QualitySeekListener, so switching back to automatic also
                    // resets the item's quality to 100.
                    seekBar.progress = 100
                    seekBar.isEnabled = false
                    editWidth.isEnabled = false
                    editHeight.isEnabled = false
                    checkRatio.isEnabled = false
                }
                R.id.radioCustom -> {
                    item.isCustom = true
                    show(seekLay)
                    show(ratioLay)
                    seekBar.isEnabled = seekBarEnabled
                    editWidth.isEnabled = editSizeEnabled
                    editHeight.isEnabled = editSizeEnabled
                    checkRatio.isEnabled = editSizeEnabled
                }
            }
        }
        // 质量拖动事件
        seekBar.setOnSeekBarChangeListener(QualitySeekListener(seekNum, item))
        // 尺寸监听切换
        val widthWatcher = WidthWatcher(checkRatio, this, editHeight, ratio, item)
        editWidth.addTextChangedListener(widthWatcher)
        editWidth.setTag(R.id.editWidth, widthWatcher)
        val heightWatcher = HeightWatcher(checkRatio, this, editWidth, ratio, item)
        editHeight.addTextChangedListener(heightWatcher)
        editHeight.setTag(R.id.editHeight, heightWatcher)
        // 尺寸输入事件
        editWidth.setOnFocusChangeListener { v, hasFocus ->
            widthFocused = hasFocus
            // widthFocused and heightFocused are shared by all rows. The listener gets false only
            // when this change is a loss and the other flag is also false, and any gain reports
            // true.
            if (!heightFocused && !hasFocus) {
                itemListener?.setEditFocusListener(false)
            } else {
                itemListener?.setEditFocusListener(true)
            }
        }
        editHeight.setOnFocusChangeListener { v, hasFocus ->
            heightFocused = hasFocus
            if (!widthFocused && !hasFocus) {
                itemListener?.setEditFocusListener(false)
            } else {
                itemListener?.setEditFocusListener(true)
            }
        }
    }

    /** 用于申明计算总大小数据来源 */
    fun getSummary(): CheckSummary {
        // The items are put into a HashSet first, so entries equal under CompressList's equals
        // count once in both the size and the count. A negative total shows as 0B; otherwise 1 is
        // passed as the precision argument.
        var totalSize = 0L
        var totalCount = 0
        data.toHashSet().forEach {
            totalSize += it.size
            totalCount += 1
        }
        return CheckSummary(
            if (totalSize < 0L) "0B" else ConvertUtils.byte2FitMemorySize(totalSize, 1),
            totalCount.toString()
        )
    }

    private var widthFocused = false
    private var heightFocused = false

    /**
     * This watches the width field: target is the same row's height field, and ratio is width over
     * height as taken at bind.
     */
    private class WidthWatcher(
        private val checkBox: CheckBox,
        private val adapter: CompressAdapter,
        private val target: EditText,
        private val ratio: Double,
        private val item: CompressList,
    ) : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun afterTextChanged(p0: Editable?) {
            // Linked sizing runs only while the ratio box is checked; otherwise the typed width is
            // stored as is.
            // This is skipped when HeightWatcher is the one writing width, which stops the two
            // watchers from triggering each other.
            if (checkBox.isChecked && !adapter.sizeUpdating) {
                // target.setText below runs HeightWatcher at once, and this flag makes it skip its
                // own linked update so the new height is not fed back into the width.
                adapter.heightUpdating = true
                val widthStr = p0.toString()
                if (widthStr.isNotBlank()) {
                    // 保持比例
                    target.setText(NumberUtils.round(widthStr.toDouble() / ratio).toString())
                    // With ratio 1.778, typing 960 writes the rounded 960 / 1.778, about 540, as
                    // the height, and then both numbers are stored. toInt throws if the text is
                    // not a plain integer.
                    item.width = widthStr.toInt()
                    // Height is read back from the text just written, so the rounded value must
                    // format as an integer string for toInt to succeed.
                    item.height = target.text.toString().toInt()
                } else {
                    target.setText(null)
                }
                adapter.heightUpdating = false
            } else if (!checkBox.isChecked && p0.toString().isNotBlank()) {
                item.width = p0.toString().toInt()
            }
        }
    }

    /**
     * This mirrors WidthWatcher for the height field: target is the width field, and it raises
     * sizeUpdating while writing that field.
     */
    private class HeightWatcher(
        private val checkBox: CheckBox,
        private val adapter: CompressAdapter,
        private val target: EditText,
        private val ratio: Double,
        private val item: CompressList,
    ) : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun afterTextChanged(p0: Editable?) {
            // This is skipped while WidthWatcher is writing this field. With ratio 1.778, typing
            // 540 writes the rounded 540 × 1.778, about 960, into width, and then both values are
            // stored.
            if (checkBox.isChecked && !adapter.heightUpdating) {
                adapter.sizeUpdating = true
                val heightStr = p0.toString()
                if (heightStr.isNotBlank()) {
                    // 保持比例
                    target.setText(NumberUtils.round(heightStr.toDouble() * ratio).toString())
                    item.height = heightStr.toInt()
                    item.width = target.text.toString().toInt()
                } else {
                    target.setText(null)
                }
                adapter.sizeUpdating = false
            } else if (!checkBox.isChecked && p0.toString().isNotBlank()) {
                item.height = p0.toString().toInt()
            }
        }
    }

    /**
     * Every progress change, whether from the user or from code, goes into both the percentage
     * label and item.quality.
     */
    private class QualitySeekListener(
        private val seekNum: TextView,
        private val item: CompressList,
    ) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
            seekNum.text = "$p1%"
            item.quality = p1
        }

        override fun onStartTrackingTouch(p0: SeekBar?) {}

        override fun onStopTrackingTouch(p0: SeekBar?) {}
    }

    fun setSeekBarEnabled(seekBarEnabled: Boolean){
        this.seekBarEnabled = seekBarEnabled
    }

    fun setEditSizeEnabled(editSizeEnabled: Boolean){
        this.editSizeEnabled = editSizeEnabled
    }

    /**
     * When false, each row that is bound afterwards shows automatic mode, hides the custom
     * controls and disables the size fields.
     */
    fun setItemEnabled(itemEnabled: Boolean){
        this.itemEnabled = itemEnabled
    }
}
