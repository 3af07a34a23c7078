/*
 * Checks that every file under src/main/res in the layout, menu and drawable folders resolves to
 * an id and loads through a set-up activity, collecting each failure rather than stopping at the
 * first. Afterwards it decodes one bitmap, checks that the raw clip has a plausible size, and
 * opens two HTML assets.
 */
package com.bridenia.rf.beonptt.android.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The app's own resources load under the app's theme: every layout, menu and picture, the clip and the pages. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutMenuAndPictureOfTheAppLoads() throws Exception {
        Activity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        File res = new File(System.getProperty("basedir", "."), "src/main/res");
        List<String> failed = new ArrayList<>();
        int checked = 0;
        for (String folder : new String[] {"layout", "menu", "drawable"}) {
            for (File file : new File(res, folder).listFiles()) {
                // The regex drops everything from the first dot, so "row.xml" gives "row" and a
                // nine-patch "icon.9.png" gives "icon".
                String name = file.getName().replaceFirst("\\..*", "");
                // An unknown name yields id 0, which fails inside the try below and is reported,
                // not skipped.
                int id = activity.getResources().getIdentifier(name, folder, activity.getPackageName());
                try {
                    if (folder.equals("layout")) {
                        inflater.inflate(id, null);
                    } else if (folder.equals("menu")) {
                        // Inflating a menu needs a Menu to fill, and a PopupMenu with a null
                        // anchor supplies one.
                        activity.getMenuInflater().inflate(id, new PopupMenu(activity, null).getMenu());
                    } else {
                        assertNotNull(activity.getDrawable(id));
                    }
                    checked++;
                } catch (Throwable t) {
                    failed.add(folder + "/" + name + ": " + t);
                }
            }
        }
        // Requiring more than 100 checked files keeps an empty or wrongly located res folder from
        // passing with no failures.
        assertTrue(failed.toString(), failed.isEmpty() && checked > 100);
        assertNotNull(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pres_available));
        // More than 8000 available bytes shows that the clip is not empty or cut short.
        assertTrue(activity.getResources().openRawResource(R.raw.test_speech).available() > 8000);
        assertTrue(activity.getAssets().open("BeOnEula.htm").available() > 0);
        assertTrue(activity.getAssets().open("BindDeviceAdmin.htm").available() > 0);
    }
}
