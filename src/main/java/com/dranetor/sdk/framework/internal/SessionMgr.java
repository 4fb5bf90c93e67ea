/*
 * Creates enterprise sessions by passing logons to a security manager and wrapping each resulting
 * security session through CEFactory. The constructor gets the security manager, touches
 * ServiceMgrFactory, then merges two classpath property resources to pick a platform identifier
 * and home directories and publishes them. The SOCKS URI set through setSOCKSURI goes along with
 * each user-name or token logon. The authentication plug-in map is filled on first use by
 * getInstalledAuthIDs or nameFromProgID, keeping only IDs whose descriptor names an IPluginFactory
 * class. Principals made by authenticate carry a logon token that logon(Principal) turns into a
 * cached session and release gives back.
 */
package com.dranetor.sdk.framework.internal;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.trace.f;
import com.dranetor.celib.trace.h;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.framework.IEnterprisePrincipal;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.framework.ITrustedPrincipal;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.security.internal.ISecurityMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.Principal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Session manager implementation
 */
public class SessionMgr implements ISessionMgr
{
    /**
     * private member variables
     */
    private ISecurityMgr securityMgr;
    /**
     * Starts as an empty string and is passed to securityMgr on every userLogon and logonWithToken
     * call in this class; getSession does not use it.
     */
    private String socksUri;
    /**
     * Stays null until the first plug-in lookup, then maps progID to display name in listing
     * order; a later put for an ID already present replaces its name but keeps its original
     * position.
     */
    private Map installedAuthPlugins;

    /**
     * Constants
     */
    private static final f LOG = h.a("com.dranetor.sdk.framework.internal.SessionMgr");
    /**
     * The listing keys carry a zero-based index suffix, so entries are read as
     * PluginID0/PluginName0, then PluginID1/PluginName1, and so on.
     */
    private static final String PLUGIN_ID_KEY = "PluginID";
    private static final String PLUGIN_NAME_KEY = "PluginName";
    /**
     * Read before the extensions resource below, so an extension entry with the same progID
     * overrides the name but not the position.
     */
    private static final String AUTH_PLUGINS_PROPERTIES =
            "com/dranetor/sdk/plugin/authPlugins.properties";
    private static final String AUTH_PLUGIN_EXTS_PROPERTIES =
            "META-INF/authPluginExts.properties";
    /**
     * A plug-in descriptor path is this prefix, the progID and ".properties".
     */
    private static final String PLUGINS_PATH_PREFIX = "META-INF/CrystalEnterprise.Plugins/";
    /**
     * 24 * 60 = 1440, so authenticate accepts durations from 1 to 1440 minutes inclusive.
     */
    private static final int MAX_LOGON_TOKEN_DURATION = 1440; //minutes in 24 hours
    private static final String ENTERPRISE_PROPERTIES = "businessobjects_enterprise.properties";
    private static final String PLATFORM_CONFIG_PROPERTIES = "com/dranetor/sdk/framework/internal/platform_config.properties";

    /**
     * Constructor
     *
     * @throws SDKException
     */
    SessionMgr()
            throws SDKException
    {
        // The security manager must exist before any logon method runs; platform configuration is
        // done last, after ServiceMgrFactory has been touched.
        this.securityMgr = SecurityFactory.getFactory().makeSecurityMgr();
        this.socksUri = "";

        // Make sure that the ServiceMgr gets initialized
        ServiceMgrFactory.getServiceMgr();

        // Configure platform info
        configurePlatform();
    }

    /**
     * Reads "businessobjects_enterprise.properties" and the platform
     * configuration, and publishes the platform specific settings.
     */
    private void configurePlatform()
    {
        //load the businessobjects_enterprise.properties
        com.dranetor.celib.f.a props = new com.dranetor.celib.f.a();
        // A missing resource is skipped, and read errors are ignored, so the platform config
        // loaded next into the same object can still supply values.
        InputStream si = ClassLoaderHelper.getResourceAsStream(ENTERPRISE_PROPERTIES);

        if (si != null)
        {
            try
            {
                Map m = com.dranetor.celib.io.a.a(si);
                props.putAll(m);
            }
            catch (IOException ioe)
            {
            	// ignore
            }

            finally
            {
                try
                {
                    si.close();
                }
                catch (IOException ioe)
                {
                	// ignore
                }
            }
        }

        //load the platform_config.properties
        si = ClassLoaderHelper.getResourceAsStream(PLATFORM_CONFIG_PROPERTIES);

        try
        {
            // Read errors are swallowed here as well.
            props.load(si);
        }
        catch (IOException ioe)
        {
        	// ignore
        }

        finally
        {
            try
            {
                si.close();
            }
            catch (IOException ioe)
            {
            	// ignore
            }
        }

        //determine the OS
        String os = props.getProperty("os.name");

        //determine the default platform from the OS
        String platform = null;

        // Checks run in order and the first match wins; "Windows" must begin the name, while the
        // others may appear anywhere, so "Linux" gives linux_x86 and an unrecognised name falls
        // back to the crystal.enterprise.platform entry or "unknown".
        if (os.indexOf("Windows") == 0)
        {
            platform = "win32_x86";
        }
        // SunOS
        else if (os.indexOf("SunOS") != -1)
        {
            platform = "solaris_sparc";
        }
        // AIX
        else if (os.indexOf("AIX") != -1)
        {
            platform = "aix_rs6000";
        }
        // Linux
        else if (os.indexOf("Linux") != -1)
        {
            platform = "linux_x86";
        }
        // HPUX
        else if (os.indexOf("HP-UX") != -1)
        {
            platform = "hpux_pa-risc";
        }
        // UNKNOWN
        else
        {
            // use the platform info from the properties
            platform = props.getProperty("crystal.enterprise.platform", "unknown");
        }

        props.setProperty("platform", platform);

        String default_enterprise_home;
        String bobj_home;

        //set up defaults
        boolean isWindows = platform.equals("win32_x86");

        // True only when the platform is exactly win32_x86, which includes the case where the
        // fallback property supplies that value on an unrecognised OS.
        if (isWindows)
        {
            default_enterprise_home = props.a("bobj.default.enterprise.windows.home");
        }
        else
        {
            default_enterprise_home = props.a("bobj.default.enterprise.unix.home");
        }

        // Set the enterprise home.
        String enterprise_home = props.a("bobj.enterprise.home", props.a("crystal.enterprise.home"));

        // The placeholder value is replaced by the crystal.enterprise.home entry, which may itself
        // be absent and then falls to the default below.
        if ("%BOBJE_HOME%".equals(enterprise_home))
        {
            enterprise_home = props.a("crystal.enterprise.home");
        }

        // A null home takes the OS-specific default before trimming, so the published value is
        // null only when both are missing.
        enterprise_home = (enterprise_home == null) ? default_enterprise_home : enterprise_home;
        enterprise_home = normalizeHome(enterprise_home);
        props.setProperty("bobj.enterprise.home", enterprise_home);

        // As with the enterprise home, crystal.home wins when present and otherwise the Windows or
        // Unix entry is used.
        bobj_home = props.a("crystal.home");

        // Do the same for bobj.home
        bobj_home = (bobj_home == null) ?
                    (isWindows ?
                            props.a("bobj.windows.home")
                            : props.a("bobj.unix.home"))
                    : bobj_home;

        props.setProperty("bobj.home", bobj_home);

        //Per platform information
        String platform_name = null, platform_path = null, service_manager_process = null;

        //only Windows has a service manager path
        if (isWindows)
        {
            platform_name = props.a("bobj.reportadd.windows.name");
            platform_path = props.a("bobj.reportadd.windows.path");
            // On non-Windows platforms this stays null and is published as null below.
            service_manager_process = props.a("bobj.servicemgr.windows.path");
        }
        else
        {
            platform_name = props.a("bobj.reportadd.unix.name");
            platform_path = props.a("bobj.reportadd.unix.path");
        }

        // Publish the platform settings
        final com.dranetor.celib.i.a config = com.dranetor.celib.i.a.a();
        config.do_("crystal.enterprise.javasdk.platform", platform);
        config.do_("crystal.enterprise.javasdk.report.add", platform_path);
        config.do_("crystal.enterprise.javasdk.report.add.name", platform_name);
        config.do_("crystal.enterprise.javasdk.servicemgr.path", service_manager_process);
        config.do_("crystal.home.internal", bobj_home);
        config.do_("crystal.enterprise.home.internal", enterprise_home);
        // Defaults to "sh" and is trimmed, so a value of " ksh " is published as "ksh".
        String bshell = props.getProperty("unix.bshell", "sh").trim();
        config.do_("crystal.unix.bshell", bshell);
        // Called only after all seven do_ calls above have been made.
        config.if_();
    }

    /**
     * Null passes through unchanged; otherwise whitespace is trimmed and one trailing separator is
     * dropped, so with "/" as separator "/opt/home/ " becomes "/opt/home" while "/opt/home//"
     * becomes "/opt/home/".
     */
    private String normalizeHome(String partialHomePath)
    {
        String normalizedHomePath = partialHomePath;
        if (partialHomePath != null)
        {
        	normalizedHomePath = partialHomePath.trim();
        	if ( normalizedHomePath.endsWith(File.separator) )
        	{
        		//home directory ends with a file separator, trim it.
        		normalizedHomePath = normalizedHomePath.substring(0, normalizedHomePath.length() - 1);
        	}
        }
        return normalizedHomePath;
    }

    public String[] getInstalledAuthIDs()
    {
        // Same lazy set-up as nameFromProgID; whichever of the two runs first fills the map for
        // both.
        if (installedAuthPlugins == null) // first time, load up the authentication plugins
        {
            // Create an ordered map, with something that removes duplicates
            installedAuthPlugins = new LinkedHashMap();
            loadAuthPlugins(AUTH_PLUGINS_PROPERTIES);
            loadAuthPlugins(AUTH_PLUGIN_EXTS_PROPERTIES);
        }

        Set progIDSet = installedAuthPlugins.keySet();

        String[] progIDs = new String[progIDSet.size()];
        // The array is presized to the key count, so toArray fills and returns it, in the map's
        // insertion order.
        progIDs = (String[]) progIDSet.toArray(progIDs);

        return progIDs;
    }

    /**
     * Logon with user name and password.
     *
     * @param userName user name for the account
     * @param password password
     * @param cmsName the name of the cms to authenticate with
     * @param authType authentication type
     * @return an enterprise session
     * @throws SDKException
     */
    public IEnterpriseSession logon(String userName, String password,
            String cmsName, String authType)
            throws SDKException
    {
        if (LOG.for_())
        {
            LOG.int_("logon(): user=" + userName + ",aps=" + cmsName + ",auth=" + authType);
        }

        // Reject a missing or blank cmsName
        if (cmsName == null || cmsName.trim().length() == 0)
        {
            // A blank name such as "  " is rejected here before any call to the security manager.
            throw new SDKException.InvalidCMSSyntax(cmsName);
        }

        // cmsName is passed in both the third and fifth positions, along with the current SOCKS
        // URI.
        ISecuritySession securitySession = securityMgr.userLogon(userName, password, cmsName,
                this.socksUri, cmsName, authType);
        IEnterpriseSession enterpriseSession = CEFactory.getFactory().makeSession(securitySession);
        LOG.a("logon(): exit");

        return enterpriseSession;
    }

    /**
     * logon with a logon token.
     *
     * @param token a previously obtained logon token
     * @return an enterprise session
     * @throws SDKException
     */
    public IEnterpriseSession logonWithToken(String token)
            throws SDKException
    {
        // The token goes to the security manager as given, with the current SOCKS URI.
        ISecuritySession securitySession = securityMgr.logonWithToken(token, this.socksUri);

        return CEFactory.getFactory().makeSession(securitySession);
    }

    /**
     * returns the name for the passed progID
     *
     * @param progID plug-in progID
     */
    public String nameFromProgID(String progID)
    {
        if (installedAuthPlugins == null) // first time, load up the authentication plugins
        {
            // Create an ordered map, with something that removes duplicates
            installedAuthPlugins = new LinkedHashMap();
            loadAuthPlugins(AUTH_PLUGINS_PROPERTIES);
            loadAuthPlugins(AUTH_PLUGIN_EXTS_PROPERTIES);
        }

        // Returns null for an ID that was never listed or whose descriptor did not pass
        // isPluginFactory.
        return (String) installedAuthPlugins.get(progID);
    }

    /**
     * @see ISessionMgr#setSOCKSURI
     */
    public void setSOCKSURI(String uri)
    {
        this.socksUri = uri;
    }

    /**
     * A missing resource adds nothing, and a read failure becomes SDKRuntimeException.Unexpected.
     * Indices are scanned from 0 and stop at the first one lacking either key, so with entries 0,
     * 1 and 3 the entry 3 is never read.
     */
    private void loadAuthPlugins(String propertiesFile)
    {
        InputStream si = ClassLoaderHelper.getResourceAsStream(propertiesFile);

        if (si != null)
        {
            try
            {
                Properties props = new Properties();
                props.load(si);
                int n = 0;
                String idKey = PLUGIN_ID_KEY + n;
                String nameKey = PLUGIN_NAME_KEY + n;
                String progID = props.getProperty(idKey);
                String name = props.getProperty(nameKey);

                while (progID != null && name != null)
                {
                    // Only IDs backed by a loadable IPluginFactory class are kept; others are
                    // skipped but the scan continues.
                    if (isPluginFactory(progID))
                        installedAuthPlugins.put(progID, name);

                    n = n + 1;
                    idKey = PLUGIN_ID_KEY + n;
                    nameKey = PLUGIN_NAME_KEY + n;
                    progID = props.getProperty(idKey);
                    name = props.getProperty(nameKey);
                }
            }
            catch (IOException ioe)
            {
                throw new SDKRuntimeException.Unexpected(ioe);
            }
            finally
            {
                try
                {
                    si.close();
                }
                catch (IOException ioe)
                {
                    // ignore
                }
            }
        }
    }

    /**
     * Returns false when the descriptor resource is missing or its factory class cannot be found,
     * true only when the loaded class is assignable to IPluginFactory; a read failure is rethrown
     * as SDKRuntimeException.Unexpected.
     */
    private boolean isPluginFactory(String progID)
    {
        boolean isPlugin = false;

        InputStream si = ClassLoaderHelper.getResourceAsStream(PLUGINS_PATH_PREFIX + progID + ".properties");

        if (si != null)
        {
            try
            {
                Properties props = new Properties();
                props.load(si);

                // The descriptor's "factory" entry names the class to check.
                Class factoryClazz = ClassLoaderHelper.loadClass(props.getProperty("factory"));

                isPlugin = ((factoryClazz != null) &&
                        (IPluginFactory.class.isAssignableFrom(factoryClazz)));
            }
            catch (IOException ioe)
            {
                throw new SDKRuntimeException.Unexpected(ioe);
            }
            catch (ClassNotFoundException cnfe)
            {
                isPlugin = false;
            }
            finally
            {
                try
                {
                    si.close();
                }
                catch (IOException ioe)
                {
                    // ignore
                }
            }
        }

        return isPlugin;
    }

    /**
     * Returns a session for the given serialized session string from getSerializedSession() 
     * 
     * @param serialized the serialized session string from getSerializedSession()
     * @exception SDKException
     * @return session for the given serialized session string
     */
    public IEnterpriseSession getSession(String serialized) throws SDKException
    {
        if (LOG.for_())
        {
            LOG.int_("getSession()");
        }
        
        // The serialized string is handed to the security manager; no SOCKS URI is passed on this
        // path.
        ISecuritySession securitySession = securityMgr.getSession(serialized);

        return CEFactory.getFactory().makeSession(securitySession);
    }

    /**
     * Validates the duration, logs on, creates a logon token and reads the user name, then logs
     * off in a finally block so the session is closed even when token creation fails.
     */
    public IEnterprisePrincipal authenticate(String userName, String password,
                                             String cmsName, String authType,
                                             int numMinutes)
            throws SDKException
    {
        // Verify the number of minutes is valid
        if (numMinutes <= 0 || numMinutes > MAX_LOGON_TOKEN_DURATION)
        {
            // For example 0 and 1441 are rejected here, while 1 and 1440 pass.
            throw new SDKException.OutOfRange(numMinutes, 1, MAX_LOGON_TOKEN_DURATION);
        }

        // Get the security session
        ISecuritySession securitySession = securityMgr.userLogon(userName,
                password, cmsName, this.socksUri, cmsName, authType);

        String enterpriseToken;
        String realUserName;
        try
        {
            // Get CMS authentication Token
            enterpriseToken = securitySession.getLogonTokenMgr().
                    createLogonToken("", numMinutes, -1);

            // Get the correct username
            realUserName = securitySession.getUserInfo().getUserName();
        }
        finally
        {
            // Get rid of the session, we no longer need it
            securitySession.logoff();
        }

        // The user name comes from the session's user info, not from the caller's argument.
        return new EnterprisePrincipal(enterpriseToken, realUserName, securitySession.getClusterName());
    }

    public ITrustedPrincipal createTrustedPrincipal(String userName, String CMSName) throws SDKException
    {
        // No check of the arguments happens here; they are used when this principal is passed to
        // logon(Principal).
        return new TrustedPrincipal(userName, CMSName);
    }

    /**
     * Only EnterprisePrincipal instances are handled; any other principal returns without effect.
     * Without a cached session, one is opened through logon(Principal) from the principal's token
     * so the token can be released.
     */
    public void release(Principal principal)
            throws SDKException
    {
        // Is this a logon token based Principal ?
        if (principal instanceof EnterprisePrincipal)
        {
            EnterprisePrincipal ltp = (EnterprisePrincipal) principal;
            String enterpriseToken = ltp.getId();

            // Get the cached security session
            ISecuritySession securitySession = ltp.getSecuritySession();

            // Is the session already closed
            if (securitySession == null)
            {
                // Create a session
                IEnterpriseSessionSecurity session = (IEnterpriseSessionSecurity) this.logon(principal);
                securitySession = session.getSecuritySession();
            }

            securitySession.getLogonTokenMgr().releaseToken(enterpriseToken);

            // Cleared before logoff so the principal no longer holds the session that is about to
            // be closed.
            ltp.setSecuritySession(null);

            // Close the security session
            securitySession.logoff();
        }
    }

    /**
     * An EnterprisePrincipal reuses its cached security session or reopens one from its token; a
     * TrustedPrincipal logs on with a built token each time; anything else, including null, ends
     * in InvalidArg.
     */
    public IEnterpriseSession logon(Principal principal)
            throws SDKException
    {
        // Is this a logon token based Principal ?
        if (principal instanceof EnterprisePrincipal)
        {
            EnterprisePrincipal ltp = (EnterprisePrincipal) principal;

            // Get the cached security session
            ISecuritySession securitySession = ltp.getSecuritySession();

            // Is the session already closed (reopen it)
            if (securitySession == null)
            {
                String enterpriseToken = ltp.getId();

                // Create a session
                securitySession = securityMgr.logonWithToken(
                        enterpriseToken, this.socksUri);

                // Cached so later logons and release with this principal reuse the same security
                // session.
                ltp.setSecuritySession(securitySession);
            }

            // Return the enterprise session
            return CEFactory.getFactory().makeSession(securitySession);
        }
        else if (principal instanceof TrustedPrincipal)
        {
            TrustedPrincipal tpi = (TrustedPrincipal) principal;

            if (LOG.for_())
            {
                LOG.int_("logon(): trusted user=" + tpi.getName() + ",cms=" + tpi.getCMSName());
            }
            
            if (principal instanceof TrustedPrincipal)
            {
                // this one doesn't cache the logon session
                return logon( tpi.getName(), tpi.buildToken(), tpi.getCMSName(), "secEnterprise");
            }
            else
            {
                throw new SDKException.InvalidArg("principal");
            }            
        }

        // Reached for null and for any principal that is neither an EnterprisePrincipal nor a
        // TrustedPrincipal.
        throw new SDKException.InvalidArg();
    }

}
