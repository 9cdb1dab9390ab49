/*
 * Base Gradle task that builds a MyBatis-Plus generator from the project's init.yml and runs it
 * with a Freemarker engine. The action reads the YAML into Config, builds the generator through
 * AutoGeneratorBuilder, passes it to the overridable before hook, executes it, then calls after.
 * Subclasses pick outputs by disabling templates in before.
 */
package com.belvitra.plugin.initializr.task

import com.baomidou.mybatisplus.generator.AutoGenerator
import com.baomidou.mybatisplus.generator.config.OutputFile
import com.baomidou.mybatisplus.generator.config.builder.ConfigBuilder
import com.baomidou.mybatisplus.generator.engine.AbstractTemplateEngine
import com.baomidou.mybatisplus.generator.engine.FreemarkerTemplateEngine
import com.fasterxml.jackson.dataformat.yaml.YAMLMapper
import com.belvitra.plugin.initializr.config.AutoGeneratorBuilder
import com.belvitra.plugin.initializr.config.Config
import java.io.File
import org.gradle.api.DefaultTask
import org.gradle.api.tasks.InputFile
import org.gradle.api.tasks.TaskAction

open class GeneratorTask : DefaultTask() {
    /**
     * Marked as a task input, so Gradle validates that init.yml exists before the action runs.
     */
    @get:InputFile
    val configFile = File("${project.projectDir.path}/init.yml")

    @TaskAction
    fun execute() {
        AutoGeneratorBuilder.builder()
            .projectPath(project.projectDir.path)
            .config(YAMLMapper().readValue(configFile, Config::class.java))
            .build()
            .let { before(it) }
            .execute(templateEngine())
        after()
    }

    open fun before(autoGenerator: AutoGenerator): AutoGenerator = autoGenerator

    private fun templateEngine(): AbstractTemplateEngine {
        return object : FreemarkerTemplateEngine() {
            /**
             * Rewrites the XML output path before delegating, so the engine writes mapper XML
             * under resources.
             */
            override fun init(configBuilder: ConfigBuilder): FreemarkerTemplateEngine {
                // Redirect mapper XML output to src/main/resources/mapper
                configBuilder.pathInfo[OutputFile.xml].takeIf { !it.isNullOrBlank() }?.also { xmlPath ->
                    val pathSplit = xmlPath.split("src${File.separator}main")
                    // Example: a path such as /app/src/main/java/com/x/mapper/xml becomes
                    // /app/src/main/resources/mapper; if the split text is absent, pathSplit[0] is
                    // the whole path.
                    configBuilder.pathInfo[OutputFile.xml] = "${pathSplit[0]}src${File.separator}main${File.separator}resources${File.separator}mapper"
                }
                // Parent init runs after the rewrite, so it sees the new path.
                return super.init(configBuilder)
            }
        }
    }

    /**
     * Hook run after generation finishes; it does nothing by default.
     */
    open fun after() {}
}
