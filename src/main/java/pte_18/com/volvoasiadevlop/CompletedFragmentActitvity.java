package pte_18.com.volvoasiadevlop;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import completedfragment.CompleteImageFragment;
import completedfragment.CompleteInspectionFragment;
import completedfragment.CompletedDetailFragment;
import completedfragment.CompletedPartFragment;
import completedfragment.CompletedRecomdationFragment;
import completedfragment.CompletedRemarksClockinFragment;
import completedfragment.CompletedServiceHistoryFrgament;
import completedfragment.CompltClockinHistoryFragment;

import sharedpref.SavePref;

import util.Constants;

/**
 * The read-only screen of a completed order, with the same tabs as the open order screen. The
 * order comes from the click_order_id_completed preference and the CLICKED_*_COMPLETED fields of
 * Constants, set by the screen that was tapped.
 */
public class CompletedFragmentActitvity extends AppCompatActivity {

    Toolbar tool_bar;
    TabLayout tabs;
    ViewPager viewpager;
    SavePref savePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_detail);

        savePref = new SavePref(this);
        // The tabs choose between the server and the local copy by this flag.
        savePref.saveNetCheckVehicleDetail(ConnectivityReceiver.isConnected());
        // The checklist and image caches hold a single order, so an order opened here fetches its own.
        savePref.saveCompltedChecklist("");
        savePref.saveImagelist("");

        tool_bar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(tool_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The tabs set the title to their own name, so the order number goes in the subtitle.
        getSupportActionBar().setSubtitle(Constants.CLICKED_ORDERNO_COMPLETED);

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle(null);
            }
        });
        setTitle(null);
    }

    /**
     * Tabs built off screen set their title too, so the title always follows the tab shown.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(viewpager == null ? title : viewpager.getAdapter().getPageTitle(viewpager.getCurrentItem()));
    }

    class TabAdapter extends FragmentPagerAdapter {
        String[] titles = {"Job List", "Inspection", "Clock In", "Images", "Parts", "Recommendation",
                "Remarks", "Service History"};

        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new CompletedDetailFragment();
                case 1:
                    return new CompleteInspectionFragment();
                case 2:
                    return new CompltClockinHistoryFragment();
                case 3:
                    return new CompleteImageFragment();
                case 4:
                    return new CompletedPartFragment();
                case 5:
                    return new CompletedRecomdationFragment();
                case 6:
                    return new CompletedRemarksClockinFragment();
                default:
                    return new CompletedServiceHistoryFrgament();
            }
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

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
