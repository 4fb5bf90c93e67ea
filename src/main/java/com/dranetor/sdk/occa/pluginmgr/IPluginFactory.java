package com.dranetor.sdk.occa.pluginmgr;

/**
 * Implemented by the class that a plug-in's descriptor names as its "factory".
 */
public interface IPluginFactory {
}
