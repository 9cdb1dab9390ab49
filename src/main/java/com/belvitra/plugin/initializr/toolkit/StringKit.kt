/*
 * Converts identifier strings between letter-case forms: capitalize and uncapitalize change only
 * the first character, and camelCase builds on both to turn underscore-separated names into lower
 * camel case.
 */
package com.belvitra.plugin.initializr.toolkit

private const val UNDERSCORE = "_"

private const val BLANK = ""

class StringKit {
    companion object {

        /**
         * 首字母大写
         *
         * @param string 字符串
         * @return 首字母大写字符串
         */
        fun capitalize(string: String): String {
            // The blank check runs first so that string[0] is never read on an empty string.
            if (string.isBlank() || Character.isUpperCase(string[0])) return string
            return "${string.substring(0, 1).uppercase()}${string.substring(1)}"
        }

        /**
         * 首字母小写
         *
         * @param string 字符串
         * @return 首字母小写字符串
         */
        fun uncapitalize(string: String): String {
            if (string.isBlank() || Character.isLowerCase(string[0])) return string
            return "${string.substring(0, 1).lowercase()}${string.substring(1)}"
        }

        /**
         * 蛇形转小驼峰
         *
         * @param string 字符串
         * @return 首字母小写, 其余单词首字母大写
         */
        fun camelCase(string: String): String {
            // For example, "user_name_id" becomes "UserNameId", and "a__b" becomes "AB" because
            // the empty piece joins as nothing.
            val camelString = string.split(UNDERSCORE).joinToString(BLANK) { capitalize(it) }
            // Lowercases only the leading letter, so "UserNameId" becomes "userNameId".
            return uncapitalize(camelString)
        }
    }
}
