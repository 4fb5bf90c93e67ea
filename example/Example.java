/*
 * Lists each installed authentication plug-in ID with its display name, then logs on with the
 * Enterprise type and prints the session's facts before logging off. An SDKException from any step
 * prints its message to stderr and exits with status 1.
 */
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.framework.internal.CEFactory;

/**
 * Logs on to a CMS, prints what the session knows and logs off.
 * Usage: java -cp target/classes -Dbobj.enterprise.home=stubs/enterprise example/Example.java cms user password
 */
public class Example {
   public static void main(String[] args) {
      try {
         ISessionMgr sessionMgr = CEFactory.getFactory().makeSessionMgr();
         for (String id : sessionMgr.getInstalledAuthIDs()) {
            System.out.println("Authentication plug-in: " + id + " (" + sessionMgr.nameFromProgID(id) + ")");
         }

         // logon takes user, password, CMS and type, so args[1] and args[2] come before args[0];
         // with fewer than three arguments an ArrayIndexOutOfBoundsException escapes, because it
         // is not an SDKException.
         IEnterpriseSession session = sessionMgr.logon(args[1], args[2], args[0], "secEnterprise");
         System.out.println("CMS: " + session.getCMSName());
         System.out.println("Cluster: " + session.getClusterName());
         System.out.println("Version: " + session.getEnterpriseVersion());
         System.out.println("User: " + session.getUserInfo().getUserName());
         System.out.println("Servers: " + String.join(", ", session.getServerNames()));
         session.logoff();
      } catch (SDKException ex) {
         System.err.println(ex.getMessage());
         System.exit(1);
      }
   }
}
