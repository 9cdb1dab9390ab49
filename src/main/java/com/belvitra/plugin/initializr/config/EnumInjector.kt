/*
 * Reads column comments that mention ENUM and turns them into enum data for the code templates.
 * Each comment is parsed either as a reference to an enum in the parent package or as an inline
 * list of code|NAME|label entries. Because packageConfig is read here, addInjector must run before
 * this injector is used.
 */
package com.belvitra.plugin.initializr.config

import com.baomidou.mybatisplus.generator.config.po.TableInfo
import com.belvitra.plugin.initializr.toolkit.StringKit.Companion.camelCase

private const val ENUM_PREFIX = "ENUM"

private const val CFG_KEY_ENUM = "enum"

private const val CFG_KEY_HAS_ENUM = "hasEnum"

// 增加对业务基础包中枚举的引用
internal val REGEX_RE_PREFIX = """RE[{\[]+""".toRegex()
internal val REGEX_RE_SUFFIX = """[}\]]""".toRegex()
/**
 * Built from the two patterns above, it matches a whole reference such as
 * RE[order_group.pay_state].
 */
internal val REGEX_REDUNDANCY = """$REGEX_RE_PREFIX[\w|.]*$REGEX_RE_SUFFIX""".toRegex()

internal val REGEX_ENUM = """ENUM[(（][a-zA-Z0-9|_\u4e00-\u9fa5,，]*[)）]""".toRegex()
/**
 * An entry is digits|word|CJK label, and the lookbehind keeps a separating comma out of the label.
 */
internal val REGEX_ENUM_VALUE = """\d+\|\w+\|[\u4e00-\u9fa5,，]+(?<![,，])""".toRegex()

class EnumInjector : InjectorConfig.Injector() {

    override fun buildInjectMap(tableInfo: TableInfo): Map<String, Any> {

        val basePackage = packageConfig.parent

        // Only comments that contain ENUM are read, even when they hold an RE reference, and the
        // map is keyed by field name.
        val enumMap = tableInfo.fields
            .filter { it.comment.contains(ENUM_PREFIX) }
            .associate { it.name to EnumInfo.analyzeComment(it.comment, basePackage, it.propertyName) }

        // hasEnum is true only when at least one enum is inline, and injectPackage lists
        // referenced classes that the table does not already import.
        return mapOf(
            CFG_KEY_ENUM to enumMap,
            CFG_KEY_HAS_ENUM to enumMap.filterValues { !it.redundancy }.isNotEmpty(),
            CFG_KEY_INJECT_PACKAGE to enumMap.filterValues { it.redundancy && !tableInfo.importPackages.contains(it.redundancyClass) }
                .values.map { it.redundancyClass }
        )
    }

    // redundancy is true exactly when redundancyClass was set.
    data class EnumInfo(
        val comment: String = "",
        val redundancyClass: String = "",
        val fieldType: String = "",
        val values: List<EnumValue> = emptyList(),
        val redundancy: Boolean = redundancyClass.isNotBlank(),
    ) {

        companion object {

            fun analyzeComment(comment: String, parent: String, propertyName: String): EnumInfo {

                // 是否引用业务基础项目中的属性
                val findRedundancy = REGEX_REDUNDANCY.find(comment)?.value ?: ""

                if (findRedundancy.isNotBlank()) {
                    val groupClass = REGEX_RE_PREFIX.replace(findRedundancy, "")
                    // RE[order_group.pay_state] yields [order_group, pay_state]: the first part
                    // names the class under parent, and the two together give the nested type.
                    val eClass = REGEX_RE_SUFFIX.replace(groupClass, "").split(".")
                    return EnumInfo(
                        comment = comment,
                        redundancyClass = "${parent}.${camelCase(eClass[0]).capitalize()}",
                        fieldType = "${camelCase(eClass[0]).capitalize()}.${camelCase(eClass[1]).capitalize()}"
                    )
                }

                // A reference is checked first, so when one is found the inline list is never
                // parsed.
                val findEnum = REGEX_ENUM.find(comment)?.value ?: ""

                val enumValueList = REGEX_ENUM_VALUE.findAll(findEnum).mapNotNull { matchResult ->

                    val matchValue = matchResult.value
                    if (matchValue.isBlank() || matchValue == ENUM_PREFIX) {
                        return@mapNotNull null
                    }

                    val values = matchValue.split("|")
                    // The entry 2|closed|label becomes EnumValue(CLOSED, 2, label).
                    return@mapNotNull EnumValue(values[1].toUpperCase(), values[0].toInt(), values[2])
                }.toList()

                // Without an ENUM(...) list, values stays empty.
                return EnumInfo(comment = comment, fieldType = propertyName.capitalize(), values = enumValueList)
            }

        }

    }

    data class EnumValue(
        val field: String,
        val value: Int,
        val description: String,
    )

}
