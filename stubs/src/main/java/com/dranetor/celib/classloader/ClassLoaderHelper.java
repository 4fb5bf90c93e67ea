// Stand-in for the maker's common library (can't be had): resource and class loading.
package com.dranetor.celib.classloader;

import java.io.InputStream;

/**
 * Looks through the thread's context class loader first, then through this class's own.
 */
public class ClassLoaderHelper {
   /** The resource, or null when neither loader has it. */
   public static InputStream getResourceAsStream(String name) {
      ClassLoader context = Thread.currentThread().getContextClassLoader();
      InputStream stream = context == null ? null : context.getResourceAsStream(name);
      return stream != null ? stream : ClassLoaderHelper.class.getClassLoader().getResourceAsStream(name);
   }

   public static Class loadClass(String name) throws ClassNotFoundException {
      ClassLoader context = Thread.currentThread().getContextClassLoader();
      if (context != null) {
         try {
            return context.loadClass(name);
         } catch (ClassNotFoundException ex) {
            // try our own loader
         }
      }

      return Class.forName(name, false, ClassLoaderHelper.class.getClassLoader());
   }
}
