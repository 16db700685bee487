package pte_18.com.volvoasiadevlop;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import fragment.ClockinHistoryFragment;
import fragment.DetailFragment;
import fragment.IMageFragmentNew;
import fragment.InspectionFragment;
import fragment.PartFragment;
import fragment.RecomdationFragment;
import fragment.RemarksListFragment;
import fragment.ServiceHistoryFragment;

import sharedpref.ReadPref;
import sharedpref.SavePref;

/**
 * The open order screen: one tab per part of the order. The order itself comes from the
 * preferences OrderJoblist saved on the row tap. Each tab registers its pager tag here, so the
 * tabs can find one another through the fragment manager when they write the order's submit row.
 */
public class VehicleDetailFragmentActivity extends AppCompatActivity {

    Toolbar tool_bar;
    TabLayout tabs;
    ViewPager viewpager;
    ReadPref readPref;
    SavePref savePref;

    /**
     * Pager tags that the tabs register through the setters below. Each one stays null until its
     * tab has registered.
     */
    String tabFragmentDetail, tabFragmentCheck, tabRecomdation, tabFragmentGalery, tabFragmentPart,
            tabFragmentHistory, tabFragmentRemarksList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_detail);

        readPref = new ReadPref(this);
        savePref = new SavePref(this);
        // The tabs choose between online and offline work by this flag; the connectivity callbacks
        // only update it on a change.
        savePref.saveNetCheckVehicleDetail(ConnectivityReceiver.isConnected());

        tool_bar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(tool_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The tabs set the title to their own name, so the order number goes in the subtitle.
        getSupportActionBar().setSubtitle(getOrderNo());

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The override below ignores the argument. Passing null just asks for the selected
                // tab's name.
                setTitle(null);
            }
        });
        // Sets the first title once the pager exists. On a fresh start that title is "Job List".
        setTitle(null);
    }

    /**
     * Tabs built off screen set their title too, so the title always follows the tab shown.
     */
    @Override
    public void setTitle(CharSequence title) {
        // The passed title only counts while the pager is not built yet, as for calls made before
        // the pager is assigned. After that every caller gets the selected tab's name: on tab 2
        // the title is "Clock In", whatever was passed.
        super.setTitle(viewpager == null ? title : viewpager.getAdapter().getPageTitle(viewpager.getCurrentItem()));
    }

    /**
     * Job List must stay first: it creates the order's submit row that the other tabs update.
     */
    class TabAdapter extends FragmentPagerAdapter {
        /**
         * These titles and getTab must list the tabs in the same order. The count comes from this
         * array, so a ninth title would open ServiceHistoryFragment through the default case.
         */
        String[] titles = {"Job List", "Inspection", "Clock In", "Images", "Parts", "Recommendation",
                "Remarks", "Service History"};

        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getTab(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /** The order number shown under the title. */
    protected String getOrderNo() {
        return readPref.getClickOrderNo();
    }

    /** The fragment of each tab, in the order of the titles. */
    protected Fragment getTab(int position) {
        switch (position) {
            case 0:
                return new DetailFragment();
            case 1:
                return new InspectionFragment();
            case 2:
                return new ClockinHistoryFragment();
            case 3:
                return new IMageFragmentNew();
            case 4:
                return new PartFragment();
            case 5:
                return new RecomdationFragment();
            case 6:
                return new RemarksListFragment();
            // Covers position 7 and any position past the last case.
            default:
                return new ServiceHistoryFragment();
        }
    }

    public void setTabFragmentDetail(String tag) {
        tabFragmentDetail = tag;
    }

    public void setTabFragmentCheck(String tag) {
        tabFragmentCheck = tag;
    }

    public String getTabFragmentCheck() {
        return tabFragmentCheck;
    }

    public void setTabRecomdation(String tag) {
        tabRecomdation = tag;
    }

    public String getTabRecomdation() {
        return tabRecomdation;
    }

    public void setTabFragmentGalery(String tag) {
        tabFragmentGalery = tag;
    }

    public String getTabFragmentGalery() {
        return tabFragmentGalery;
    }

    public void setTabFragmentPart(String tag) {
        tabFragmentPart = tag;
    }

    public void setTabFragmentHistory(String tag) {
        tabFragmentHistory = tag;
    }

    public void setTabFragmentRemarksList(String tag) {
        tabFragmentRemarksList = tag;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen instead of starting a parent, so the screen below it comes back.
        finish();
        return true;
    }
}
