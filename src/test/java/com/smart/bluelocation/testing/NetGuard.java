/*
 * A SecurityManager that polices only network access. Every permission check passes, while connect
 * checks to hosts that are not loopback are recorded in BLOCKED and refused with a
 * SecurityException.
 */
package com.smart.bluelocation.testing;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Refuses (and records) every DNS lookup or connection to a host that is not loopback, so SDKs under
 * test cannot reach the internet. A SecurityManager: deprecated, but works on Java 17 (prints a warning).
 */
@SuppressWarnings("removal")
public final class NetGuard extends SecurityManager {
    /**
     * A copy-on-write list lets any thread add a refusal while another thread reads the list.
     */
    public static final List<String> BLOCKED = new CopyOnWriteArrayList<>();

    public static synchronized void install() {
        // The type check makes repeated installs from each test class keep the guard already in
        // place.
        if (!(System.getSecurityManager() instanceof NetGuard)) {
            System.setSecurityManager(new NetGuard());
        }
    }

    /**
     * Empty, so every other permission is granted, including replacing this manager and using
     * reflection.
     */
    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkConnect(String host, int port) {
        // The host may arrive as a name or as a literal address, and only these loopback forms
        // pass. A lookup of any public host name is recorded with its port and the calling thread,
        // then refused.
        if (!(host.equals("localhost") || host.startsWith("127.") || host.equals("::1") || host.equals("0:0:0:0:0:0:0:1"))) {
            BLOCKED.add(host + ":" + port + " from " + Thread.currentThread().getName());
            throw new SecurityException("NetGuard: no network to " + host + ":" + port);
        }
    }

    @Override
    public void checkConnect(String host, int port, Object context) {
        checkConnect(host, port);
    }
}
