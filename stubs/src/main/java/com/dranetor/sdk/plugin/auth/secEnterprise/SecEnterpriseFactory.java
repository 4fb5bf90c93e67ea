// Stand-in for the secEnterprise authentication plug-in (the maker's, can't be had): its factory,
// which the plug-in's descriptor names; the stand-in CMS does the authentication itself.
package com.dranetor.sdk.plugin.auth.secEnterprise;

import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

public class SecEnterpriseFactory implements IPluginFactory {
}
