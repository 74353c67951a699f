/*
 * Hosts the main dashboard: a five-page ViewPager with a row of flag buttons that mark and select
 * the current page, and a side drawer whose items either switch pages or launch other screens.
 * onCreate binds the views, then wires the drawer and the pager, then starts a seed data request
 * through DashboardSeedSync, which calls back into onSuccess so the response can be synced into
 * the database. selectedPage records the current page: showPage sets it on every page change, and
 * the flag taps and getSelectedTab read it. The drawer is locked against swipe gestures, so the
 * hamburger button is what opens it.
 */
package au.com.synotix.ui.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.ui.ResponseCallback;
import au.com.synotix.ui.account.AccountActivity;
import au.com.synotix.ui.common.IntentFlagHelper;
import au.com.synotix.ui.common.ResponseMapper;
import au.com.synotix.ui.countdown.CountDownActivity;
import au.com.synotix.ui.fitness.FitnessActivity;
import au.com.synotix.ui.techniqueexercise.TechniqueExerciseActivity;

/**
 * Dashboard screen with a page pager and a side navigation drawer.
 * Implements {@link ResponseCallback} to receive the seed data response.
 */

public class DashboardActivity extends AppCompatActivity implements DrawerLayout.DrawerListener, View.OnClickListener, ResponseCallback, DashboardCallback {
    /**
     * Holds the pages in the order setupPager adds them: 0 dashboard, 1 fitness test, 2 workout, 3
     * technique, 4 exercise library. Every index used in showPage, refreshHomeFragment and onClick
     * depends on this order.
     */
    private ViewPager viewPager;
    private TextView titleText;
    private DashboardPagerAdapter pagerAdapter;

    //Page flag images
    private ImageButton dashboardFlag;
    /**
     * Flags map to pages by position as set in showPage: dashboardFlag marks page 0,
     * createSessionFlag page 1, joinSessionFlag page 2, viewReportsFlag page 3 and workoutsFlag
     * page 4, so the mapping follows page order rather than the field names.
     */
    private ImageButton createSessionFlag;
    private ImageButton joinSessionFlag;
    private ImageButton viewReportsFlag;
    private ImageButton workoutsFlag;

    //Hamburger menu button
    private ImageButton hamburgerButton;

    private DrawerLayout drawerLayout;

    /**
     * Kept for the activity's lifetime and given this activity as its listener, so the seed
     * response comes back through onSuccess.
     */
    private DashboardSeedSync seedSync;
    /**
     * Index of the page last passed to showPage; it starts at 0, the pager's first page.
     */
    private int selectedPage = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);
        // Views must be bound first, because the page change listener added in setupPager writes
        // to titleText and the flag buttons.
        bindViews();
        setupDrawer();
        setupPager();
        seedSync = new DashboardSeedSync(this);

        // The request is enqueued, so onCreate returns before any response arrives.
        seedSync.syncSeedData();
    }


    /**
     * Bind app views
     */
    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        titleText = (TextView) findViewById(R.id.text_header_title);
        dashboardFlag = (ImageButton) findViewById(R.id.flag_dashboard);
        createSessionFlag = (ImageButton) findViewById(R.id.flag_create_session);
        joinSessionFlag = (ImageButton) findViewById(R.id.flag_join_session);
        viewReportsFlag = (ImageButton) findViewById(R.id.flag_view_reports);
        workoutsFlag = (ImageButton) findViewById(R.id.flag_workouts);
        hamburgerButton = (ImageButton) findViewById(R.id.button_hamburger_menu);

        // The flags and the hamburger button all share this activity's onClick, which dispatches
        // on the view id.
        dashboardFlag.setOnClickListener(this);
        createSessionFlag.setOnClickListener(this);
        joinSessionFlag.setOnClickListener(this);
        viewReportsFlag.setOnClickListener(this);
        workoutsFlag.setOnClickListener(this);
        hamburgerButton.setOnClickListener(this);

        // The page 0 title is set here directly because showPage runs only when the page changes.
        titleText.setText(R.string.dashboard_title);
    }

    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(this);
        // Locked closed so edge swipes cannot open the drawer; openDrawer called from the
        // hamburger button still opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Items are looked up inside the NavigationView and routed to the same onClick as the
        // flags, so every id handled there must be registered here or in bindViews.
        navigationView.findViewById(R.id.item_dashboard).setOnClickListener(this);
        navigationView.findViewById(R.id.item_fitness_test).setOnClickListener(this);
        navigationView.findViewById(R.id.item_fitness_aerobic).setOnClickListener(this);
        navigationView.findViewById(R.id.item_muscular_endurance).setOnClickListener(this);
        navigationView.findViewById(R.id.item_strength).setOnClickListener(this);
        navigationView.findViewById(R.id.item_workouts).setOnClickListener(this);
        navigationView.findViewById(R.id.item_history).setOnClickListener(this);
        navigationView.findViewById(R.id.item_my_technique).setOnClickListener(this);
        navigationView.findViewById(R.id.item_exercise_library).setOnClickListener(this);
        navigationView.findViewById(R.id.item_profile).setOnClickListener(this);
        navigationView.findViewById(R.id.item_account_settings).setOnClickListener(this);
        navigationView.findViewById(R.id.item_logout).setOnClickListener(this);

        TextView app_version_name = (TextView) navigationView.findViewById(R.id.app_version_name);
        app_version_name.setText("Version 1.0.0");
    }

    private void setupPager() {
        pagerAdapter = new DashboardPagerAdapter(getSupportFragmentManager());
        // All five fragments are added before setAdapter, so the adapter already holds every page
        // when the pager first reads it.
        addFragment(new DashboardFragment());
        addFragment(new FitnessTestFragment());
        addFragment(new WorkoutFragment());
        addFragment(new TechniqueFragment());
        addFragment(new ExerciseLibraryFragment());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                //Not implemented. Do nothing.
            }

            @Override
            public void onPageSelected(int newPosition) {
                // Keeps the title, the flags and selectedPage in step both with swipes and with
                // setCurrentItem calls made from onClick.
                showPage(newPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //Not implemented. Do nothing.
            }
        });

        viewPager.setAdapter(pagerAdapter);
    }

    private void showPage(int page) {
        selectedPage = page;
        // An index outside 0 to 4 still updates selectedPage but matches no case, so no view
        // changes.
        switch (page) {
            case 0:
                // Only the dashboard page is reloaded when it is selected again; the other pages
                // are not refreshed here.
                refreshHomeFragment();
                titleText.setText(R.string.dashboard_title);
                // Each case selects exactly one flag and deselects the other four; for example
                // page 3 selects viewReportsFlag and clears the rest.
                dashboardFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_selected));
                createSessionFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                joinSessionFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                viewReportsFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                workoutsFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                break;
            case 1:
                titleText.setText(R.string.fitness_test_title);
                dashboardFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                createSessionFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_selected));
                joinSessionFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                viewReportsFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                workoutsFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                break;
            case 2:
                titleText.setText(R.string.workout_title);
                dashboardFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                createSessionFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                joinSessionFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_selected));
                viewReportsFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                workoutsFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                break;
            case 3:
                titleText.setText(R.string.my_technique_title);
                dashboardFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                createSessionFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                joinSessionFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                viewReportsFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_selected));
                workoutsFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                break;
            case 4:
                titleText.setText(R.string.exercise_library_title);
                dashboardFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                createSessionFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                joinSessionFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                viewReportsFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_deselected));
                workoutsFlag.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.db_current_screen_flag_selected));
                break;
        }
    }


    /**
     * Reload the dashboard page fragment
     */
    private void refreshHomeFragment() {
        // Relies on item 0 being the DashboardFragment added first in setupPager; the cast fails
        // if that order changes.
        DashboardFragment dashboardFragment = (DashboardFragment) pagerAdapter.getItem(0);
        // The reload is skipped while the fragment is detached from its UI.
        if (!dashboardFragment.isDetached()) {
            dashboardFragment.loadDashboard();
        }
    }


    /**
     * Add view fragment page to view pager
     */
    private void addFragment(android.support.v4.app.Fragment fragment) {
        pagerAdapter.addFragment(fragment);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //Tab/swipe card headers
            case R.id.flag_dashboard:
                // Calling setCurrentItem only for a different page skips redundant work; a real
                // change comes back through onPageSelected, which updates selectedPage.
                if (selectedPage != 0) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.flag_create_session:
                if (selectedPage != 1) {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.flag_join_session:
                if (selectedPage != 2) {
                    viewPager.setCurrentItem(2);
                }
                break;
            case R.id.flag_view_reports:
                if (selectedPage != 3) {
                    viewPager.setCurrentItem(3);
                }
                break;
            case R.id.flag_workouts:
                if (selectedPage != 4) {
                    viewPager.setCurrentItem(4);
                }
                break;

            //Side navigation drawer
            case R.id.button_hamburger_menu:
                // Toggles the drawer: closes it if open, otherwise opens it from the start edge.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
                break;

            case R.id.item_dashboard:
                // Drawer items compare against the pager's own current item rather than
                // selectedPage; both hold the same index once onPageSelected has run.
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
                // The drawer is closed after each in-pager move so the chosen page is visible.
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.item_fitness_test:
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                }
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.item_fitness_aerobic:
                // The drawer is closed after each launch so it is not left open when the user
                // returns to this screen.
                startActivity(FitnessActivity.createIntent(this, "aerobic"));
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.item_muscular_endurance:
                startActivity(FitnessActivity.createIntent(this, "muscularEndurance"));
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.item_strength:
                startActivity(FitnessActivity.createIntent(this, "strenghtPower"));
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.item_workouts:
                startActivity(FitnessActivity.createIntent(this, "workout"));
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.item_history:
                showWorkoutHistory();
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.item_my_technique:
                // The technique and exercise library items open TechniqueExerciseActivity with
                // different list names instead of switching to pages 3 and 4.
                startActivity(TechniqueExerciseActivity.newIntent(this, "techniquelist"));
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.item_exercise_library:
                startActivity(TechniqueExerciseActivity.newIntent(this, "exerciselist"));
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.item_profile:
                // For profile and account settings the drawer is closed before the new screen
                // starts.
                drawerLayout.closeDrawer(Gravity.START);
                openProfile();
                break;
            case R.id.item_account_settings:
                drawerLayout.closeDrawer(Gravity.START);
                openAccountSettings();
                break;
            case R.id.item_logout:
                // The logged-in flag is cleared before logout starts AccountActivity, so the
                // stored state already reads as logged out when that screen opens.
                RTApplication.getInstance().getPreferences().putBoolean("isLoggedIn", false);
                logout();
                break;
            // Ids with no case above are ignored.
            default:
                break;
        }
    }

    @Override
    public void showWorkoutHistory() {
        // Implements DashboardCallback, so it can be reached through that interface as well as by
        // the drawer's history item.
        this.startActivity(CountDownActivity.createIntent(this, null, 0, null, true));
    }

    /**
     * Open account settings screen
     */
    private void openAccountSettings() {
        Intent intent = new Intent(this, AccountActivity.class);
        // The targetFragment extra names which part of AccountActivity to show; openProfile uses
        // the same activity with "profile".
        intent.putExtra("targetFragment", "accountSettings");

        // Task flags come from IntentFlagHelper.applyTaskFlags, the same helper used by
        // openProfile and logout.
        this.startActivity(IntentFlagHelper.applyTaskFlags(intent));
    }

    /**
     * Open profile screen
     */
    private void openProfile() {
        Intent intent = new Intent(this, AccountActivity.class);
        intent.putExtra("targetFragment", "profile");

        this.startActivity(IntentFlagHelper.applyTaskFlags(intent));
    }

    /**
     * Logout: open the account screen and finish this one
     */
    private void logout() {
        // Unlike profile and settings, no targetFragment extra is set here.
        Intent intent = new Intent(this, AccountActivity.class);
        this.startActivity(IntentFlagHelper.applyTaskFlags(intent));
        // Finishing the dashboard keeps it from staying behind the account screen.
        this.finish();
    }


    /**
     * Bind hardware back button
     */
    @Override
    public void onBackPressed() {
        // Looks the drawer up again by the same id instead of using the drawerLayout field; both
        // refer to the same view.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is already closed does it fall
        // through to the default back handling.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hamburgerButton.getLayoutParams();
        // While the drawer is open the hamburger button is placed to the left of the small icon.
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.icon_rt_small);
        // Reassigning the params is what makes the layout apply the changed rule.
        hamburgerButton.setLayoutParams(layoutParams);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hamburgerButton.getLayoutParams();
        // An anchor id of 0 clears the LEFT_OF rule, returning the button to its position from the
        // layout.
        layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
        hamburgerButton.setLayoutParams(layoutParams);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onSuccess(BaseResponse response) {
        // A null body or any non-zero status code is ignored; only a response with status 0 is
        // passed to ResponseMapper.syncDatabase.
        if (response != null && response.getStatusCode() == 0) {
            ResponseMapper.syncDatabase(response);
        }
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public int getSelectedTab() {
        // Returns the page last passed to showPage, which is 0 before any page change.
        return selectedPage;
    }

}
