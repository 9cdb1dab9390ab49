package com.belvitra.plugin.initializr.config

import com.baomidou.mybatisplus.generator.config.InjectionConfig
import com.baomidou.mybatisplus.generator.config.PackageConfig
import com.baomidou.mybatisplus.generator.config.po.TableInfo

/**
 * EnumInjector and JsonInjector publish the classes that need importing under this key.
 */
const val CFG_KEY_INJECT_PACKAGE = "injectPackage"

// 自定义注入配置
class InjectorConfig(private val packageConfig: PackageConfig, private val model: Config.Model) : InjectionConfig() {

    private val injectors = arrayListOf<Injector>()

    /**
     * Runs in registration order, so a later injector overwrites keys set by an earlier one,
     * except the packages under injectPackage, which are joined.
     */
    override fun beforeOutputFile(tableInfo: TableInfo, objectMap: MutableMap<String, Any>) = injectors.forEach { injector ->
        injector.buildInjectMap(tableInfo).forEach { (key, value) ->
            objectMap.merge(key, value) { old, new -> if (key == CFG_KEY_INJECT_PACKAGE) (old as Collection<*>) + (new as Collection<*>) else new }
        }
    }

    /**
     * Both lateinit properties are assigned before the injector is stored, so every registered
     * injector is usable.
     */
    fun addInjector(injector: Injector) = apply {
        injector.apply {
            this.packageConfig = this@InjectorConfig.packageConfig
            this.model = this@InjectorConfig.model
        }.also { injectors.add(it) }
    }

    abstract class Injector {

        lateinit var packageConfig: PackageConfig

        lateinit var model: Config.Model

        abstract fun buildInjectMap(tableInfo: TableInfo): Map<String, Any>

    }

}
