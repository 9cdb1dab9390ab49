package com.belvitra.plugin.initializr.config
