package com.jalnotra.analyzy;

import org.junit.Test;

/**
 * Not a test (Surefire's run leaves it out): starts the app as the launcher does, under
 * Robolectric as the host, and prints what its screen shows. Run: mvn -B -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        System.out.println("Screen:\n" + text(startApp().getWindow().getDecorView()) + "Dialog:\n" + dialogText());
    }
}
