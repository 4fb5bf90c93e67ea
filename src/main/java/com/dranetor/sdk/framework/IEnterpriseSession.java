/*
 * Declares what a logged-on enterprise session offers: name and version lookups for the APS/CMS
 * and its cluster, the logon-token, plugin and user-info managers, discovery of servers and their
 * services, creation of service objects by name, system properties, logoff, and a string form of
 * the session.
 */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;

public interface IEnterpriseSession {
   /**
    * Values for the serviceKind argument of getServiceNames.
    */
   int CE_SERVICE_ALL_SERVICES = 0;
   int CE_SERVICE_ADMIN_SERVICES = 1;
   int CE_APS_VERSION_850 = 850;

   String getAPSName();

   String getCMSName();

   int getEnterpriseVersion() throws SDKException;

   int getAPSVersion() throws SDKException;

   String[] getClusterMembers() throws SDKException;

   String getClusterName();

   ILogonTokenMgr getLogonTokenMgr() throws SDKException;

   IPluginMgr getPluginManager() throws SDKException;

   String[] getServerNames() throws SDKException;

   String[] getServiceNames(String serverName, int serviceKind) throws SDKException;

   Object getService(String serverName, String serviceName) throws SDKException;

   Object getService(String serviceName) throws SDKException;

   IProperties getSystemInfoProperties() throws SDKException;

   IUserInfo getUserInfo() throws SDKException;

   void logoff();

   String getSerializedSession() throws SDKException;

   /**
    * Versions are encoded as major times 100 plus minor times 10, so 8.5 is 850 and 11.0 is 1100.
    * CE_APS_VERSION_850 holds the same value as VERSION8_5.
    */
   public interface CeEnterpriseVersion {
      int VERSION8_0 = 800;
      int VERSION8_5 = 850;
      int VERSION9_0 = 900;
      int VERSION10_0 = 1000;
      int VERSION11_0 = 1100;
   }
}
