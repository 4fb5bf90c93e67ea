/*
 * Service-level checks on one Administrator session: server names, service names by server and
 * kind, services made by name, and system information.
 */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.internal.CEFactory;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.properties.IProperties;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SessionServicesTest {
   /**
    * JUnit makes a new instance for each test, so the logoff in one test leaves the sessions of
    * the other tests live.
    */
   private final IEnterpriseSession session = CEFactory.getFactory().makeSessionMgr().logon("Administrator", "Password1", "cms1", "secEnterprise");

   SessionServicesTest() throws SDKException {
   }

   @Test
   void listsServerNamesInQueryOrder() throws Exception {
      assertArrayEquals(new String[]{"host1.cms", "host1.fileserver", "host2.cms"}, session.getServerNames());
   }

   @Test
   void listsServiceNamesByServerKind() throws Exception {
      assertArrayEquals(new String[]{"ServerAdmin"}, session.getServiceNames("", IEnterpriseSession.CE_SERVICE_ADMIN_SERVICES));
      assertArrayEquals(new String[]{"InfoStore", "PluginDistribution", "Security", "ServerAdmin"}, session.getServiceNames("host1", IEnterpriseSession.CE_SERVICE_ALL_SERVICES));
      assertArrayEquals(new String[]{"InfoStore", "Security", "CMSAdmin", "AuditAdmin"}, session.getServiceNames("host1.cms", 2));
      assertArrayEquals(new String[]{"CMSAdmin", "AuditAdmin"}, session.getServiceNames("host1.cms", IEnterpriseSession.CE_SERVICE_ADMIN_SERVICES));

      session.logoff();
      // After logoff the CMS no longer serves the session, so even a plain listing fails, and it
      // fails as ServiceFailure.
      assertThrows(SDKException.ServiceFailure.class, () -> session.getServiceNames("", 0));
   }

   @Test
   void getServiceMakesServicesByName() throws Exception {
      IInternalInfoStore infoStore = (IInternalInfoStore) session.getService("InfoStore");
      List objects = infoStore.query("SELECT SI_NAME FROM CI_SYSTEMOBJS WHERE SI_ID = 16");
      // The first row's SI_NAME property holds "Servers"; the value is read through
      // IInfoObject.properties().
      assertEquals("Servers", ((IInfoObject) objects.get(0)).properties().getProperty("SI_NAME").getValue());
      // A query the CMS refuses surfaces as an SDKException from query itself.
      assertThrows(SDKException.class, () -> infoStore.query("SELECT * FROM CI_INFOOBJECTS"));

      // The two-argument form takes a server name first, and an empty one is accepted.
      assertInstanceOf(IPluginMgr.class, session.getService("", "PluginDistribution"));
      assertNotNull(session.getPluginManager());
      SDKException unknown = assertThrows(SDKException.class, () -> session.getService("NoSuchService"));
      assertTrue(unknown.getMessage().contains("NoSuchService"));
   }

   @Test
   void givesSystemInfoAndClusterMembers() throws Exception {
      IProperties systemInfo = session.getSystemInfoProperties();
      assertEquals("Linux", systemInfo.getProperty("SI_OS").getValue());
      assertEquals("cms1", systemInfo.getProperty("SI_CMS_NAME").getValue());
      // Cluster members come back as CMS names, in the same lower-case form as SI_CMS_NAME.
      assertArrayEquals(new String[]{"cms1", "cms2"}, session.getClusterMembers());
   }
}
