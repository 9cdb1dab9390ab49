package com.belvitra.plugin.initializr.config

// 增加对业务基础包中枚举的引用
internal val REGEX_RE_PREFIX = """RE[{\[]+""".toRegex()
internal val REGEX_RE_SUFFIX = """[}\]]""".toRegex()
/**
 * The prefix and suffix patterns are spliced in as text.
 */
internal val REGEX_REDUNDANCY = """$REGEX_RE_PREFIX[\w|.]*$REGEX_RE_SUFFIX""".toRegex()

/**
 * Accepts both ASCII and full-width parentheses and commas.
 */
internal val REGEX_ENUM = """ENUM[(（][a-zA-Z0-9|_\u4e00-\u9fa5,，]*[)）]""".toRegex()
/**
 * The lookbehind keeps a trailing separator comma out of the description.
 */
internal val REGEX_ENUM_VALUE = """\d+\|\w+\|[\u4e00-\u9fa5,，]+(?<![,，])""".toRegex()
