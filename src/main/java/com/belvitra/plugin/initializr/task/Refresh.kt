/*
 * Gradle task that regenerates only entity and mapper output by disabling the service, service
 * impl, controller and XML templates.
 */
package com.belvitra.plugin.initializr.task

import com.baomidou.mybatisplus.generator.AutoGenerator
import com.baomidou.mybatisplus.generator.config.TemplateType

open class Refresh : GeneratorTask() {
    override fun before(autoGenerator: AutoGenerator): AutoGenerator {
        return autoGenerator.also {
            it.template.disable(TemplateType.SERVICE, TemplateType.SERVICEIMPL, TemplateType.CONTROLLER, TemplateType.XML)
        }
    }
}
