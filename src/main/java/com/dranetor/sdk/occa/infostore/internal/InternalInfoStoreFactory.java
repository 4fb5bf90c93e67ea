/*
 * Singleton factory, registered as "InfoStore" in OCCAMgr, whose makeOCCA returns a lambda
 * infostore bound to one server name and security session. Each query sends the session ID and the
 * query text to ServiceMgrFactory's service manager.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the "InfoStore" service: an infostore that sends its queries with the session to the CMS.
 */
public class InternalInfoStoreFactory implements IOCCAFactory {
   private static final InternalInfoStoreFactory instance = new InternalInfoStoreFactory();

   public static InternalInfoStoreFactory getFactory() {
      return instance;
   }

   public Object makeOCCA(String serverName, ISecuritySession session) {
      return (IInternalInfoStore) query -> {
         try {
            List objects = new ArrayList();
            for (PropertyBag bag : ServiceMgrFactory.getServiceMgr().query(session.getSessionID(), query)) {
               // The lambda returns the bag itself as properties(), so PropertyBag must be an
               // IProperties; rows keep the order the manager gives.
               objects.add((IInfoObject) () -> bag);
            }

            return objects;
         } catch (OCAFrameworkException ex) {
            // A refusal by the service becomes a checked ServiceFailure that names InfoStore and
            // the server given to makeOCCA.
            throw new SDKException.ServiceFailure("InfoStore", serverName, ex);
         }
      };
   }
}
