/*
 * Checks which authentication plug-ins the manager finds and the settings it publishes
 * process-wide when it is made.
 */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.framework.internal.CEFactory;
import org.junit.jupiter.api.Test;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

class PlatformTest {
   @Test
   void listsInstalledAuthPluginsWithExtensions() throws Exception {
      ISessionMgr sessionMgr = CEFactory.getFactory().makeSessionMgr();
      assertArrayEquals(new String[]{"secEnterprise", "secTest"}, sessionMgr.getInstalledAuthIDs());
      assertEquals("Enterprise", sessionMgr.nameFromProgID("secEnterprise"));
      assertEquals("Test plug-in", sessionMgr.nameFromProgID("secTest"));
      // An ID with no installed plug-in gives null, not an exception.
      assertNull(sessionMgr.nameFromProgID("secMissing"));
   }

   @Test
   void publishesPlatformSettings() throws Exception {
      // The property must already be set, because restoring a null value in finally makes
      // System.setProperty throw NullPointerException.
      String home = System.getProperty("bobj.enterprise.home");
      // A trailing separator is added to show that the published home drops it; finally restores
      // the value so that later tests see it unchanged.
      System.setProperty("bobj.enterprise.home", home + File.separator);
      try {
         CEFactory.getFactory().makeSessionMgr();
      } finally {
         System.setProperty("bobj.enterprise.home", home);
      }

      com.dranetor.celib.i.a settings = com.dranetor.celib.i.a.a();
      assertEquals("linux_x86", settings.a("crystal.enterprise.javasdk.platform"));
      assertEquals(home, settings.a("crystal.enterprise.home.internal"));
      assertEquals("/opt/reporting", settings.a("crystal.home.internal"));
      assertEquals("sh", settings.a("crystal.unix.bshell"));
   }
}
