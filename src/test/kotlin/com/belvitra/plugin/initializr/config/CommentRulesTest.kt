/*
 * Pins down how column comments are parsed, calling the parsers directly with no project or
 * database. EnumInfo.analyzeComment turns an ENUM list, or an ENUM RE{table.column} reference,
 * into enum values and a field type. Struct.compile turns a STRUCT: shape into a Java type, fields
 * and imports.
 */
package com.belvitra.plugin.initializr.config

import com.belvitra.plugin.initializr.config.EnumInjector.EnumInfo
import com.belvitra.plugin.initializr.config.EnumInjector.EnumValue
import com.belvitra.plugin.initializr.config.JsonInjector.JsonField
import com.belvitra.plugin.initializr.config.JsonInjector.Struct
import com.belvitra.plugin.initializr.config.JsonInjector.StructType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CommentRulesTest {

    @Test
    fun `ENUM and RE comments give the enum values or the referenced type`() {
        // Each ENUM item reads code|name|label, so 1|created|已创建 becomes EnumValue("CREATED", 1,
        // "已创建"), with the name upper-cased and the code read as a number.
        val values = listOf(EnumValue("CREATED", 1, "已创建"), EnumValue("CLOSED", 2, "已关闭"))
        val ascii = EnumInfo.analyzeComment("状态 ENUM(1|created|已创建,2|closed|已关闭)", "com.example", "status")
        assertEquals(values, ascii.values)
        // The field type comes from the column name, so status becomes Status.
        assertEquals("Status", ascii.fieldType)
        assertFalse(ascii.redundancy)
        // Full-width parentheses and a full-width comma give the same values as the ASCII form.
        assertEquals(values, EnumInfo.analyzeComment("状态 ENUM（1|created|已创建，2|closed|已关闭）", "com.example", "status").values)

        // A reference has no values of its own. sale_order becomes class SaleOrder in the given
        // package, and pay_channel becomes the nested type SaleOrder.PayChannel.
        val reference = EnumInfo.analyzeComment("渠道 ENUM RE{sale_order.pay_channel}", "com.example", "channel")
        assertTrue(reference.redundancy)
        assertEquals("com.example.SaleOrder", reference.redundancyClass)
        assertEquals("SaleOrder.PayChannel", reference.fieldType)
        assertEquals(emptyList<EnumValue>(), reference.values)

        // A comment with no ENUM gives an empty value list rather than failing.
        assertEquals(emptyList<EnumValue>(), EnumInfo.analyzeComment("状态", "com.example", "status").values)
    }

    @Test
    fun `STRUCT comments give the java type, the fields and the imports`() {
        // Name[{...}] is a list of a named object, so the type is List<ExtraItem> and generate is
        // true. A field typed [String] becomes List<String>.
        val objectList = Struct.compile("附加 STRUCT:ExtraItem[{type:Integer(类型),tags:[String](标签),price:BigDecimal(价格)}]")
        assertEquals(StructType.OBJECT_LIST, objectList.structType)
        assertEquals("List<ExtraItem>", objectList.javaType)
        assertEquals("ExtraItem", objectList.className)
        assertTrue(objectList.generate)
        assertEquals(
            listOf(JsonField("Integer", "type", "类型"), JsonField("List<String>", "tags", "标签"), JsonField("BigDecimal", "price", "价格")),
            objectList.fields
        )
        // Only types outside java.lang are imported, so Integer and String add nothing.
        assertEquals(setOf("java.util.List", "java.math.BigDecimal"), objectList.importPackages)

        // A list of a built-in type has no class to generate.
        val list = Struct.compile("STRUCT:[String]")
        assertEquals("List<String>", list.javaType)
        assertFalse(list.generate)

        // An empty, unnamed object maps to JAVA_TYPE_MAP and imports java.util.Map.
        val emptyObject = Struct.compile("STRUCT:{}")
        assertEquals(StructType.OBJECT, emptyObject.structType)
        assertEquals(Struct.JAVA_TYPE_MAP, emptyObject.javaType)
        assertEquals(setOf("java.util.Map"), emptyObject.importPackages)

        // 没有括号注释的属性不生成
        val withoutComment = Struct.compile("STRUCT:Item{memo:String,code:String(编码)}")
        assertEquals("Item", withoutComment.javaType)
        assertEquals(listOf(JsonField("String", "code", "编码")), withoutComment.fields)

        // A space after a comma is tolerated, and {} used as a field type gives the map type.
        val spaced = Struct.compile("STRUCT:Item{web:{}(网页), code:String(编码)}")
        assertEquals(listOf(JsonField(Struct.JAVA_TYPE_MAP, "web", "网页"), JsonField("String", "code", "编码")), spaced.fields)

        // Text without STRUCT: gives EMPTY, typed Object, with no fields.
        val plain = Struct.compile("备注")
        assertEquals(StructType.EMPTY, plain.structType)
        assertEquals("Object", plain.javaType)
        assertEquals(emptyList<JsonField>(), plain.fields)
    }
}
