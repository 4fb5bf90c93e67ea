// Stand-in for the maker's common library (can't be had): tracing, over java.util.logging.
package com.dranetor.celib.trace;

import java.util.logging.Logger;

public class h {
   public static f a(String name) {
      return new f(Logger.getLogger(name));
   }
}
