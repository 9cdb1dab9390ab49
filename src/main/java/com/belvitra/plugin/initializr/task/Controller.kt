/*
 * Gradle task that runs the shared generation after disabling the XML, service, service impl,
 * entity and mapper templates, so controller output remains.
 */
package com.belvitra.plugin.initializr.task

import com.baomidou.mybatisplus.generator.AutoGenerator
import com.baomidou.mybatisplus.generator.config.TemplateType

open class Controller : GeneratorTask() {
    override fun before(autoGenerator: AutoGenerator): AutoGenerator {
        return autoGenerator.also {
            it.template.disable(TemplateType.XML, TemplateType.SERVICE, TemplateType.SERVICEIMPL, TemplateType.ENTITY, TemplateType.MAPPER)
        }
    }
}
