package com.belvitra.plugin.initializr.config

private const val JSON_TYPE = "json"
private const val STRUCT_PREFIX = "STRUCT:"
/**
 * Optional leading "RE" groups, then one or more opening braces or brackets; in the sample this
 * matches "[{".
 */
private const val LEFT_TYPE_SYMBOL = "(RE)*[{\\[]+"
/**
 * Anchored to the end, so a struct block is found only when the closing brackets end the text.
 */
private const val RIGHT_TYPE_SYMBOL = "[}\\]]+$"
private const val JSON_FIELD_COMMENT = "\\([\\u4e00-\\u9fa5\\w,，.。\\s]+\\)"
/**
 * A field matches only with a parenthesised comment after its type, e.g. "type:Integer(类型)";
 * fields without one are skipped.
 */
private const val JSON_FIELD = "([\\w\\s]+:[\\[\\w\\s\\]{}]+$JSON_FIELD_COMMENT[\\s,]*)"
private const val STRUCT_BLOCK = "$LEFT_TYPE_SYMBOL[\\w\\s:\\u4e00-\\u9fa5,，#()\\[\\]{}]*$RIGHT_TYPE_SYMBOL"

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

    // Each symbol falls back to "" when absent, so the substring below then removes nothing on
    // that side.
    val leftSymbol = LEFT_TYPE_SYMBOL_REGEX.find(struct)?.value ?: ""
    val rightSymbol = RIGHT_TYPE_SYMBOL_REGEX.find(struct)?.value ?: ""
    val structBlock = STRUCT_BLOCK_REGEX.find(struct)?.value ?: ""
    val toList = JSON_FIELD_REGEX.findAll(structBlock).map { it.value }.toList()

    // For the sample, this strips "[{" and "}]" to leave only the field list.
    println(
        structBlock.substring(leftSymbol.length, structBlock.length - rightSymbol.length)
    )
    println(toList)
    println(structBlock)
}
