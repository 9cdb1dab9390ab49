package com.belvitra.plugin.initializr.config

import com.baomidou.mybatisplus.generator.config.InjectionConfig
import com.baomidou.mybatisplus.generator.config.PackageConfig
import com.baomidou.mybatisplus.generator.config.po.TableInfo

// 自定义注入配置
class InjectorConfig(private val packageConfig: PackageConfig, private val model: Config.Model) : InjectionConfig() {

    private val injectors = arrayListOf<Injector>()

    /**
     * putAll runs in registration order, so a later injector overwrites keys set by an earlier
     * one.
     */
    override fun beforeOutputFile(tableInfo: TableInfo, objectMap: MutableMap<String, Any>) = injectors.forEach { objectMap.putAll(it.buildInjectMap(tableInfo)) }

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
