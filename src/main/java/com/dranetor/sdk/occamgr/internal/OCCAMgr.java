/*
 * Name-to-factory registry, filled once in the package-private constructor and never changed
 * afterwards, so the single instance that OCCAMgrFactory shares is only read. PluginDistribution
 * ignores the server name and makes a new PluginMgr; InfoStore uses the shared
 * InternalInfoStoreFactory.
 */
package com.dranetor.sdk.occamgr.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory;
import com.dranetor.sdk.occa.pluginmgr.PluginMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * The service factories, by service name.
 */
public class OCCAMgr {
   private final Map<String, IOCCAFactory> factories = new HashMap<>();

   OCCAMgr() {
      this.factories.put("PluginDistribution", (serverName, session) -> new PluginMgr(session));
      this.factories.put("InfoStore", InternalInfoStoreFactory.getFactory());
   }

   public IOCCAFactory getOCCAFactory(String serviceName) throws SDKException {
      IOCCAFactory factory = this.factories.get(serviceName);
      if (factory == null) {
         // Lookup is exact, so "NoSuchService" gives "Invalid argument: no service named
         // 'NoSuchService'".
         throw new SDKException.InvalidArg("no service named '" + serviceName + "'");
      }

      return factory;
   }
}
