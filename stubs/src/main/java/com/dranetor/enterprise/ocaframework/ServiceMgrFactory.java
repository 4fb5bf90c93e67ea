// Stand-in for the maker's server framework (can't be had): serves the in-process stand-in CMS.
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.classloader.ClassLoaderHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class ServiceMgrFactory {
   /** The stand-in CMS's data file, found on the classpath. */
   public static final String DATA = "standin_cms.properties";
   private static IServiceMgr serviceMgr;

   public static synchronized IServiceMgr getServiceMgr() {
      if (serviceMgr == null) {
         try (InputStream stream = ClassLoaderHelper.getResourceAsStream(DATA)) {
            Properties data = new Properties();
            data.load(stream);
            serviceMgr = new StandInCMS(data);
         } catch (IOException ex) {
            throw new UncheckedIOException(ex);
         }
      }

      return serviceMgr;
   }
}
