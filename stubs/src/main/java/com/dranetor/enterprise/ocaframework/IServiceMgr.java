// Stand-in for the maker's server framework (can't be had): what the SDK asks of the CMS.
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.PropertyBag;

import java.util.List;
import java.util.Map;

/**
 * A session is answered as its facts: id, user, userURI, aps, cluster, version and socksURI.
 */
public interface IServiceMgr {
   Map<String, String> logon(String userName, String password, String apsName, String socksURI, String authType) throws OCAFrameworkException;

   Map<String, String> logonWithToken(String token, String socksURI) throws OCAFrameworkException;

   Map<String, String> getSession(String sessionID) throws OCAFrameworkException;

   void logoff(String sessionID);

   String createLogonToken(String sessionID, String clientName, int minutes, int logons) throws OCAFrameworkException;

   void releaseToken(String sessionID, String token) throws OCAFrameworkException;

   List<PropertyBag> query(String sessionID, String query) throws OCAFrameworkException;

   String[] getClusterMembers(ServerSpec spec);

   String[] getServiceNames(ServerSpec spec, String userURI, boolean admin) throws OCAFrameworkException;
}
