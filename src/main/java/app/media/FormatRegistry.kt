/*
 * Maps file extensions and MIME types to integer format codes that fall into a numeric band for
 * each kind of media, then classifies paths by those bands. The init block fills both lookup
 * tables through register and then joins every registered extension into extensionList. findFormat
 * turns a path into a FormatInfo by its uppercased extension. Each isXxxFile check runs that
 * lookup and tests the code against an inclusive min..max band, while isTextDocumentUri asks the
 * content resolver for the URI's MIME type instead.
 */
package app.media

import android.content.Context
import android.net.Uri
import app.log.AppLogger

object FormatRegistry {
    /**
     * Audio codes occupy 1 through 8, and isAudioCode tests this band together with the MIDI band,
     * 11 through 13.
     */
    const val audioStartCode = 1
    const val audioM4aCode = 2
    const val audioWavCode = 3
    const val audioAmrCode = 4
    const val audioAwbCode = 5
    const val audioWmaCode = 6
    const val audioOggCode = 7
    const val audioOpusCode = 8
    val audioRangeMin = audioStartCode
    const val audioRangeMax = audioOpusCode

    const val midiCode = 11
    const val smfCode = 12
    const val imyCode = 13
    const val midiRangeMin = midiCode
    const val midiRangeMax = imyCode

    const val mp4Code = 21
    const val m4vCode = 22
    const val gp3Code = 23
    const val g3g2Code = 24
    const val wmvCode = 25
    const val videoRangeMin = mp4Code
    const val videoRangeMax = wmvCode

    const val jpgCode = 31
    const val gifCode = 32
    const val pngCode = 33
    const val bmpCode = 34
    const val wbmpCode = 35
    const val svgCode = 36
    const val webpCode = 37
    const val icoCode = 38
    val imageRangeMin = jpgCode
    val imageRangeMax = icoCode

    const val m3uCode = 41
    const val plsCode = 42
    const val wplCode = 43
    const val playlistRangeMin = m3uCode

    const val docRangeStart = 43
    const val txtCode = 42
    const val docCode = 43
    const val docxCode = 44
    const val xlsCode = 45
    const val xlsxCode = 46
    const val pptCode = 47
    const val pptxCode = 48
    const val pdfCode = 49
    const val htmlCode = 50
    const val htmCode = 51
    const val markdownCode = 52
    const val csvCode = 53
    const val jsonCode = 54
    const val xmlCode = 55
    const val yamlCode = 56
    const val logCode = 57
    const val binCode = 58

    val textRangeMin = txtCode
    val textRangeMax = binCode

    const val apkCode = 59
    const val xapkCode = 60
    val packageRangeMin = apkCode
    val packageRangeMax = xapkCode

    /**
     * Pairs a format code with the MIME type registered for one extension; several extensions can
     * share one code, as MID, XMF and RTTTL all carry midiCode.
     */
    class FormatInfo(
        val code: Int,
        val mimeType: String
    )

    /**
     * Keyed by the uppercase extension without its dot, because findFormat uppercases before it
     * looks up.
     */
    val formatsByExtension = HashMap<String, FormatInfo>()
    /**
     * Each MIME type keeps only the code of its last registration, so text/plain is written by TXT
     * and then by LOG and ends up mapped to logCode, 57.
     */
    val formatsByMimeType = HashMap<String, Int>()
    /**
     * Has no initializer, so the init block must assign it; Kotlin runs initializers and init
     * blocks in source order, which is why both maps above exist before register is first called.
     */
    var extensionList: String

    /**
     * Registering the same extension or MIME type again overwrites the earlier entry in the
     * matching map.
     */
    fun register(extension: String, code: Int, mimeType: String) {
        formatsByExtension[extension] = FormatInfo(code, mimeType)
        formatsByMimeType[mimeType] = code
    }

    init {
        register("MP3", audioStartCode, "audio/mpeg")
        register("M4A", audioM4aCode, "audio/mp4")
        register("WAV", audioWavCode, "audio/x-wav")
        register("AMR", audioAmrCode, "audio/amr")
        register("AWB", audioAwbCode, "audio/amr-wb")
        register("WMA", audioWmaCode, "audio/x-ms-wma")
        register("OGG", audioOggCode, "application/ogg")
        register("OPUS", audioOpusCode, "audio/opus")

        register("MID", midiCode, "audio/midi")
        register("XMF", midiCode, "audio/midi")
        register("RTTTL", midiCode, "audio/midi")
        register("SMF", smfCode, "audio/sp-midi")
        register("IMY", imyCode, "audio/imelody")

        register("MP4", mp4Code, "video/mp4")
        register("M4V", m4vCode, "video/mp4")
        register("3GP", gp3Code, "video/3gpp")
        register("3GPP", gp3Code, "video/3gpp")
        register("3G2", g3g2Code, "video/3gpp2")
        register("3GPP2", g3g2Code, "video/3gpp2")
        register("WMV", wmvCode, "video/x-ms-wmv")

        register("JPG", jpgCode, "image/jpeg")
        register("JPEG", jpgCode, "image/jpeg")
        register("GIF", gifCode, "image/gif")
        register("PNG", pngCode, "image/png")
        register("BMP", bmpCode, "image/x-ms-bmp")
        register("WBMP", wbmpCode, "image/vnd.wap.wbmp")
        register("SVG", svgCode, "image/svg+xml")
        register("WEBP", webpCode, "image/webp")
        register("ICO", icoCode, "image/x-icon")

        register("M3U", m3uCode, "audio/x-mpegurl")
        register("PLS", plsCode, "audio/x-scpls")
        register("WPL", wplCode, "application/vnd.ms-wpl")

        register("TXT", txtCode, "text/plain")
        register("DOC", docCode, "application/msword")
        register("DOCX", docxCode, "application/msword")
        register("XLS", xlsCode, "application/vnd.ms-excel")
        register("XLSX", xlsxCode, "application/vnd.ms-excel")
        register("PPT", pptCode, "application/vnd.ms-powerpoint")
        register("PPTX", pptxCode, "application/vnd.ms-powerpoint")
        register("PDF", pdfCode, "application/pdf")
        register("HTML", htmlCode, "text/html")
        register("HTM", htmCode, "text/html")
        register("MD", markdownCode, "text/markdown")
        register("CSV", csvCode, "text/csv")
        register("JSON", jsonCode, "application/json")
        register("XML", xmlCode, "application/xml")
        register("YAML", yamlCode, "text/x-yaml")
        register("LOG", logCode, "text/plain")
        register("BIN", binCode, "unknow")

        register("APK", apkCode, "application/vnd.android.package-archive")
        register("XAPK", xapkCode, "application/vnd.android.package-archive")

        // The joined list follows HashMap iteration order, not registration order, so callers
        // cannot rely on the sequence of extensions.
        val sb = StringBuilder()

        formatsByExtension.keys.forEach { extension ->
            if (sb.isNotEmpty()) {
                sb.append(',')
            }
            sb.append(extension)
        }

        extensionList = sb.toString()
    }

    fun findFormat(path: String): FormatInfo? {
        // The extension is the text after the last dot; a path with no dot yields null.
        val index = path.lastIndexOf(".")

        return if (index < 0) {
            null
        } else {
            // Everything after the last dot is uppercased, so "clip.final.Mp4" yields "MP4" and
            // mp4Code; a trailing dot gives an empty key that matches no entry.
            formatsByExtension[path.substring(index + 1).uppercase()]
        }
    }

    /**
     * An unknown extension makes findFormat return null, and the comparison with true turns that
     * null into false.
     */
    fun isAudioFile(path: String) = findFormat(path)?.code?.let { isAudioCode(it) } == true

    fun isAudioCode(code: Int) = code in audioRangeMin .. audioRangeMax || code in midiRangeMin .. midiRangeMax

    @Suppress("SpellCheckingInspection")
    fun isTextDocumentUri(ctx: Context, uri: Uri): Boolean {
        // Decided by MIME type, not extension: any text/ type or application/octet-stream passes,
        // and a null type from the resolver makes the result false.
        val mimetype: String? = ctx.contentResolver.getType(uri)

        AppLogger.log("isDocument $mimetype")

        return mimetype?.startsWith("text/") == true || mimetype == "application/octet-stream"
    }

    fun isDocumentFile(path: String) = findFormat(path)?.code?.let { isDocumentCode(it) } == true

    /**
     * Inclusive band 42 through 58, txtCode to binCode; CSV at 53 counts as a document, while APK
     * at 59 does not.
     */
    fun isDocumentCode(code: Int) = code in textRangeMin .. textRangeMax

    fun isImageFile(path: String) = findFormat(path)?.code?.let { isImageCode(it) } == true

    fun isImageCode(code: Int) = code in imageRangeMin .. imageRangeMax

    fun isVideoFile(path: String) = findFormat(path)?.code?.let { isVideoCode(it) } == true

    /**
     * MP4 through WMV, 21 to 25 inclusive; 3GPP and 3GPP2 reuse gp3Code and g3g2Code.
     */
    fun isVideoCode(code: Int) = code in videoRangeMin .. videoRangeMax

    val unknownLabel = "<unknown>"

}
