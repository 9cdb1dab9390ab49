/*
 * Gradle task that writes only mapper XML by disabling the service, service impl, controller,
 * entity and mapper templates; the XML goes under resources/mapper.
 */
package com.belvitra.plugin.initializr.task

import com.baomidou.mybatisplus.generator.AutoGenerator
import com.baomidou.mybatisplus.generator.config.TemplateType

open class Xml : GeneratorTask() {
    override fun before(autoGenerator: AutoGenerator): AutoGenerator {
        return autoGenerator.also {
            it.template.disable(TemplateType.SERVICE, TemplateType.SERVICEIMPL, TemplateType.CONTROLLER, TemplateType.ENTITY, TemplateType.MAPPER)
        }
    }
}
