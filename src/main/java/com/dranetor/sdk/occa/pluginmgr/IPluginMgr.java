package com.dranetor.sdk.occa.pluginmgr;

/**
 * A session's plug-in manager, the "PluginDistribution" service.
 */
public interface IPluginMgr {
}
