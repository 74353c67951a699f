/*
 * Shows a dashboard tab with a single button that opens TechniqueExerciseActivity with the
 * "techniquelist" argument. The button is bound in onCreateView, and the host is cast to
 * DashboardCallback later, in onActivityCreated.
 */
package au.com.synotix.ui.dashboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import au.com.synotix.R;
import au.com.synotix.ui.techniqueexercise.TechniqueExerciseActivity;

/**
 * Dashboard technique fragment
 * The fragment contains 1 technique assessment entry point
 */
public class TechniqueFragment extends Fragment implements View.OnClickListener {

    /**
     * Null until onActivityCreated has run.
     */
    private DashboardCallback listener;
    private Button assessButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_db_technique, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Throws ClassCastException unless the object returned by getActivity() implements
        // DashboardCallback.
        listener = (DashboardCallback) getActivity();
    }

    private void bindViews(View view) {
        assessButton = (Button) view.findViewById(R.id.button_assess_technique);
        assessButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // View.equals compares identity, so only the bound assess button reacts; bindViews
        // registers this fragment as a click listener on that button alone.
        if (view.equals(assessButton)) {
            startActivity(TechniqueExerciseActivity.newIntent(getActivity(), "techniquelist"));
        }
    }
}
