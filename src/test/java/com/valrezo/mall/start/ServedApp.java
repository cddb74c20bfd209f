package com.valrezo.mall.start;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A test class of the app with its host served on loopback, and the driver that each test closes. */
public abstract class ServedApp {
    protected static LoopbackServer server;
    protected final AppDriver d = new AppDriver();

    /**
     * One server for the whole class: started before its first test and stopped after its last.
     */
    @BeforeClass
    public static void serve() throws Exception {
        server = LoopbackServer.start();
    }

    /**
     * Each test gets its own driver, closed after it.
     */
    @After
    public void close() {
        d.close();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }
}
