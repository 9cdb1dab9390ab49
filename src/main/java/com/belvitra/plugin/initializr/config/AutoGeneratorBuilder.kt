/*
 * Assembles a MyBatis-Plus AutoGenerator from a Config and a project path: build() turns the
 * Config's generator section into data source, global, package, strategy, template and injection
 * settings and chains them onto one generator. Both projectPath and config must be set before
 * build(), since each helper reads these lateinit fields. The type converter and the property-name
 * converter share the column rules in isId and isBoolean, so bigint "_id" columns become String
 * and tinyint "is_" columns become Boolean fields without the "is" prefix.
 */
package com.belvitra.plugin.initializr.config

import com.baomidou.mybatisplus.generator.AutoGenerator
import com.baomidou.mybatisplus.generator.config.DataSourceConfig
import com.baomidou.mybatisplus.generator.config.GlobalConfig
import com.baomidou.mybatisplus.generator.config.INameConvert
import com.baomidou.mybatisplus.generator.config.InjectionConfig
import com.baomidou.mybatisplus.generator.config.PackageConfig
import com.baomidou.mybatisplus.generator.config.StrategyConfig
import com.baomidou.mybatisplus.generator.config.TemplateConfig
import com.baomidou.mybatisplus.generator.config.converts.MySqlTypeConvert
import com.baomidou.mybatisplus.generator.config.po.TableField
import com.baomidou.mybatisplus.generator.config.querys.MySqlQuery
import com.baomidou.mybatisplus.generator.config.rules.DateType
import com.baomidou.mybatisplus.generator.config.rules.DbColumnType
import com.baomidou.mybatisplus.generator.config.rules.IColumnType
import com.baomidou.mybatisplus.generator.config.rules.NamingStrategy
import java.io.File

class AutoGeneratorBuilder private constructor() {

    private lateinit var projectPath: String
    private lateinit var config: Config

    fun projectPath(projectPath: String) = apply {
        this.projectPath = projectPath
    }

    fun config(config: Config) = apply {
        this.config = config
    }

    fun build(): AutoGenerator {
        // The PackageConfig is built once so the same instance goes both to packageInfo and to the
        // injection config.
        val packageConfig = packageConfig()
        return AutoGenerator(dataSource())
            .global(globalConfig())
            .packageInfo(packageConfig)
            .strategy(strategyConfig())
            .template(templateConfig())
            .injection(injectionConfig(packageConfig, config.generator.model))
    }

    /**
     * Injectors are added in this order to an InjectorConfig that also receives the model settings
     * from the Config.
     */
    private fun injectionConfig(packageConfig: PackageConfig, model: Config.Model): InjectionConfig =
        InjectorConfig(packageConfig, model)
            .addInjector(EnumInjector())
            .addInjector(JsonInjector())
            .addInjector(CustomerConfigInjector())



    /**
     * Output goes under projectPath/src/main/java, the author is the OS user running the build,
     * and dates map to java.time types.
     */
    private fun globalConfig(): GlobalConfig = GlobalConfig.Builder()
        .disableOpenDir()
        .outputDir(
            projectPath +
                    File.separator + "src" +
                    File.separator + "main" +
                    File.separator + "java"
        )
        .author(System.getProperty("user.name"))
        .dateType(DateType.TIME_PACK)
        .enableSwagger()
        .build()

    private fun dataSource(): DataSourceConfig {
        // Connection values come from the Config, and url is rebuilt from host, port and database
        // each time it is read here.
        val dataSource = config.generator.dataSource
        return DataSourceConfig.Builder(dataSource.url, dataSource.username, dataSource.password)
            .dbQuery(object : MySqlQuery() {
                override fun fieldCustom(): Array<String> {
                    // Names an extra column to read from each row of the field metadata query.
                    return arrayOf("DEFAULT")
                }
            })
            .typeConvert(object : MySqlTypeConvert() {
                // bigint "_id" columns map to String, tinyint "is_" columns map to Boolean
                override fun processTypeConvert(globalConfig: GlobalConfig, tableField: TableField): IColumnType {
                    // isId is checked first, so a column meeting both rules becomes String. For
                    // example "user_id" of type bigint(20) maps to String, while a plain "id"
                    // column does not end with "_id" and keeps the default mapping.
                    return when {
                        isId(tableField) -> DbColumnType.STRING
                        isBoolean(tableField) -> DbColumnType.BOOLEAN
                        else -> super.processTypeConvert(globalConfig, tableField)
                    }
                }
            })
            .build()
    }

    private fun packageConfig(): PackageConfig = PackageConfig.Builder()
        .parent(config.generator.`package`)
        .build()

    private fun templateConfig(): TemplateConfig = TemplateConfig.Builder()
        .controller("/templates/model/controller.java")
        .entity("/templates/model/entity.java")
        .service("/templates/model/service.java")
        .serviceImpl("/templates/model/serviceImpl.java")
        .mapper("/templates/model/mapper.java")
        .xml("/templates/model/mapper.xml")
        .build()


    /**
     * The entity, mapper, service and controller builders each enable fileOverride, so a rerun
     * overwrites files already generated; the model's table prefixes are stripped from entity
     * names and its super-entity columns are left out of entities.
     */
    private fun strategyConfig(): StrategyConfig {
        val tables = config.generator.tables
        val model = config.generator.model
        return StrategyConfig.Builder()
            .addTablePrefix(model.prefixes)
            .addInclude(*tables.include.toTypedArray())
            .addExclude(*tables.exclude.toTypedArray())
            .entityBuilder()
            .fileOverride()
            .naming(NamingStrategy.underline_to_camel)
            .superClass(model.superClass.entity)
            .addSuperEntityColumns(model.superEntityColumns)
            .logicDeleteColumnName(model.logicDeleteColumnName)
            .enableColumnConstant()
            .enableLombok()
            .mapperBuilder()
            .fileOverride()
            .enableBaseColumnList()
            .enableBaseResultMap()
            .superClass(model.superClass.mapper)
            .serviceBuilder()
            .fileOverride()
            .convertServiceFileName { entityName -> entityName + "Service" }
            .superServiceClass(model.superClass.service)
            .superServiceImplClass(model.superClass.serviceImpl)
            .controllerBuilder()
            .fileOverride()
            .convertFileName { entityName -> entityName + "Controller" }
            .enableRestStyle()
            .build()
            .let { strategyConfig ->
                strategyConfig.entityBuilder()
                    .nameConvert(object : INameConvert.DefaultNameConvert(strategyConfig) {
                        // Boolean columns drop the "is" prefix from the property name
                        override fun propertyNameConvert(field: TableField): String {
                            // The name converter is installed after build() because its
                            // constructor needs the finished StrategyConfig. For example
                            // "is_active" of type tinyint(1) converts to "isActive", then
                            // "Active", then "active".
                            return super.propertyNameConvert(field).let {
                                if (isBoolean(field)) {
                                    it.removePrefix("is").replaceFirstChar { it.lowercase() }
                                } else it
                            }
                        }
                    })
                    .build()
            }
    }

    companion object {
        /**
         * The constructor is private, so instances come only from here.
         */
        fun builder(): AutoGeneratorBuilder {
            return AutoGeneratorBuilder()
        }
    }

    /**
     * Both the name suffix and the SQL type must match: a bigint "parent_id" matches, an int
     * "parent_id" does not.
     */
    private fun isId(tableField: TableField) : Boolean {
        return tableField.columnName.let {
            it.endsWith("_id") && tableField.type.contains("bigint")
        }
    }

    /**
     * Also used by the property-name converter, so a column's Boolean type and its shortened name
     * always come together.
     */
    fun isBoolean(tableField: TableField): Boolean {
        return tableField.columnName.let {
            it.startsWith("is_") && tableField.type.contains("tinyint")
        }
    }

}
