/*
 * Plug-in manager that holds only its session, which toString shows; OCCAMgr makes a new one for
 * each PluginDistribution request.
 */
package com.dranetor.sdk.occa.pluginmgr;

import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * The plug-in manager of one session.
 */
public class PluginMgr implements IPluginMgr {
   private final ISecuritySession session;

   public PluginMgr(ISecuritySession session) {
      this.session = session;
   }

   public String toString() {
      return "(PluginMgr:session=" + this.session + ")";
   }
}
