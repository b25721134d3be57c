/*
 * Runs the app's start under Robolectric and prints what the main screen shows instead of
 * asserting anything. It starts the stub servers, grants both storage permissions, builds the
 * launcher activity named in the manifest, waits for the activity that one starts next and builds
 * that too. It then prints each tab title and, once all ten section lists have an adapter, the
 * video titles held in the matching static lists of Utility.
 */
package com.selmenix.videoplay;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on its host, Robolectric (README: `mvn -B -q test -Dtest=AppStart`; not part of
 * the test suite): starts the replacement servers, grants storage as a user would, opens the
 * manifest's launcher activity, follows the splash to the main screen and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        TestSupport.startStubServers();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // The launcher class is resolved from the manifest at run time, so no activity class is
        // named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launcher: " + splash.getClass().getName());
        // A one-element array lets the lambda below store the intent it finds, since the array
        // reference stays effectively final.
        Intent[] next = new Intent[1];
        // Polls until the splash has started another activity; the intent is kept as soon as it
        // appears because getNextStartedActivity hands each started intent out only once.
        TestSupport.waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        Activity main = Robolectric.buildActivity(
                Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        System.out.println("Screen: " + main.getClass().getName());
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + ((TextView) tabs.getTabAt(i).getCustomView()).getText());
        }
        // names, lists and sections are parallel: index i in each refers to the same section, so
        // their orders must match.
        String[] names = {Utility.trendingSongs, Utility.EvergreenRomance, Utility.internationalPop, Utility.bollywood,
                Utility.indianPop, Utility.news, Utility.comedy, Utility.food, Utility.pets, Utility.science};
        int[] lists = {R.id.rvTrendingSongs, R.id.rvEvergreenRomance, R.id.rvInternationalPop, R.id.rvBollywood,
                R.id.rvIndianPop, R.id.rvNews, R.id.rvComedy, R.id.rvFood, R.id.rvPets, R.id.rvScience};
        // Each list gets its adapter once its section's videos are in, so all ten are awaited
        // before the Utility lists are read.
        for (int list : lists) {
            TestSupport.waitUntil(() -> ((RecyclerView) main.findViewById(list)).getAdapter() != null);
        }
        List<ArrayList<VideoBean>> sections = Arrays.asList(Utility.trendingVideosArr,
                Utility.evergreenRomanceArr, Utility.internationalPopArr, Utility.bollywoodArr, Utility.indianPopArr,
                Utility.newsArr, Utility.comedyArr, Utility.foodArr, Utility.petsArr, Utility.scienceArr);
        for (int i = 0; i < names.length; i++) {
            System.out.println("Music section \"" + names[i] + "\":");
            for (VideoBean video : sections.get(i)) {
                System.out.println("  " + video.getTitle());
            }
        }
    }
}
