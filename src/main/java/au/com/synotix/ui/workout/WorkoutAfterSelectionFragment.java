/*
 * Shows the exercises of a workout before it starts and launches CountDownActivity with their ids,
 * the chosen round count and a source label. onActivityCreated reads the "level" and "easy"
 * arguments. When easy is -1, level is either "random", which picks one random exercise from each
 * non-custom group, or a comma-joined id list; any other easy value loads the first workout
 * template matching level and easy. Only the -1 path shows drag handles and attaches an
 * ItemTouchHelper, which startDrag forwards to. The exercises list is shared with the adapter, so
 * a click on start sends ids in their on-screen order.
 */
package au.com.synotix.ui.workout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.data.local.exercise.Exercise;
import au.com.synotix.data.local.exercise.ExerciseUtil;
import au.com.synotix.data.local.exercisegroup.ExerciseGroupUtil;
import au.com.synotix.data.local.workouttemplate.WorkoutTemplate;
import au.com.synotix.data.local.workouttemplate.WorkoutTemplateUtil;
import au.com.synotix.data.local.workouttemplateexcercise.WorkoutTemplateExcercise;
import au.com.synotix.data.local.workouttemplateexcercise.WorkoutTemplateExcerciseUtil;
import au.com.synotix.ui.common.ExerciseViewHelper;
import au.com.synotix.ui.countdown.CountDownActivity;
import au.com.synotix.ui.helpers.touch.DragStartListener;
import au.com.synotix.ui.helpers.touch.ItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WorkoutAfterSelectionFragment extends Fragment implements View.OnClickListener, DragStartListener {

    private ImageView backButton;
    private Button startButton;
    private TextView headerTitle;
    private RecyclerView exerciseList;
    private TextView templateHeader;
    private TextView templateDescription;
    private Spinner roundSpinner;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Created in onCreateView, which runs before onActivityCreated fills it, so every branch there
     * can add to it.
     */
    private List<Long> selectedIds;
    private String level = "";
    private int easy = 0;
    private WorkoutScreen host;
    private ArrayAdapter<CharSequence> spinnerAdapter;
    /**
     * Ends up as "Random", "Custom" or a template id as text, and is passed on to
     * CountDownActivity to tell where the workout came from.
     */
    private String workoutSource = "";
    /**
     * Stays null when the template path finds no exercises, and no list is shown then.
     */
    WorkoutAfterSelectAdapter adapter;
    List<Exercise> exercises;

    public WorkoutAfterSelectionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_workout_after_selection, container, false);
        initViews(view);

        // A new list on each view creation keeps ids from an earlier view from being added twice.
        selectedIds = new ArrayList<>();
        return view;
    }

    private void initViews(final View view) {
        startButton = (Button) view.findViewById(R.id.button_start_workout);
        startButton.setOnClickListener(this);

        roundSpinner = (Spinner) view.findViewById(R.id.spnWorkoutRound);
        spinnerAdapter =
                ArrayAdapter.createFromResource(getActivity(), R.array.workout_time, R.layout.spinner_prompt_profile);

        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        roundSpinner.setAdapter(spinnerAdapter);
        roundSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // The round choice is matched as text: "0" greys out and disables start,
                        // and any other entry enables it with the black-on-light style.
                        if (roundSpinner.getSelectedItem().toString().equalsIgnoreCase("0")) {
                            startButton.setBackgroundResource(R.drawable.register_btn_background);
                            startButton.setTextColor(Color.WHITE);
                            startButton.setEnabled(false);
                        } else {
                            startButton.setBackgroundResource(R.drawable.login_btn_background);
                            startButton.setTextColor(Color.BLACK);
                            ((TextView) view).setTextColor(getActivity().getResources().getColor(android.R.color.black));
                            startButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


        headerTitle = (TextView) view.findViewById(R.id.text_header_title);
        templateHeader = (TextView) view.findViewById(R.id.tvTemplateHeader);
        templateDescription = (TextView) view.findViewById(R.id.tvTemplateDescription);

        backButton = (ImageView) view.findViewById(R.id.button_back);
        backButton.setOnClickListener(this);

        exerciseList = (RecyclerView) view.findViewById(R.id.rcvWorkoutSelection);
        ExerciseViewHelper.setupLayoutManager(getActivity(), exerciseList);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        host = (WorkoutScreen) this.getActivity();
        // Both values come from the arguments bundle set by the screen that opened this one;
        // CustomExerciseListFragment sends a comma-joined id list with easy -1.
        level = this.getArguments().getString("level");
        easy = this.getArguments().getInt("easy");

        headerTitle.setText(getActivity().getResources().getString(R.string.workout));
        // -1 marks a user-built or random workout rather than a stored template.
        if (easy == -1) {
            workoutSource = "Random";
            templateHeader.setText(R.string.after_workout_header_custom);
            templateDescription.setText(R.string.after_workout_selection_guide_custom);
            // The comparison ignores case, so "Random" or "RANDOM" also takes this branch.
            if (level.equalsIgnoreCase("random")) {

                // get the ids of all non-custom groups
                List<Long> ids = ExerciseGroupUtil.getAllDataIdWithoutCustom();

                // pick one random exercise id from each group, if there are at least 4 groups
                if (ids != null && ids.size() >= 4) {
                    // Each group adds one exercise at a random index: a group with ids [5, 9, 14]
                    // adds one of them through nextInt(3). Groups with no exercises add none, and
                    // with fewer than 4 groups nothing is added, so the query below gets an empty
                    // id list.
                    Random random = new Random();
                    for (Long id : ids) {
                        List<Long> eIds = ExerciseUtil.getAllExercisebyWorkOutTemplate(id);
                        if (eIds != null && eIds.size() > 0) {
                            selectedIds.add(eIds.get(random.nextInt(eIds.size())));
                        }
                    }
                }

                // get the exercises
                exercises = ExerciseUtil.getAllDatabyWorkOutTemplate(selectedIds);

                adapter = new WorkoutAfterSelectAdapter(getActivity(), exercises, true, this);
                exerciseList.setAdapter(adapter);
            } else {
                // This overwrites the "Random" set above, so a hand-picked list is labelled
                // "Custom".
                workoutSource = "Custom";
                // "12,7,30" becomes [12, 7, 30]; a part that is not a number makes Long.valueOf
                // throw NumberFormatException.
                String[] idStr = level.split(",");
                for (String id : idStr) {
                    selectedIds.add(Long.valueOf(id));
                }
                exercises = ExerciseUtil.getAllDatabyWorkOutTemplate(selectedIds);

                adapter = new WorkoutAfterSelectAdapter(getActivity(), exercises, true, this);
                exerciseList.setAdapter(adapter);
            }
        } else {
            templateDescription.setText(R.string.after_workout_select_guide_template);
            // get exercises by template id
            List<WorkoutTemplate> template = WorkoutTemplateUtil.getTemplatebyLevelandDifficulty(level, easy);
            // Only the first matching template is used, and its numeric id becomes the source
            // label, for example 42 becomes "42".
            if (template.size() > 0) {
                workoutSource = template.get(0).getId() + "";

                // The header joins the template's difficulty and label with one space.
                String header = template.get(0).getDifficulyLevel() + " " + template.get(0).getLabel();
                templateHeader.setText(header);

                List<WorkoutTemplateExcercise> templateExercises = WorkoutTemplateExcerciseUtil.getWorkoutTemplateExcercisebyTemplateId(template.get(0).getId());
                if (templateExercises != null && templateExercises.size() > 0) {
                    for (WorkoutTemplateExcercise templateExercise : templateExercises) {
                        selectedIds.add(templateExercise.getExerciseId());
                    }
                    exercises = ExerciseUtil.getAllDatabyWorkOutTemplate(selectedIds);
                }
            }
            // Exercises stay null when no template matches or the template has no exercises, and
            // no adapter is set then.
            if (exercises != null) {
                exercises = ExerciseViewHelper.filterExercises(exercises, selectedIds);
                // Passing false hides the drag handles, so a template's order cannot be changed
                // and startDrag is never reached from these rows.
                adapter = new WorkoutAfterSelectAdapter(getActivity(), exercises, false, this);
                exerciseList.setAdapter(adapter);
            }
        }


        // The touch helper is only attached for the -1 path; elsewhere itemTouchHelper stays null,
        // which is harmless because handles are hidden.
        if (easy == -1) {
            ItemTouchHelperCallback callback = new ItemTouchHelperCallback(adapter);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(exerciseList);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.equals(startButton)) {
            String count = roundSpinner.getSelectedItem().toString();
            // The round count must be all digits, for example "3" becomes 3 rounds. With fewer
            // than 4 exercises the click does nothing.
            if (count.length() > 0 && count.matches("\\d+")) {
                if (exercises != null && exercises.size() >= 4) {
                    // Ids are read from the shared list, so any reordering done by dragging is the
                    // order sent to CountDownActivity.
                    long[] ids = new long[exercises.size()];
                    for (int i = 0; i < ids.length; i++) {
                        ids[i] = exercises.get(i).getId();
                    }

                    Intent i = CountDownActivity.createIntent(getActivity(), ids, Integer.valueOf(count), workoutSource, false);
                    this.startActivity(i);
                }
            }
        } else if (v.equals(backButton)) {
            host.close();
        }
    }

    /**
     * Called by the adapter when a drag handle is pressed; it depends on itemTouchHelper having
     * been attached in onActivityCreated.
     */
    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }
}
