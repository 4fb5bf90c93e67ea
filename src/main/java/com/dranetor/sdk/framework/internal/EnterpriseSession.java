/*
 * Wraps one logged-on security session behind the enterprise-session interface. Most getters
 * delegate straight to the ISecuritySession, while service objects and the plugin manager come
 * from OCCA factories bound to that session. The constructor and readExternal run the same setup,
 * so a session rebuilt from a stream gets its managers the same way a new one does. Server names
 * and system info come from two static loader objects that query the info store with the session
 * handed to them, and dispose() either logs the session off or only expires it.
 */
package com.dranetor.sdk.framework.internal;

import com.dranetor.celib.f.e;
import com.dranetor.celib.f.l;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.f;
import com.dranetor.celib.trace.h;
import com.dranetor.enterprise.ocaframework.IServiceMgr;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IDisposable;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class EnterpriseSession implements IEnterpriseSession, IEnterpriseSessionSecurity, IDisposable, Externalizable {
   private static final f log = h.a("com.dranetor.sdk.framework.internal.EnterpriseSession");
   /**
    * Set by the constructor or by readExternal. Only securitySession is written out; the other two
    * fields are obtained again when the object is read back.
    */
   private ISecuritySession securitySession;
   private IServiceMgr serviceMgr;
   private IPluginMgr pluginMgr;
   /**
    * Static, so all EnterpriseSession instances share these objects. Each session builds its
    * ServerSpec keys from its own cluster name, and for server names also from its APS name.
    */
   private static final e systemInfoCache;
   private static final e serverNamesCache;
   private static final e.b serverNamesLoader;
   private static final e.b systemInfoLoader;

   /**
    * The plugin manager comes from the "PluginDistribution" factory with an empty server name,
    * bound to this session. Any SDKException from the factory lookup aborts construction.
    */
   EnterpriseSession(ISecuritySession securitySession) throws SDKException {
      this.securitySession = securitySession;
      this.serviceMgr = ServiceMgrFactory.getServiceMgr();
      this.pluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA("", this.securitySession);
   }

   /**
    * Externalizable requires a public no-argument constructor. All fields stay null until
    * readExternal fills them, so other methods must not run before then.
    */
   public EnterpriseSession() {
   }

   public void writeExternal(ObjectOutput output) throws IOException {
      output.writeObject(this.securitySession);
   }

   /**
    * Reads exactly what writeExternal wrote, then repeats the constructor's setup. Any
    * SDKException from the factories is rethrown wrapped in SDKException.Serialization.
    */
   public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
      try {
         this.securitySession = (ISecuritySession)input.readObject();
         this.serviceMgr = ServiceMgrFactory.getServiceMgr();
         this.pluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA("", this.securitySession);
      } catch (SDKException ex) {
         throw new SDKException.Serialization(ex);
      }
   }

   /**
    * The CMS name and the APS name are the same value, since both come from
    * securitySession.getAPSName().
    */
   public String getCMSName() {
      return this.securitySession.getAPSName();
   }

   public String getAPSName() {
      return this.getCMSName();
   }

   /**
    * Likewise, the APS version and the enterprise version both come from
    * securitySession.getAPSVersion().
    */
   public int getAPSVersion() throws SDKException {
      return this.getEnterpriseVersion();
   }

   /**
    * Takes a fresh service manager from ServiceMgrFactory instead of the serviceMgr field, passing
    * a spec that carries only the APS and cluster names.
    */
   public String[] getClusterMembers() throws SDKException {
      ServerSpec spec = new ServerSpec("", "", this.securitySession.getAPSName(), this.securitySession.getClusterName());
      return ServiceMgrFactory.getServiceMgr().getClusterMembers(spec);
   }

   public String getClusterName() {
      return this.securitySession.getClusterName();
   }

   public int getEnterpriseVersion() throws SDKException {
      return this.securitySession.getAPSVersion();
   }

   public ILogonTokenMgr getLogonTokenMgr() throws SDKException {
      return this.securitySession.getLogonTokenMgr();
   }

   public IPluginMgr getPluginManager() throws SDKException {
      return this.pluginMgr;
   }

   public ISecuritySession getSecuritySession() {
      return this.securitySession;
   }

   /**
    * The key combines the APS and cluster names, and the session goes in the argument array
    * because the loader needs it to query the info store. A caught e.a is rethrown as the
    * SDKException that ex.if_() returns.
    */
   public String[] getServerNames() throws SDKException {
      ServerSpec spec = new ServerSpec("", "", this.securitySession.getAPSName(), this.securitySession.getClusterName());

      try {
         return (String[])serverNamesCache.a(spec, new Object[]{this.securitySession}, serverNamesLoader);
      } catch (e.a ex) {
         throw (SDKException)ex.if_();
      }
   }

   public String[] getServiceNames(String serverName, int serviceKind) throws SDKException {
      try {
         String serverKind = null;
         String apsName;
         // Examples: "" selects this session's APS with kind "aps"; "host.cms" gives kind "cms";
         // "host" has no dot, so the kind falls back to "aps". A null serverName fails at
         // lastIndexOf with NullPointerException.
         if ("".equalsIgnoreCase(serverName)) {
            apsName = this.securitySession.getAPSName();
            serverKind = "aps";
         } else {
            apsName = serverName;
            // the part after the last '.' of the server name is the server kind
            int dotIndex = serverName.lastIndexOf('.');
            if (dotIndex != -1) {
               serverKind = serverName.substring(dotIndex + 1);
            } else {
               serverKind = "aps";
            }
         }

         ServerSpec spec = new ServerSpec(apsName, serverKind, this.securitySession.getAPSName(), false);
         // Only CE_SERVICE_ADMIN_SERVICES requests admin services.
         return this.serviceMgr.getServiceNames(spec, this.securitySession.getUserURI(), serviceKind == CE_SERVICE_ADMIN_SERVICES);
      } catch (OCAFrameworkException ex) {
         // The failure carries the serverName exactly as the caller passed it, which may be "".
         throw new SDKException.ServiceFailure("", serverName, ex);
      }
   }

   public Object getService(String serverName, String serviceName) throws SDKException {
      log.a("getService(): enter");
      if (log.for_()) {
         log.int_("getService(): service=" + serviceName + ", server=" + serverName);
      }

      // The service name selects the OCCA factory, and each call asks that factory's makeOCCA for
      // an object bound to this session on the given server. The one-argument overload passes ""
      // as the server.
      IOCCAFactory factory = OCCAMgrFactory.getOCCAMgr().getOCCAFactory(serviceName);
      log.a(factory, "factory");
      Object service = factory.makeOCCA(serverName, this.securitySession);
      log.a(service, "service");
      log.a("getService(): exit");
      return service;
   }

   public Object getService(String serviceName) throws SDKException {
      return this.getService("", serviceName);
   }

   public IProperties getSystemInfoProperties() throws SDKException {
      try {
         // This key carries only the cluster name, unlike the getServerNames key, which also
         // carries the APS name.
         return (IProperties)systemInfoCache.a(new ServerSpec("", "", "", this.securitySession.getClusterName()), new Object[]{this.securitySession}, systemInfoLoader);
      } catch (e.a ex) {
         throw (SDKException)ex.if_();
      }
   }

   public IUserInfo getUserInfo() throws SDKException {
      return this.securitySession.getUserInfo();
   }

   public void logoff() {
      if (log.for_()) {
         // An SDKException raised while building the log message is swallowed, so the logoff below
         // still runs.
         try {
            log.int_("logoff(): aps=" + this.getCMSName() + ",cluster=" + this.getClusterName() + ",userInfo=" + this.getUserInfo());
         } catch (SDKException ex) {
         }
      }

      this.securitySession.logoff();
      log.a("logoff(): exit");
   }

   public String toString() {
      return "(EnterpriseSession:logon=" + this.securitySession + ",service manager=" + this.serviceMgr + ",pluginMgr=" + this.pluginMgr + ")";
   }

   /**
    * Returns the security session's ID string. Java serialization of this object goes through
    * writeExternal instead.
    */
   public String getSerializedSession() throws SDKException {
      return this.securitySession.getSessionID();
   }

   public void dispose(boolean expireOnly) {
      // With expireOnly true, the session is only expired and never logged off. With false,
      // logoff() runs, including its logging.
      if (!expireOnly) {
         this.logoff();
      } else {
         this.securitySession.expire();
      }

   }

   public int getOrder() {
      // A fixed value that does not depend on the session's state.
      return Integer.MAX_VALUE;
   }

   public boolean isDisposed() {
      // True once the security session reports itself logged off.
      return this.securitySession.isSessionLoggedOff();
   }

   static {
      systemInfoCache = new l(new HashMap(), 180000L);
      serverNamesCache = new l(new HashMap(), 120000L);
      // Ignores its key and takes the session from args[0]. It reads SI_NAME from each system
      // object whose parent ID is 16 and returns the names as an array.
      serverNamesLoader = new e.b() {
         public Object a(Object key, Object[] args) throws SDKException {
            ISecuritySession session = (ISecuritySession)args[0];
            String serverName = "";
            IInternalInfoStore infoStore = (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA(serverName, session);
            List objects = infoStore.query("SELECT SI_NAME FROM CI_SYSTEMOBJS WHERE SI_PARENTID = 16");
            Iterator iterator = objects.iterator();
            // The array is sized to the result count and filled in iteration order, so an empty
            // result yields an empty array.
            String[] names = new String[objects.size()];
            int index = 0;

            while(iterator.hasNext()) {
               IInfoObject object = (IInfoObject)iterator.next();
               IProperty property = object.properties().getProperty(PropertyIDs.SI_NAME);
               String name = (String)property.getValue();
               names[index++] = name;
            }

            return names;
         }
      };
      // Reads SI_SYSTEM_INFO from the system object with ID 4, using the session in args[0].
      systemInfoLoader = new e.b() {
         public Object a(Object key, Object[] args) throws SDKException {
            ISecuritySession session = (ISecuritySession)args[0];
            String serverName = "";
            IInternalInfoStore infoStore = (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA(serverName, session);
            List objects = infoStore.query("SELECT SI_SYSTEM_INFO FROM CI_SYSTEMOBJS WHERE SI_ID = 4");
            // Only the first result is used. An empty result throws
            // SDKRuntimeException.Unexpected.
            if (objects.size() != 0) {
               IInfoObject object = (IInfoObject)objects.get(0);
               IProperty property = object.properties().getProperty(PropertyIDs.SI_SYSTEM_INFO);
               // The property must be present and a container. Otherwise PropertyNotFound names
               // SI_SYSTEM_INFO.
               if (property != null && property.isContainer()) {
                  PropertyBag bag = (PropertyBag)property.getValue();
                  // Returns the result of bag.copy() rather than the bag read from the property.
                  return bag.copy();
               } else {
                  throw new SDKRuntimeException.PropertyNotFound("SI_SYSTEM_INFO");
               }
            } else {
               throw new SDKRuntimeException.Unexpected();
            }
         }
      };
   }
}
