package com.belvitra.plugin.initializr

import org.gradle.api.Project
import org.gradle.testfixtures.ProjectBuilder
import java.io.File

/**
 * Does Gradle's part, and no more, for a plugin that no Gradle on these machines can load: makes a
 * project in the folder with Gradle's own ProjectBuilder and applies the plugin by its id.
 */
object GradleHost {

    fun project(folder: File): Project = ProjectBuilder.builder()
        .withProjectDir(folder.absoluteFile)
        .build()
        .also { it.pluginManager.apply("com.belvitra.plugin.initializr") }

    /**
     * Runs the named task's actions, as Gradle would.
     */
    fun run(folder: File, taskName: String) {
        val task = project(folder).tasks.getByName(taskName)
        task.actions.forEach { it.execute(task) }
    }
}

/**
 * Arguments: the project folder that holds init.yml, then the task's name.
 */
fun main(args: Array<String>) = GradleHost.run(File(args[0]), args[1])
