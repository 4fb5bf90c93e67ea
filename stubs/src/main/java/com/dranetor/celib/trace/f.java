// Stand-in for the maker's common library (can't be had): a tracer, over java.util.logging.
package com.dranetor.celib.trace;

import java.util.logging.Level;
import java.util.logging.Logger;

public class f {
   private final Logger logger;

   f(Logger logger) {
      this.logger = logger;
   }

   /** Whether debug output is on. */
   public boolean for_() {
      return this.logger.isLoggable(Level.FINE);
   }

   /** Debug output. */
   public void int_(String message) {
      this.logger.fine(message);
   }

   /** Trace output. */
   public void a(String message) {
      this.logger.finer(message);
   }

   /** Traces a named value. */
   public void a(Object value, String name) {
      if (this.logger.isLoggable(Level.FINER)) {
         this.logger.finer(name + "=" + value);
      }
   }

   /** Error output. */
   public void if_(String message) {
      this.logger.severe(message);
   }
}
