/*
 * Collects the string keys of configuration properties for install and common paths, the Unix
 * shell and ORB settings, together with the values defined for two of those keys.
 */
package com.dranetor.sdk.framework;

public interface CeEnterpriseContext {
   String CRYSTAL_HOME = "crystal.home";
   String CRYSTAL_ENTERPRISE_REPORTS = "crystal.enterprise.reports";
   String CRYSTAL_ENTERPRISE_HOME = "crystal.enterprise.home";
   String BOBJ_ENTERPRISE_HOME = "bobj.enterprise.home";
   String CRYSTAL_ENTERPRISE_JAVASDK_HOME = "crystal.enterprise.javasdk.home";
   String CRYSTAL_COMMON = "crystal.common";
   String BOBJ_COMMON = "bobj.common";
   String UNIX_BSHELL = "unix.bshell";
   String ORB_THREADMODEL = "businessobjects.enterprise.orb.threadmodel";
   /**
    * Values defined for the ORB_THREADMODEL key.
    */
   String ORB_THREADMODEL_BLOCKING = "blocking";
   String ORB_THREADMODEL_THREADED = "threaded";
   String ORB_PORT = "businessobjects.enterprise.orb.port";
   String ORB_OCI_PROTOCOL = "businessobjects.orb.oci.protocol";
   /**
    * Values defined for the ORB_OCI_PROTOCOL key.
    */
   String ORB_OCI_PROTOCOL_SSL = "ssl";
   String ORB_OCI_PROTOCOL_IIOP = "iiop";
}
