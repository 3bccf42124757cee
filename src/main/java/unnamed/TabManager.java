/*
 * Call create, then init once before anything else. init inflates the shell, reads and sorts the
 * tab configs, builds each tab's page and bar item, and selects the default tab. tabs, names, the
 * pager's pages and the bar's children share one index: the tab's position among the tabs that
 * were kept. Selection flows one way: a click or selectTab moves the pager, and the pager's page
 * change runs onTabSelected, which hides the old tab and shows the new one.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabChangeListener;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.adapter.AppShellAdapter;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.model.TabModule;
import com.tuya.smart.uispecs.component.NoScrollViewPager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the tab shell into a container of its activity: the tabs come from the asset
 * appshell_tabs.json (a TabModule); each TabConfig names the ITabGetter class that gives the tab's
 * item view and its fragment. A tab whose class is not in the app is left out. Pages sit in a
 * pager above the bar of item views; a click on an item selects its tab.
 */
public class TabManager {

    private static final String CONFIG = "appshell_tabs.json";

    private final FragmentActivity activity;
    private final int containerId;
    private final List<ITabGetter> tabs = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private NoScrollViewPager pager;
    private LinearLayout bar;
    /**
     * Index of the shown tab: -1 before the first selection and after onDestroy.
     */
    private int current = -1;

    private TabManager(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public static TabManager create(FragmentActivity activity, int containerId) {
        return new TabManager(activity, containerId);
    }

    /**
     * scrollEnabled: whether a swipe on the pages changes the tab too.
     */
    public void init(boolean scrollEnabled) {
        ViewGroup container = activity.findViewById(containerId);
        // Attached to the container, so inflate returns the container itself and the lookups below
        // search it.
        View root = LayoutInflater.from(activity).inflate(R.layout.appshell_tab_container, container, true);
        pager = root.findViewById(R.id.appshell_pager);
        bar = root.findViewById(R.id.appshell_bar);
        pager.setScrollEnabled(scrollEnabled);

        TabModule module = loadModule();
        // A module without tabList gives no tabs; the copy leaves the parsed list in its own
        // order.
        List<TabConfig> configs = module.tabList != null ? new ArrayList<>(module.tabList) : new ArrayList<TabConfig>();
        // Ascending by index, so indexes 2, 0, 1 come out as 0, 1, 2.
        Collections.sort(configs, (a, b) -> a.index - b.index);
        List<Fragment> fragments = new ArrayList<>();
        for (TabConfig config : configs) {
            ITabGetter tab = newTab(config.tabGetter);
            if (tab == null) {
                continue;
            }
            // Taken before adding, so it counts only kept tabs: if the middle one of three configs
            // fails to load, the third gets position 1.
            final int position = tabs.size();
            tabs.add(tab);
            names.add(config.name);
            fragments.add(tab.getFragment());
            View item = tab.createView(activity);
            if (item == null) {
                // A blank View keeps the bar's children aligned with tabs, since onTabSelected
                // selects bar child i for tab i.
                item = new View(activity);
            }
            item.setOnClickListener(v -> {
                // A BaseTabWidget whose interceptTouch returns true keeps the current tab.
                if (!(tab instanceof BaseTabWidget) || !((BaseTabWidget) tab).interceptTouch(v)) {
                    selectTab(position);
                }
            });
            bar.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        AppShellAdapter adapter = new AppShellAdapter(activity.getSupportFragmentManager());
        adapter.setFragments(fragments);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }
        });
        // indexOf gives -1 when defaultSelect names no kept tab, and max turns that into the first
        // tab.
        int first = Math.max(0, names.indexOf(module.defaultSelect));
        if (!tabs.isEmpty()) {
            selectTab(first);
        }
    }

    private TabModule loadModule() {
        try (InputStream in = activity.getAssets().open(CONFIG)) {
            return JSON.parseObject(in, TabModule.class);
        } catch (Exception e) {
            // A missing or unparsable asset gives an empty module, so the shell shows no tabs.
            return new TabModule();
        }
    }

    private static ITabGetter newTab(String className) {
        try {
            // Needs an accessible no-argument constructor; a missing class, a null name, a failing
            // constructor or a class that is not an ITabGetter all give null.
            return (ITabGetter) Class.forName(className).newInstance();
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    public void selectTab(int position) {
        // setCurrentItem fires onPageSelected only when the page changes, so when the pager is
        // already on that page, as on the first selection of page 0, onTabSelected is called
        // directly.
        if (pager.getCurrentItem() != position) {
            pager.setCurrentItem(position, false);
        } else {
            onTabSelected(position);
        }
    }

    private void onTabSelected(int position) {
        // Selecting the shown tab again does nothing, so onTabShow runs once per change.
        if (position == current) {
            return;
        }
        if (current >= 0 && tabs.get(current) instanceof ITabChangeListener) {
            ((ITabChangeListener) tabs.get(current)).onTabHide();
        }
        current = position;
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).setSelected(i == position);
        }
        if (tabs.get(position) instanceof ITabChangeListener) {
            ((ITabChangeListener) tabs.get(position)).onTabShow();
        }
    }

    /**
     * The selected tab's getter, or null before any tab is shown.
     */
    public ITabGetter getCurrentTab() {
        return current >= 0 ? tabs.get(current) : null;
    }

    /**
     * The pages are fragments of the activity, so they follow its lifecycle on their own; the
     * shell keeps nothing else that would.
     */
    public void onPause() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onDestroy() {
        // Drops the tab getters and resets current; the pager and bar keep their views.
        tabs.clear();
        names.clear();
        current = -1;
    }
}
