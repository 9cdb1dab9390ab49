package com.belvitra.plugin.initializr.config

/**
 * EnumInjector publishes referenced classes that need importing under this key.
 */
const val CFG_KEY_INJECT_PACKAGE = "injectPackage"
