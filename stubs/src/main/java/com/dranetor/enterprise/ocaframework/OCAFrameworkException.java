// Stand-in for the maker's server framework (can't be had): a refusal of the CMS, saying why.
package com.dranetor.enterprise.ocaframework;

public class OCAFrameworkException extends Exception {
   public OCAFrameworkException(String reason) {
      super(reason);
   }
}
