package au.com.synotix.ui.dashboard;

/**
 * Every dashboard tab fragment casts getActivity() to this type, so its host must implement it.
 */
public interface DashboardCallback {
    void showWorkoutHistory();

    int getSelectedTab();
}
