package au.com.synotix.ui.dashboard;

import android.support.v4.b.l;
import android.support.v4.b.q;
import android.support.v4.b.v;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages appear in the order addFragment was called. a(int) returns the fragment at that index, and
 * an index out of range throws IndexOutOfBoundsException.
 */
public class DashboardPagerAdapter extends v {

    private List<l> fragments = new ArrayList<>();

    public DashboardPagerAdapter(q fm) {
        super(fm);
    }

    public void addFragment(l fragment) {
        fragments.add(fragment);
    }

    @Override
    public l a(int i) {
        return fragments.get(i);
    }

    @Override
    public int b() {
        return fragments.size();
    }
}
