/*
 * Registers each generator task class in TASK_LIST as a Gradle task named after its simple class
 * name with the first letter lowercased, all under the "initializr" group.
 */
package com.belvitra.plugin.initializr

import com.belvitra.plugin.initializr.task.Controller
import com.belvitra.plugin.initializr.task.Generate
import com.belvitra.plugin.initializr.task.GeneratorTask
import com.belvitra.plugin.initializr.task.Initialize
import com.belvitra.plugin.initializr.task.Refresh
import com.belvitra.plugin.initializr.task.Xml
import org.gradle.api.Plugin
import org.gradle.api.Project
import java.util.Locale

private const val GROUP = "initializr"

private val TASK_LIST: List<Class<out GeneratorTask>> = listOf(
    Initialize::class.java,
    Generate::class.java,
    Refresh::class.java,
    Xml::class.java,
    Controller::class.java
)

class InitializrPlugin : Plugin<Project> {

    override fun apply(project: Project) {
        TASK_LIST.forEach { task ->
            val name = task.simpleName
                .replaceFirstChar { it.lowercase(Locale.getDefault()) }

            // For example Initialize becomes "initialize"; create throws if the project already
            // has a task of that name.
            project.tasks.create(name, task)
                .apply {
                    group = GROUP
                }
        }
    }


}
