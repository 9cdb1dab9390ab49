/*
 * Gradle task that runs the shared generation with every template left enabled.
 */
package com.belvitra.plugin.initializr.task

import com.baomidou.mybatisplus.generator.AutoGenerator

open class Initialize : GeneratorTask() {
    override fun before(autoGenerator: AutoGenerator): AutoGenerator {
        return autoGenerator
    }
}
