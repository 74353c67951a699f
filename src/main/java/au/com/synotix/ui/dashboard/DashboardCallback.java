package au.com.synotix.ui.dashboard;

/**
 * Both dashboard fragments cast getActivity() to this type, so their host must implement it.
 */
public interface DashboardCallback {
    void showWorkoutHistory();

    int getSelectedTab();
}
