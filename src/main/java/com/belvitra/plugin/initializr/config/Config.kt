/*
 * Holds the plugin's settings in a shape a Jackson mapper can fill, with kebab-case keys bound
 * through JsonProperty, and AutoGeneratorBuilder reads them through generator. Model, SuperClass
 * and ImportPackage start with defaults, while the lateinit values must be filled before any read.
 */
package com.belvitra.plugin.initializr.config

import com.fasterxml.jackson.annotation.JsonProperty

class Config {
    lateinit var generator: Generator

    class Generator {
        lateinit var `package`: String

        @JsonProperty("data-source")
        lateinit var dataSource: DataSource

        val tables = Tables()

        val model = Model()
    }

    class DataSource {
        lateinit var host: String
        lateinit var port: String
        lateinit var database: String
        lateinit var username: String
        lateinit var password: String

        // Always rebuilt from the connection parts when read
        var url: String = ""
            get() {
                field = "jdbc:mysql://$host:$port/$database" +
                        "?characterEncoding=UTF8&useSSL=false&serverTimezone=Asia/Shanghai&allowPublicKeyRetrieval=true"
                return field
            }
    }

    class Tables {
        /**
         * Empty lists pass no names to addInclude or addExclude.
         */
        var include: List<String> = emptyList()
        var exclude: List<String> = emptyList()
    }

    class Model {
        @JsonProperty("prefixes")
        val prefixes: List<String> = emptyList()

        @JsonProperty("super-class")
        val superClass: SuperClass = SuperClass()

        @JsonProperty("super-entity-columns")
        val superEntityColumns: List<String> =
            listOf("id", "created_date", "updated_date", "deleted_date", "version", "creator_id", "updater_id")

        /**
         * Used as the logic-delete column in the entity strategy.
         */
        @JsonProperty("logic-delete-column-name")
        val logicDeleteColumnName: String = "deleted_date"

        @JsonProperty("json-type-handler")
        val jsonTypeHandler: String = "com.belvitra.commons.base.EntityJsonTypeHandler"

        @JsonProperty("import-package")
        val importPackage = ImportPackage()
    }

    class SuperClass {
        val entity: String = "com.belvitra.commons.base.Entity"
        val mapper: String = "com.belvitra.commons.base.Mapper"
        val service: String = "com.belvitra.commons.base.Service"

        @JsonProperty("service-impl")
        val serviceImpl: String = "com.belvitra.commons.base.ServiceImpl"
    }

    class ImportPackage {
        val seeker = "com.belvitra.commons.base.Seeker"
        val response = "com.belvitra.commons.base.Response"
        val pagination = "com.belvitra.commons.base.Pagination"
    }

}
