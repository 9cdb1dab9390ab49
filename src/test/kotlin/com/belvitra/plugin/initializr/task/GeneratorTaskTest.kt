/*
 * Runs the plugin's tasks against a live server reached through a jdbc:mysql URL. loadSchema loads
 * example/schema.sql once before all tests. Each test then copies example/init.yml into a fresh
 * temporary folder, runs one task through GradleHost, and reads what it wrote. The parameterized
 * test fixes the exact set of files per task, and the entity test checks rendered Order.java text.
 * The json test drives the generator's engine by hand, ending with the injection hook that adds
 * the handler and nested class.
 */
package com.belvitra.plugin.initializr.task

import com.baomidou.mybatisplus.generator.config.builder.ConfigBuilder
import com.baomidou.mybatisplus.generator.config.po.TableField
import com.baomidou.mybatisplus.generator.config.po.TableInfo
import com.baomidou.mybatisplus.generator.config.rules.DbColumnType
import com.baomidou.mybatisplus.generator.engine.FreemarkerTemplateEngine
import com.belvitra.plugin.initializr.GradleHost
import com.belvitra.plugin.initializr.config.AutoGeneratorBuilder
import com.belvitra.plugin.initializr.config.Config
import com.fasterxml.jackson.dataformat.yaml.YAMLMapper
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.junit.jupiter.params.ParameterizedTest
import org.junit.jupiter.params.provider.CsvSource
import java.io.File
import java.sql.DriverManager

/**
 * This is a relative path, so the tests must run with the project root as the working directory.
 */
private val EXAMPLE = File("example")

/**
 * This is the prefix under the project folder that the CsvSource file names are joined to.
 */
private const val JAVA = "src/main/java/com/example/shop/"

class GeneratorTaskTest {

    companion object {
        /**
         * Loads example/schema.sql into the database server that example/init.yml names.
         */
        @BeforeAll
        @JvmStatic
        fun loadSchema() {
            val dataSource = config().generator.dataSource
            // The URL names no database, so the script itself has to choose or qualify its
            // database. Statements are split on ";" and blank pieces, such as the text after the
            // last one, are skipped.
            DriverManager.getConnection("jdbc:mysql://${dataSource.host}:${dataSource.port}/", dataSource.username, dataSource.password).use { connection ->
                File(EXAMPLE, "schema.sql").readText().split(";").filter { it.isNotBlank() }
                    .forEach { sql -> connection.createStatement().use { it.execute(sql) } }
            }
        }

        /**
         * This is the same init.yml the tasks read once run copies it, so the tests and the tasks
         * share one data source.
         */
        private fun config() = YAMLMapper().readValue(File(EXAMPLE, "init.yml"), Config::class.java)
    }

    /**
     * Runs the task on a copy of example/ in the folder.
     */
    private fun run(folder: File, task: String): File = folder.also {
        // Only init.yml is copied, and the tables come from the server loaded in loadSchema.
        // copyTo fails if the file exists, which a fresh @TempDir avoids.
        File(EXAMPLE, "init.yml").copyTo(File(folder, "init.yml"))
        GradleHost.run(folder, task)
    }

    @ParameterizedTest
    @CsvSource(
        "initialize, entity/Order.java mapper/OrderMapper.java XML service/OrderService.java service/impl/OrderServiceImpl.java controller/OrderController.java",
        "generate, entity/Order.java mapper/OrderMapper.java XML service/OrderService.java service/impl/OrderServiceImpl.java",
        "refresh, entity/Order.java mapper/OrderMapper.java",
        "xml, XML",
        "controller, controller/OrderController.java"
    )
    fun `each task writes its files`(task: String, files: String, @TempDir folder: File) {
        // The XML token stands for the mapper XML under resources, and every other token gets the
        // JAVA prefix. For example, entity/Order.java becomes
        // src/main/java/com/example/shop/entity/Order.java.
        val expected = files.split(" ").map { if (it == "XML") "src/main/resources/mapper/OrderMapper.xml" else JAVA + it }.toSet()
        // Only src is walked, so the copied init.yml is left out. Paths use forward slashes, and
        // the exact set comparison fails on any extra or missing file.
        val written = File(run(folder, task), "src").walk().filter { it.isFile }
            .map { it.relativeTo(folder).invariantSeparatorsPath }.toSet()
        assertEquals(expected, written)
    }

    @Test
    fun `the entity shows the enum, the reference, the id and boolean columns and no super-entity column`(@TempDir folder: File) {
        // refresh writes the entity and the mapper, which is enough to inspect the entity.
        val entity = File(run(folder, "refresh"), JAVA + "entity/Order.java").readText()
        // The expected text covers a nested enum from an ENUM comment and an imported Sale.Channel
        // from a reference. It also covers is_paid mapped to a Boolean paid that keeps its column
        // name, and the column default written into a comment.
        listOf(
            "public class Order extends Entity {",
            "public enum Status {",
            "CREATED(1, \"已创建\"),",
            "private Status status;",
            "import com.example.shop.Sale;",
            "private Sale.Channel channel;",
            "private String customerId;",
            "@TableField(\"is_paid\")\n    private Boolean paid;",
            "默认值: 1"
        ).forEach { assertTrue(entity.contains(it), it) }
        // Columns of the super entity Entity must not be redeclared.
        listOf("createdDate", "creatorId", "deletedDate").forEach { assertFalse(entity.contains(it), it) }
    }

    /**
     * MariaDB reports a json column as longtext, so the table is made here and fed to the entity
     * template through the generator's engine and the plugin's injectors.
     */
    @Test
    fun `a json column with a STRUCT comment is typed, handled and declared`(@TempDir folder: File) {
        val generator = AutoGeneratorBuilder.builder().projectPath(folder.path).config(config()).build()
        // The ConfigBuilder is assembled from the generator's own parts, so the engine sees the
        // same settings the tasks use.
        val configBuilder = ConfigBuilder(
            generator.packageInfo, generator.dataSource, generator.strategy,
            generator.template, generator.globalConfig, generator.injectionConfig
        )
        val table = TableInfo(configBuilder, "t_item")
        // The property starts as String; the assertions show the STRUCT comment replaces it with
        // List<ExtraItem>.
        TableField(configBuilder, "extra").setType("json").setComment("附加 STRUCT:ExtraItem[{type:Integer(类型),price:BigDecimal(价格)}]")
            .also { table.addField(it.setPropertyName("extra", DbColumnType.STRING)) }
        table.processTable()
        // init must run before getObjectMap, which reads the engine's configuration.
        val engine = FreemarkerTemplateEngine().init(configBuilder)
        val objectMap = engine.getObjectMap(configBuilder, table)
        // This is the hook where the plugin's injectors change the template data: the type, the
        // imports, the type handler and the nested class.
        generator.injectionConfig.beforeOutputFile(table, objectMap)
        val entityFile = File(folder, "Item.java")
        engine.writer(objectMap, engine.templateFilePath(generator.template.getEntity(false)), entityFile)

        val entity = entityFile.readText()
        // autoResultMap = true goes with the typeHandler, and ExtraItem is emitted as a static
        // nested class with its commented fields.
        listOf(
            "import java.util.List;",
            "import java.math.BigDecimal;",
            "import com.belvitra.commons.base.EntityJsonTypeHandler;",
            "@TableName(value = \"t_item\", autoResultMap = true)",
            "@TableField(value = \"extra\", typeHandler = EntityJsonTypeHandler.class)\n    private List<ExtraItem> extra;",
            "public static class ExtraItem {",
            "private BigDecimal price;"
        ).forEach { assertTrue(entity.contains(it), it) }
    }
}
