/*
 * Compares and measures images loaded from file paths. isDuplicate shrinks two decoded images to
 * 8x8 and binarizes each against its own average brightness using averageBrightness and binarize.
 * It then counts equal pixels with matchPercent. isLowDeviation decodes one image and squares the
 * standard deviation of its Laplacian (squaredStdDev calls grayStdDev, which calls toMat), so a
 * low value means little edge detail. The other helpers classify paths by extension, read the EXIF
 * camera model and total file sizes, and no state is kept between calls.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.exifinterface.media.ExifInterface
import com.sort.smart.cleandab.bean.FileData
import java.io.File
import java.io.IOException
import java.util.Locale
import logging.AppLogger
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfDouble
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc

object ImageComparer {
    /**
     * Converts through a mutable RGB_565 copy, which bitmapToMat writes into the preallocated
     * 4-channel 8-bit Mat. The copy is then recycled, the caller's bitmap is left untouched, and
     * the caller must release the returned Mat.
     */
    fun toMat(bitmap: Bitmap) : Mat {
        return bitmap.copy(Bitmap.Config.RGB_565, true).let {
            var mat = Mat(bitmap.height, bitmap.width, CvType.CV_8UC4, Scalar(0.0))
            Utils.bitmapToMat(it, mat)
            it.recycle()
            mat
        }
    }
    /**
     * 遍历的方式比较两个预处理的图像
     * @param bitmap1 待比较图像一
     * @param bitmap2 待比较图像二
     */
    fun matchPercent(bitmap1: Bitmap, bitmap2: Bitmap): Double {
        // The loops cover bitmap1's size only, so bitmap2 must be at least as wide and tall or
        // getPixel throws. Two colors match only when all four ARGB channels are equal. The result
        // is a percentage: for 8x8 inputs, 58 matches out of 64 give 90.625.
        var matchCount = 0
        for (x in 0 until bitmap1.width) {
            for (y in 0 until bitmap1.height) {
                val color1 = bitmap1.getPixel(x, y)
                val color2 = bitmap2.getPixel(x, y)
                if (color1 == color2) {
                    matchCount++
                }
            }
        }
        val pixelSum = bitmap1.width * bitmap1.height
        return matchCount.toDouble() / pixelSum * 100
    }
    /**
     * 计算图像平均亮度
     * @param bitmap 源图像
     */
    fun averageBrightness(bitmap: Bitmap): Int {
        // Averages R, G and B together over all pixels using integer division and ignores alpha.
        // For example, 64 pixels of (100, 150, 200) give 450·64 / 192 = 150.
        var bright = 0
        for (x in 0 until bitmap.width) {
            for (y in 0 until bitmap.height) {
                val pixel = bitmap.getPixel(x, y)
                val red = Color.red(pixel)
                val green = Color.green(pixel)
                val blue = Color.blue(pixel)
                bright += red + green + blue
            }
        }
        return bright / (bitmap.width * bitmap.height * 3)
    }
    /**
     * 二值化处理：灰度值（R+G+B）/3 不低于亮度值的像素设为白色，否则设为黑色
     * @param bitmap 源图像
     * @param bright 亮度值
     */
    fun binarize(bitmap: Bitmap, bright: Int): Bitmap {
        // The output is a new opaque ARGB_8888 bitmap of the same size, and the source is not
        // modified.
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        for (x in 0 until bitmap.width) {
            for (y in 0 until bitmap.height) {
                val pixel = bitmap.getPixel(x, y)
                val red = Color.red(pixel)
                val green = Color.green(pixel)
                val blue = Color.blue(pixel)
                val gray = (red + green + blue) / 3
                // Gray is an integer, for example (100+101+101)/3 = 100. A pixel equal to the
                // threshold counts as white, so a uniform image turns entirely white.
                if (gray >= bright) {
                    // -0x1 is 0xFFFFFFFF, opaque white.
                    out.setPixel(x, y, -0x1)
                } else {
                    // -0x1000000 is 0xFF000000, opaque black.
                    out.setPixel(x, y, -0x1000000)
                }
            }
        }
        return out
    }
    fun totalSize(nodes: List<FileData>): Long {
        // Sums FileData.size over the list, and an empty list gives 0.
        var totalSize = 0L
        for (node in nodes) {
            totalSize += node.size
        }
        return totalSize
    }

    fun grayStdDev(bitmap: Bitmap): Double {
        val source = toMat(bitmap)

        // mat starts as the 4-channel source and is replaced by the gray result when there is more
        // than one channel, so the Laplacian below runs on a single channel.
        var mat = source
        var mean = Mat()
        val channel = source.channels()
        println("getStdDev: channel = $channel")
        if (channel != 1) {
            Imgproc.cvtColor(source, //输入的图像
                mean, //输出的图像
                Imgproc.COLOR_BGR2GRAY) //转换的模式
            mat = mean
        }
        val filtered = Mat()
        // Depth 6 is CvType.CV_64F, so negative second-derivative responses are kept instead of
        // being clipped as they would be in 8-bit output.
        Imgproc.Laplacian(mat, filtered, 6)
        val meanStd = MatOfDouble()
        val stdDev = MatOfDouble()
        Core.meanStdDev(filtered, meanStd, stdDev) //求取均值与标准差
        // meanStdDev gives one value per channel, and index 0 is the Laplacian's only channel. A
        // larger value means stronger edges and more detail.
        val st = stdDev.get(0, 0)[0] //得到求取的标准差
        // Mats hold native memory that is freed only by release, so every Mat made here is
        // released before returning.
        source.release()
        mean.release()
        filtered.release()
        meanStd.release()
        stdDev.release()
        println("getStdDev: st = $st")
        return st
    }

    fun isLowDeviation(imagePath: String, threshold: Int): Boolean {
        val file = File(imagePath)
        // If decodeFile returns null for an unreadable file, squaredStdDev gives 0, so the path
        // counts as low deviation for any threshold of 0 or more.
        val bitmap = BitmapFactory.decodeFile(imagePath)
        val squareDeviation = squaredStdDev(bitmap)
        AppLogger.log("squareDeviation ${squareDeviation}")
        // The threshold is compared with the squared value. A standard deviation of 12 gives 144,
        // which is low for a threshold of 150 but not for 100.
        return if (squareDeviation > threshold) {
            false
        } else {
            AppLogger.log("path $imagePath squareDeviation $squareDeviation ")
            true
        }
    }

    fun isImageFile(filePath: String): Boolean {
        val imageExt = arrayOf("jpg", "jpeg", "png")
        // Takes the text after the last dot and lowercases it. A path without a dot has no
        // extension and gives false, while "IMG.JPG" gives "jpg" and true.
        val fileExt = filePath.substringAfterLast(".", "").lowercase(Locale.ROOT)
        return fileExt in imageExt
    }
    fun isVideoFile(filePath: String): Boolean {
        val imageExt = arrayOf("mp4", "avi", "mov")
        // Uses the same extension rule as isImageFile, matched against video extensions.
        val fileExt = filePath.substringAfterLast(".", "").lowercase(Locale.ROOT)
        return fileExt in imageExt
    }

    fun hasCameraModel(filePath: String): Boolean {
        // Only jpg, jpeg and png paths are read, and any other extension returns false without
        // opening the file.
        if (!isImageFile(filePath)) {
            return false
        }
        return try {
            // An unreadable file raises IOException, which is reported as having no camera model.
            val exif = ExifInterface(filePath)
            val model = exif.getAttribute(ExifInterface.TAG_MODEL)
            // 返回true如果存在相机型号信息
            !model.isNullOrEmpty()
        } catch (e: IOException) {
            // 无法读取图片信息
            false
        }
    }

    fun isDuplicate(image1Data: FileData, image2Data: FileData, similarityThr: Double = 90.0): Boolean {
        return try {
            val bitmapImage1 = BitmapFactory.decodeFile(image1Data.path)
            val bitmapImage2 = BitmapFactory.decodeFile(image2Data.path)

            // Scaling both images to 64-pixel thumbnails removes differences in size and fine
            // detail, and gives matchPercent two bitmaps of equal dimensions.
            val preImage1 = Bitmap.createScaledBitmap(bitmapImage1, 8, 8, true)
            val preImage2 = Bitmap.createScaledBitmap(bitmapImage2, 8, 8, true)
            // Each thumbnail is binarized against its own mean, so a uniform brightness shift
            // between the two images leaves the pattern unchanged.
            val bright1: Int = averageBrightness(preImage1)
            val bright2 = averageBrightness(preImage2)
            val bitmapImageBina1: Bitmap = binarize(preImage1, bright1)
            val bitmapImageBina2: Bitmap = binarize(preImage2, bright2)
            // With the default of 90.0, at least 58 of 64 pixels must match: 58/64 = 90.625
            // passes, while 57/64 = 89.06 fails.
            val similarity = matchPercent(bitmapImageBina1, bitmapImageBina2)
            return similarity >= similarityThr
        } catch (e: Exception) {
            false
        }
    }

    fun squaredStdDev(bitmap: Bitmap?): Double {
        // A null bitmap counts as zero deviation. The result is the variance of the Laplacian, so
        // a deviation of 12.5 becomes 156.25.
        val st = if (bitmap != null) grayStdDev(bitmap) else 0.0
        return st * st
    }
}
