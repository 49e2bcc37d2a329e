package com.zalvirex.aivsr;

import static com.zalvirex.aivsr.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.freshStorage();
    }

    @Test
    public void startsOnTheStartTabAndSwitchesToProfile() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        int current = Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main).getCurrentDestination().getId();
        assertEquals(R.id.navigation_home, current);
        TextView notice = activity.findViewById(R.id.notice);
        idleUntil(() -> notice.getVisibility() == View.VISIBLE);
        assertTrue(notice.getText().toString().startsWith("公告"));

        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_notifications);
        idleUntil(() -> activity.findViewById(R.id.nick_name) != null);
        assertEquals("游客(未登录)", ((TextView) activity.findViewById(R.id.nick_name)).getText().toString());
    }
}
