package com.cyvano.snapscan.host;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of the app under Robolectric: each test's run of the app ends with the test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Host start(String url) {
        return Host.start(url, System.out);
    }

    @After
    public void endTheApp() {
        Host.closeCurrent();
    }
}
