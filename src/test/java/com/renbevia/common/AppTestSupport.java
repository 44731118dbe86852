package com.renbevia.common;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renbevia.config.ConfigUtil;

import java.net.URI;
import java.util.function.BooleanSupplier;

import stubs.CmsServerStub;
import stubs.SwarmServerStub;

/**
 * Shared by the tests: the stand-in servers, started once at the ports that the app's config
 * names, and waiting on the main looper for answers that come from other threads.
 */
public final class AppTestSupport {
    public static final String ADDRESS_KEY = "734215";
    private static SwarmServerStub swarm;
    private static CmsServerStub cms;

    private AppTestSupport() {
    }

    /**
     * The swarm stand-in, emptied of every document that earlier tests sent it.
     */
    public static synchronized SwarmServerStub swarm() throws Exception {
        if (swarm == null) {
            swarm = new SwarmServerStub(URI.create(ConfigUtil.get("swarm_websocket_url")).getPort(), ADDRESS_KEY);
            swarm.startListening();
        }
        swarm.reset();
        return swarm;
    }

    /**
     * The content server's stand-in; it listens once created.
     */
    public static synchronized CmsServerStub cms() throws Exception {
        if (cms == null) {
            cms = new CmsServerStub(URI.create(ConfigUtil.get("cms_host")).getPort());
        }
        return cms;
    }

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
