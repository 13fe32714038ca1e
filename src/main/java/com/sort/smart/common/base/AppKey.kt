/*
 * Holds shared constants in one interface: string keys for stored flags and tab identifiers, and
 * integer notice levels. Nested interfaces hold their values in companion objects, grouped as
 * size, file type, list node type and video compression mode.
 */
package com.sort.smart.common.base

interface AppKey {

    companion object {
        const val CODE_USER_ID = "code_user_id"
        const val CODE_IS_FIRST = "code_is_first"
        const val CODE_IS_PERMISSIONS = "code_is_permissions"
        const val CODE_RATE_US = "code_rate_us"
        const val CODE_RATE_US_DISMISS = "code_rate_us_dismiss"

        const val TAB_BATTERY = "tab_battery"
        const val TAB_BATTERY_MESSAGE = "tab_battery_message"
        const val TAB_APP_CLEANER = "tab_app_cleaner"
        const val TAB_ANTIVIRUS = "tab_antivirus"

        const val TAB_ALL_IMAGE = "tab_all_image"
        const val TAB_APP_CACHE = "tab_app_cache"
        const val TAB_BIG_FILE = "tab_big_file"
        const val TYPE_TAB = "type_tab"


        const val TAB_SIMILAR_PHOTO = "tab_similar_photo"
        const val TAB_BLURRY_PHOTO = "tab_blurry_photo"

        const val TAB_PHOTO_COMPRESS = "tab_photo_compress"
        const val TAB_VIDEO_COMPRESS = "tab_video_compress"
        const val TAB_ALL_VIDEO = "tab_all_video"
        const val TAB_NON_PHOTO = "tab_non_photo"
        const val TAB_SCREENSHOT = "tab_screenshot"
        const val TAB_COMPRESS_LIST = "tab_compress_list"
        const val TAB_COMPRESS_RESULT = "tab_compress_result"
        const val TAB_COMPRESS_VIDEO_DATA = "tab_compress_video_data"

        /**
         * Notice levels are 1, 2 and 3, in the order normal, warning, error.
         */
        const val Notice_Type_Normal = 1
        const val Notice_Type_Warning = 2
        const val Notice_Type_Error = 3
    }
    /**
     * Inside AppKey, the simple name Unit resolves to this interface rather than to kotlin.Unit.
     */
    interface Unit{
        companion object {
            /**
             * Declared as a Long, so arithmetic with it stays in Long; 1024*1024 is 1,048,576
             * bytes.
             */
            const val MB = 1024*1024L
        }
    }

    interface FileTypeId{
        companion object {
            /**
             * UNKNOWN is a String while the other ids are Int, so it cannot sit in the same
             * Int-typed field as them.
             */
            const val UNKNOWN = "unknown"
            const val IMAGE = 1
            const val VIDEO = 2
            const val DOCUMENT = 3
            const val AUDIO = 4
        }
    }

    interface Node{
        companion object {
            /**
             * Node values 0 to 2 are unique only within this group and overlap the file type and
             * notice numbers, so the group has to be known from context.
             */
            const val TYPE_DATE = 0
            const val TYPE_FILE_DATA = 1
            const val TYPE_SCREENSHOT = 2
        }
    }

    interface VideoCompressMode{
        companion object {
            const val MODE_LOW = 11
            const val MODE_NORMAL = 22
            const val MODE_HIGH = 33
            const val MODE_HIGHEST = 44
        }
    }

}
