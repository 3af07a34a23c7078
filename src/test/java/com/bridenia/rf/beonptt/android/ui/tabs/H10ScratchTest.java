package com.bridenia.rf.beonptt.android.ui.tabs;

import android.app.Activity;

import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H10ScratchTest {
    @Test
    public void explore() throws Exception {
        AppDriver driver = new AppDriver();
        long t = System.currentTimeMillis();
        TabControl tabs = driver.startSignedIn("1:2:3:101", "alpha1");
        System.out.println("signed in after " + (System.currentTimeMillis() - t));
        AppDriver.addTabIndicators(tabs);
        System.out.println("MAIN\n" + AppDriver.texts(tabs.getWindow().getDecorView()));
        int[] names = {R.string.Home_Tab, R.string.Groups_Tab, R.string.Contacts_Tab, R.string.History_Tab, R.string.Profiles_Tab};
        for (int n : names) {
            try {
                Activity tab = driver.showTab(tabs, tabs.getString(n));
                driver.pump(500);
                System.out.println("TAB " + tabs.getString(n) + "\n" + AppDriver.texts(tab.getWindow().getDecorView()));
                AppDriver.screenshot(tab.getWindow().getDecorView(), new File("/tmp/h10shots/" + tabs.getString(n) + ".png"));
            } catch (Throwable e) {
                e.printStackTrace(System.out);
            }
        }
    }
}
