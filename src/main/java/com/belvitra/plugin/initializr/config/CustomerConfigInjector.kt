/*
 * Puts the model's import package into every table's template data under the importPackage key.
 */
package com.belvitra.plugin.initializr.config

import com.baomidou.mybatisplus.generator.config.po.TableInfo

private const val CFG_KEY_IMPORT_PACKAGE = "importPackage"

class CustomerConfigInjector : InjectorConfig.Injector() {

    override fun buildInjectMap(tableInfo: TableInfo): Map<String, Any> = mapOf(CFG_KEY_IMPORT_PACKAGE to model.importPackage)

}
