/*
 * Checks that applying the plugin by its id through GradleHost registers the initialize, generate,
 * refresh, xml and controller tasks, each in the initializr group.
 */
package com.belvitra.plugin.initializr

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class InitializrPluginTest {

    @Test
    fun `applying the plugin by id registers the five tasks in the initializr group`(@TempDir folder: File) {
        val tasks = GradleHost.project(folder).tasks
        listOf("initialize", "generate", "refresh", "xml", "controller").forEach {
            assertEquals("initializr", tasks.getByName(it).group)
        }
    }
}
