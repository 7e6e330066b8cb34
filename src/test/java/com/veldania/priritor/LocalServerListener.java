package com.veldania.priritor;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import localserver.LocalServer;

/**
 * Starts the server stand-in once, before any test of the run, and points the app's hosts at it
 * (the property priritor.server, which UrlConfig reads once per JVM) whichever test class comes
 * first. ProgramHarness.startServer() then finds it running.
 */
public class LocalServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        if (System.getProperty("priritor.server") == null) {
            LocalServer server = LocalServer.start(Integer.getInteger("priritor.server.port", 0));
            System.setProperty("priritor.server", server.getBaseUrl());
        }
    }
}
