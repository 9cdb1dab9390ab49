/*
 * Gradle task that runs the shared generation with only the controller template disabled, so the
 * other outputs are still written.
 */
package com.belvitra.plugin.initializr.task

import com.baomidou.mybatisplus.generator.AutoGenerator
import com.baomidou.mybatisplus.generator.config.TemplateType

open class Generate : GeneratorTask() {
    override fun before(autoGenerator: AutoGenerator): AutoGenerator {
        return autoGenerator.also {
            it.template.disable(TemplateType.CONTROLLER)
        }
    }
}
