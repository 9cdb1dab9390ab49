/*
 * Turns JSON-typed table columns into template data by parsing a "STRUCT:" notation written in
 * each column comment. buildInjectMap picks the columns whose type is json and passes each comment
 * to Struct.compile. Struct.compile first calls StructText.deconstruct, which uses the shared
 * top-level regexes to split the text into a class name, bracket symbols, an inner block and field
 * texts. Struct.compile then picks a StructType from the symbols, derives the Java type, builds
 * one JsonField per field text and lists the imports the text needs.
 */
package com.belvitra.plugin.initializr.config

import com.baomidou.mybatisplus.generator.config.po.TableField
import com.baomidou.mybatisplus.generator.config.po.TableInfo
import com.belvitra.plugin.initializr.toolkit.StringKit
import java.util.Locale

private const val JSON_TYPE = "json"
private const val STRUCT_PREFIX = "STRUCT:"
/**
 * An opening symbol is any number of "RE" prefixes followed by one or more "{" or "[", so "RE{",
 * "[" and "[{" all match.
 */
private const val LEFT_TYPE_SYMBOL = "(RE)*[{\\[]+"
/**
 * The closing brackets are anchored with $, so a struct is only found when its closing brackets
 * end the whole comment.
 */
private const val RIGHT_TYPE_SYMBOL = "[}\\]]+$"
/**
 * A field comment is a parenthesised run of word characters, spaces, commas and periods,
 * full-width forms included, for example "(key)".
 */
private const val JSON_FIELD_COMMENT = "\\([\\u4e00-\\u9fa5\\w,，.。\\s]+\\)"
/**
 * One field is name:type(comment), optionally followed by commas or spaces, where the type may
 * contain only word characters, spaces, [] and {}, as in "id:Long(key)".
 */
private const val JSON_FIELD = "([\\w\\s]+:[\\[\\w\\s\\]{}]+$JSON_FIELD_COMMENT[\\s,]*)"
/**
 * The middle part also accepts brackets, so nested blocks stay inside one match, and the match
 * always runs to the end of the input.
 */
private const val STRUCT_BLOCK = "$LEFT_TYPE_SYMBOL[\\w\\s:\\u4e00-\\u9fa5,，#()\\[\\]{}]*$RIGHT_TYPE_SYMBOL"

/**
 * Matches the prefix, an optional word-only class name and a block, for example
 * "STRUCT:Attr[{id:Long(key)}]".
 */
private val STRUCT_TEXT_REGEX = (STRUCT_PREFIX + "\\w*" + STRUCT_BLOCK).toRegex()
private val STRUCT_BLOCK_REGEX = STRUCT_BLOCK.toRegex()
private val JSON_FIELD_REGEX = JSON_FIELD.toRegex()
private val LEFT_TYPE_SYMBOL_REGEX = LEFT_TYPE_SYMBOL.toRegex()
private val RIGHT_TYPE_SYMBOL_REGEX = RIGHT_TYPE_SYMBOL.toRegex()
private val JSON_FIELD_COMMENT_REGEX = JSON_FIELD_COMMENT.toRegex()

private const val CFG_KEY_JSON = "json"
private const val CFG_KEY_HAS_JSON = "hasJson"
private const val CFG_KEY_JSON_TYPE_HANDLER = "jsonTypeHandler"



fun main() {
    val struct = "STRUCT:ExternalAttr[{type:Integer(类型),name:String(名称),text:Text{value:String(内容)}(文本),web:{}(网页),miniprogram:{}(小程序)}]"

    val leftSymbol = LEFT_TYPE_SYMBOL_REGEX.find(struct)?.value ?: ""
    val rightSymbol = RIGHT_TYPE_SYMBOL_REGEX.find(struct)?.value ?: ""
    val structBlock = STRUCT_BLOCK_REGEX.find(struct)?.value ?: ""
    val toList = JSON_FIELD_REGEX.findAll(structBlock).map { it.value }.toList()

    println(
        structBlock.substring(leftSymbol.length, structBlock.length - rightSymbol.length)
    )
    println(toList)
    println(structBlock)
}

/**
 * JSON注入
 */
class JsonInjector : InjectorConfig.Injector() {

    /**
     * Compares column types after lowercasing with the default locale. Columns with the same name
     * collapse to the last one, because associate keeps the last value for a key.
     */
    override fun buildInjectMap(tableInfo: TableInfo): Map<String, Any> {
        // 获取JSON类型数据
        val jsonMap = tableInfo.fields.filter { tableField -> tableField.type.lowercase(Locale.getDefault()) == JSON_TYPE }
            .associate { tableField -> tableField.name to Struct.compile(tableField.comment) }

        // 导入包
        val injectPackage = jsonMap.values
            .flatMap { struct -> struct.importPackages }
            .filter { importPackage -> !tableInfo.importPackages.contains(importPackage) }
            .toSet()

        // Imports that the table already has are left out of the injected package set, so each
        // import is added once.
        return mapOf(
            CFG_KEY_JSON to jsonMap,
            CFG_KEY_HAS_JSON to jsonMap.isNotEmpty(),
            CFG_KEY_JSON_TYPE_HANDLER to model.jsonTypeHandler,
            CFG_KEY_INJECT_PACKAGE to injectPackage
        )
    }

    /**
     * 结构
     */
    data class Struct(
        val struct: String,
        val structType: StructType = StructType.EMPTY,
        val javaType: String = JAVA_TYPE_OBJECT,
        val className: String = "",
        val fields: List<JsonField> = listOf(),
        val generate: Boolean = false,
        val importPackages: Set<String> = setOf()
    ) {

        companion object {

            private const val JAVA_TYPE_OBJECT = "Object"
            const val JAVA_TYPE_MAP = "Map<String, Object>"

            /**
             * The keys are each type's left and right symbols joined together: "", "{}", "[]",
             * "[{}]", "RE{}" and "RE[]". Any other bracket combination maps to nothing and so
             * falls back to EMPTY.
             */
            private val STRUCT_TYPE_MAP = StructType.values().associateBy { structType -> structType.leftSymbol + structType.rightSymbol }

            /**
             * 编译结构代码
             */
            fun compile(comment: String): Struct {
                // Example: "STRUCT:Attr[{id:Long(key)}]" yields symbols "[{" and "}]", so the type
                // is OBJECT_LIST with Java type "List<Attr>". It also yields one field of type
                // Long named id with comment key, and the import java.util.List. A comment with no
                // struct text gives EMPTY, Object, no fields and generate=false.
                val structText = StructText.deconstruct(comment)
                // 结构类型
                val structType = analyzeStructType(structText)
                // Java类型
                val javaType = analyzeJavaType(structText, structType)
                // 属性列表
                val fieldList = analyzeFieldList(structText.fieldList)
                // 构建结构
                return Struct(
                    struct = structText.struct,
                    structType = structType,
                    javaType = javaType,
                    className = structText.className,
                    fields = fieldList,
                    generate = fieldList.isNotEmpty(),
                    importPackages = analyzeImportPackages(structText.struct)
                )
            }

            /**
             * 分析结构类型
             */
            private fun analyzeStructType(structText: StructText): StructType = STRUCT_TYPE_MAP[structText.typeSymbol] ?: StructType.EMPTY

            /**
             * 分析Java类型
             */
            private fun analyzeJavaType(structText: StructText, structType: StructType): String {
                val typeBlock = structText.structBlock
                val className = structText.className
                return when (structType) {
                    // OBJECT uses the class name when the block has content. For example
                    // "STRUCT:{}" has an empty block and so gives "Map<String, Object>".
                    StructType.OBJECT -> if (typeBlock.isNotBlank()) className else structType.defaultJavaType
                    // LIST puts the raw block into the template, so "[Long]" gives "List<Long>".
                    // The two RE types camel-case and capitalise the block through StringKit. An
                    // empty block falls back to Object in all three cases.
                    StructType.LIST,
                    StructType.REDUNDANCY_LIST,
                    StructType.REDUNDANCY ->
                        String.format(
                            structType.defaultJavaType,
                            if (typeBlock.isBlank()) JAVA_TYPE_OBJECT else if (structType == StructType.LIST) typeBlock else StringKit.camelCase(typeBlock).capitalize()
                        )

                    StructType.OBJECT_LIST -> String.format(structType.defaultJavaType, if (typeBlock.isNotBlank()) className else JAVA_TYPE_MAP)
                    else -> StructType.EMPTY.defaultJavaType
                }
            }

            /**
             * 分析属性列表
             */
            private fun analyzeFieldList(fieldList: List<String>): List<JsonField> = fieldList.map { fieldText -> JsonField.build(fieldText) }.toList()

            /**
             * The checks are plain substring searches on the whole struct text. "{}" matches only
             * an empty brace pair such as "web:{}", not a brace that has content.
             */
            private val IMPORT_CHECK_LIST = listOf("[", "{}", "BigDecimal")
            private val IMPORT_MAP = mapOf(
                "[" to "java.util.List",
                "{}" to "java.util.Map",
                "BigDecimal" to "java.math.BigDecimal"
            )

            /**
             * 分析需要导入的包
             */
            private fun analyzeImportPackages(struct: String) = IMPORT_CHECK_LIST.mapNotNull { string -> if (struct.indexOf(string) >= 0) IMPORT_MAP[string] else null }.toSet()
        }
    }

    /**
     * 内部使用结构
     */
    private data class StructText(
        /**
         * 结构
         */
        val struct: String,
        /**
         * 结构类型符号
         */
        val typeSymbol: String,
        /**
         * 结构体
         */
        val structBlock: String,
        /**
         * 去掉结构体后的结构文本
         */
        val className: String,
        /**
         * 属性列表
         */
        val fieldList: List<String> = listOf()
    ) {

        companion object {
            fun deconstruct(comment: String): StructText {
                // When the comment has no struct text, every derived value is an empty string, and
                // substring(0, 0) still succeeds.
                val struct = STRUCT_TEXT_REGEX.find(comment)?.value.orEmpty().replace(STRUCT_PREFIX, "")
                // The class name is what remains after removing the block, for example "Attr" from
                // "Attr[{id:Long(key)}]".
                val javaType = STRUCT_BLOCK_REGEX.replace(struct, "")
                val leftSymbol = LEFT_TYPE_SYMBOL_REGEX.find(struct)?.value.orEmpty()
                val rightSymbol = RIGHT_TYPE_SYMBOL_REGEX.find(struct)?.value.orEmpty()
                val structBlock = STRUCT_BLOCK_REGEX.find(struct)?.value.orEmpty()
                // Commas are stripped from each matched field, including any commas inside its
                // comment.
                val fieldList = JSON_FIELD_REGEX.findAll(structBlock).map { matchResult -> matchResult.value.replace(",", "") }.toList()
                // The inner block is the matched block with the opening and closing symbols cut
                // off by their lengths, for example "[{id:Long(key)}]" becomes "id:Long(key)".
                return StructText(
                    struct,
                    leftSymbol + rightSymbol,
                    structBlock.substring(leftSymbol.length, structBlock.length - rightSymbol.length),
                    javaType,
                    fieldList
                )
            }
        }
    }

    enum class StructType(
        val leftSymbol: String,
        val rightSymbol: String,
        val defaultJavaType: String,
        private val description: String
    ) {

        /**
         * 空对象
         */
        EMPTY("", "", "Object", "空对象"),

        /**
         * 对象
         */
        OBJECT("{", "}", "Map<String, Object>", "对象"),

        /**
         * 列表
         */
        LIST("[", "]", "List<%s>", "列表"),

        /**
         * 对象列表
         */
        OBJECT_LIST("[{", "}]", "List<%s>", "对象列表"),

        /**
         * 冗余对象
         */
        REDUNDANCY("RE{", "}", "%s", "冗余对象"),

        /**
         * 冗余列表
         */
        REDUNDANCY_LIST("RE[", "]", "List<%s>", "冗余列表"),

    }

    /**
     * JSON结构属性
     */
    data class JsonField(
        /**
         * Java 类型
         */
        val type: String,
        /**
         * 字段名称
         */
        val name: String,
        /**
         * 字段注释
         */
        val comment: String
    ) {
        companion object {
            fun build(fieldText: String): JsonField {
                // Each field text came from JSON_FIELD_REGEX, which requires a colon, so index 1
                // exists.
                val fieldArr = fieldText.split(":")
                val name = fieldArr[0]
                val typeAndComment = fieldArr[1]
                // Square brackets become a List type, so "[Long](ids)" gives type "List<Long>" and
                // comment "ids". An empty "{}" type becomes the Map type below.
                val type = typeAndComment.replace(JSON_FIELD_COMMENT_REGEX, "").replace("[", "List<").replace("]", ">").trim()
                val comment = JSON_FIELD_COMMENT_REGEX.find(typeAndComment)?.value.orEmpty().replace("(", "").replace(")", "")
                return JsonField(
                    type = if (type == "{}") Struct.JAVA_TYPE_MAP else type,
                    name = name,
                    comment = comment
                )
            }
        }
    }
}
