// Stand-in for the maker's server framework (can't be had): names a server; a cache key.
package com.dranetor.enterprise.ocaframework;

import java.util.Objects;

public class ServerSpec {
   private final String serverName;
   private final String serverKind;
   private final String apsName;
   private final String clusterName;
   private final boolean flag;

   public ServerSpec(String serverName, String serverKind, String apsName, String clusterName) {
      this(serverName, serverKind, apsName, clusterName, false);
   }

   /**
    * The flag is the caller's own; it only takes part in equality.
    */
   public ServerSpec(String serverName, String serverKind, String apsName, boolean flag) {
      this(serverName, serverKind, apsName, null, flag);
   }

   private ServerSpec(String serverName, String serverKind, String apsName, String clusterName, boolean flag) {
      this.serverName = serverName;
      this.serverKind = serverKind;
      this.apsName = apsName;
      this.clusterName = clusterName;
      this.flag = flag;
   }

   public String getServerKind() {
      return this.serverKind;
   }

   public String getClusterName() {
      return this.clusterName;
   }

   public boolean equals(Object other) {
      if (!(other instanceof ServerSpec)) {
         return false;
      }

      ServerSpec spec = (ServerSpec) other;
      return Objects.equals(this.serverName, spec.serverName) && Objects.equals(this.serverKind, spec.serverKind) && Objects.equals(this.apsName, spec.apsName) && Objects.equals(this.clusterName, spec.clusterName) && this.flag == spec.flag;
   }

   public int hashCode() {
      return Objects.hash(this.serverName, this.serverKind, this.apsName, this.clusterName, this.flag);
   }
}
