/*
 * Shows a workout selection screen with six preset tiles plus random and custom options, and
 * starts WorkoutActivity for whichever one is tapped. onCreateView inflates the layout, and
 * bindViews stores the views and registers this fragment as their single click listener.
 * onActivityCreated then sets the title. For each of six string/number pairs it takes the first
 * template WorkoutTemplateUtil returns, maps it to an exercise through findExercise, and loads
 * that exercise's image into the matching tile. onClick tells views apart by equality with the
 * stored fields, so each field must hold the view the listener was attached to.
 */
package au.com.synotix.ui.workout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.data.local.exercise.Exercise;
import au.com.synotix.data.local.exercise.ExerciseUtil;
import au.com.synotix.data.local.workouttemplate.WorkoutTemplate;
import au.com.synotix.data.local.workouttemplate.WorkoutTemplateUtil;
import au.com.synotix.data.local.workouttemplateexcercise.WorkoutTemplateExcercise;
import au.com.synotix.data.local.workouttemplateexcercise.WorkoutTemplateExcerciseUtil;
import au.com.synotix.ui.common.ExerciseViewHelper;
import au.com.synotix.ui.custom.Tooltip;
import au.com.synotix.ui.fitness.FitnessNavigator;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class WorkoutSelectFragment extends Fragment implements View.OnClickListener {

    /**
     * Tapping these six tiles, in declaration order, sends the numbers 1 through 6 to
     * WorkoutActivity.createIntent.
     */
    private RelativeLayout easyOneLayout;
    private RelativeLayout easyTwoLayout;
    private RelativeLayout moderateOneLayout;
    private RelativeLayout moderateTwoLayout;
    private RelativeLayout hardOneLayout;
    private RelativeLayout hardTwoLayout;

    /**
     * A view gets an image only when both its template and its exercise are found; otherwise this
     * code leaves it untouched.
     */
    private GifImageView easyOneImage;
    private GifImageView easyTwoImage;
    private GifImageView moderateOneImage;
    private GifImageView moderateTwoImage;
    private GifImageView hardOneImage;
    private GifImageView hardTwoImage;

    private ImageView backButton;
    private ImageButton infoButton;
    /**
     * Assigned in onActivityCreated and read only by the back-button branch of onClick.
     */
    private FitnessNavigator activity;

    private TextView titleText;

    /**
     * The random image sends 7 with "afterselection" and the custom image sends 8 with "custom".
     */
    private ImageView randomSelectImage;
    private ImageView customSelectImage;

    // Inflates the workout selection layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onActivityCreated writes to titleText and the six image views, so bindViews must have run
        // here before onActivityCreated is called.
        View v = inflater.inflate(R.layout.fragment_workouts_select, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException unless the object from getActivity() implements FitnessNavigator. The
        // back button relies on this field.
        activity = (FitnessNavigator) getActivity();
        titleText.setText(R.string.workout);

        List<Exercise> exercises;

        // The link list and the exercise list are fetched once here and passed to all six
        // findExercise calls, which search them in memory.
        List<WorkoutTemplateExcercise> listAllWokoutTemplateExcercise = WorkoutTemplateExcerciseUtil.getWorkoutTemplateExcercisebyRank();
        List<Long> exerciseIds = collectExerciseIds(listAllWokoutTemplateExcercise);
        // Only ids collected from the links are requested. So the fallback in findExercise
        // succeeds only when the template id happens to equal one of those exercise ids.
        exercises = ExerciseUtil.getAllDatabyWorkOutTemplate(exerciseIds);

        // Each level's first template shows its exercise image as a preview
        List<WorkoutTemplate> workTemplates = WorkoutTemplateUtil.getTemplatebyLevelandDifficulty("EASY", 1L);
        // A null or empty result leaves this tile's image alone, and when several templates come
        // back only index 0 is used.
        if (workTemplates != null && workTemplates.size() > 0) {
            WorkoutTemplate w = workTemplates.get(0);
            Exercise exercise = findExercise(w.getId(), listAllWokoutTemplateExcercise, exercises);
            if (exercise != null) {
                ExerciseViewHelper.loadGifImage(getActivity(), easyOneImage, exercise.getImage());
            }
        }

        // The five blocks from here differ only in the string/number pair and the image view they
        // write, so each tile's preview is independent of the others.
        workTemplates = WorkoutTemplateUtil.getTemplatebyLevelandDifficulty("EASY", 2L);
        if (workTemplates != null && workTemplates.size() > 0) {
            WorkoutTemplate w = workTemplates.get(0);
            Exercise exercise = findExercise(w.getId(), listAllWokoutTemplateExcercise, exercises);
            if (exercise != null) {
                ExerciseViewHelper.loadGifImage(getActivity(), easyTwoImage, exercise.getImage());
            }
        }

        workTemplates = WorkoutTemplateUtil.getTemplatebyLevelandDifficulty("MODERATE", 1L);
        if (workTemplates != null && workTemplates.size() > 0) {
            WorkoutTemplate w = workTemplates.get(0);
            Exercise exercise = findExercise(w.getId(), listAllWokoutTemplateExcercise, exercises);
            if (exercise != null) {
                ExerciseViewHelper.loadGifImage(getActivity(), moderateOneImage, exercise.getImage());
            }
        }

        workTemplates = WorkoutTemplateUtil.getTemplatebyLevelandDifficulty("MODERATE", 2L);
        if (workTemplates != null && workTemplates.size() > 0) {
            WorkoutTemplate w = workTemplates.get(0);
            Exercise exercise = findExercise(w.getId(), listAllWokoutTemplateExcercise, exercises);
            if (exercise != null) {
                ExerciseViewHelper.loadGifImage(getActivity(), moderateTwoImage, exercise.getImage());
            }
        }

        workTemplates = WorkoutTemplateUtil.getTemplatebyLevelandDifficulty("HARD", 1L);
        if (workTemplates != null && workTemplates.size() > 0) {
            WorkoutTemplate w = workTemplates.get(0);
            Exercise exercise = findExercise(w.getId(), listAllWokoutTemplateExcercise, exercises);
            if (exercise != null) {
                ExerciseViewHelper.loadGifImage(getActivity(), hardOneImage, exercise.getImage());
            }
        }

        workTemplates = WorkoutTemplateUtil.getTemplatebyLevelandDifficulty("HARD", 2L);
        if (workTemplates != null && workTemplates.size() > 0) {
            WorkoutTemplate w = workTemplates.get(0);
            Exercise exercise = findExercise(w.getId(), listAllWokoutTemplateExcercise, exercises);
            if (exercise != null) {
                ExerciseViewHelper.loadGifImage(getActivity(), hardTwoImage, exercise.getImage());
            }
        }
    }

    // Looks up the template's exercise id; without a match the template id itself is searched
    private Exercise findExercise(Long id, List<WorkoutTemplateExcercise> listAllWokoutTemplateExcercise, List<Exercise> exercises) {
        Long exerId = id;
        // The first link whose template id equals id supplies the exercise id; Objects.equals
        // compares the Long values and treats two nulls as equal. For id 5 with a link (template
        // 5, exercise 12), the loop below looks for exercise 12; with no such link it looks for 5.
        for (WorkoutTemplateExcercise wE : listAllWokoutTemplateExcercise) {
            if (java.util.Objects.equals(wE.getWorkoutTemplateId(), id)) {
                exerId = wE.getExerciseId();
                break;
            }
        }
        // Linear scan that returns the first exercise with that id; null tells the caller to skip
        // the image.
        for (Exercise e : exercises) {
            if (java.util.Objects.equals(e.getId(), exerId)) {
                return e;
            }
        }

        return null;
    }

    /**
     * Keeps the order of the links, including duplicates and null ids; an empty list in gives an
     * empty list out.
     */
    private List<Long> collectExerciseIds(List<WorkoutTemplateExcercise> listAllLastWorkoutTemplateExcercise) {
        List<Long> exerciseIds = new ArrayList<Long>();
        for (WorkoutTemplateExcercise wo : listAllLastWorkoutTemplateExcercise) {
            exerciseIds.add(wo.getExerciseId());
        }
        return exerciseIds;
    }

    /**
     * Must run before onActivityCreated and before any click, since both read the fields set here.
     * The casts assume the layout's view types, and a missing id makes the following
     * setOnClickListener throw NullPointerException.
     */
    private void bindViews(View v) {

        titleText = (TextView) v.findViewById(R.id.text_header_title);

        backButton = (ImageView) v.findViewById(R.id.button_back);
        backButton.setOnClickListener(this);

        easyOneImage = (GifImageView) v.findViewById(R.id.imageViewL1E1);
        easyTwoImage = (GifImageView) v.findViewById(R.id.imageViewL1E2);

        moderateOneImage = (GifImageView) v.findViewById(R.id.imageViewL2E1);
        moderateTwoImage = (GifImageView) v.findViewById(R.id.imageViewL2E2);

        hardOneImage = (GifImageView) v.findViewById(R.id.imageViewL3E1);
        hardTwoImage = (GifImageView) v.findViewById(R.id.imageViewL3E2);

        infoButton = (ImageButton) v.findViewById(R.id.ivWorkoutOutInfo);
        infoButton.setOnClickListener(this);

        easyOneLayout = (RelativeLayout) v.findViewById(R.id.rtlL1E1);
        easyOneLayout.setOnClickListener(this);

        easyTwoLayout = (RelativeLayout) v.findViewById(R.id.rtlL1E2);
        easyTwoLayout.setOnClickListener(this);

        easyOneLayout = (RelativeLayout) v.findViewById(R.id.rtlL1E1);
        easyOneLayout.setOnClickListener(this);

        moderateOneLayout = (RelativeLayout) v.findViewById(R.id.rtlL2E1);
        moderateOneLayout.setOnClickListener(this);

        moderateTwoLayout = (RelativeLayout) v.findViewById(R.id.rtlL2E2);
        moderateTwoLayout.setOnClickListener(this);

        hardOneLayout = (RelativeLayout) v.findViewById(R.id.rtlL3E1);
        hardOneLayout.setOnClickListener(this);

        hardTwoLayout = (RelativeLayout) v.findViewById(R.id.rtlL3E2);
        hardTwoLayout.setOnClickListener(this);

        randomSelectImage = (ImageView) v.findViewById(R.id.iv_random_select);
        randomSelectImage.setOnClickListener(this);

        customSelectImage = (ImageView) v.findViewById(R.id.iv_custom_select);
        customSelectImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by equals against the stored fields, and the first match wins; a view
        // matching none is ignored. Each tile passes its own number, and only the custom image
        // passes the "custom" mode.
        if (v.equals(easyOneLayout)) {
            startActivity(WorkoutActivity.createIntent(getActivity(), "afterselection", 1));
        } else if (v.equals(easyTwoLayout)) {
            startActivity(WorkoutActivity.createIntent(getActivity(), "afterselection", 2));
        } else if (v.equals(moderateOneLayout)) {
            startActivity(WorkoutActivity.createIntent(getActivity(), "afterselection", 3));
        } else if (v.equals(moderateTwoLayout)) {
            startActivity(WorkoutActivity.createIntent(getActivity(), "afterselection", 4));
        } else if (v.equals(hardOneLayout)) {
            startActivity(WorkoutActivity.createIntent(getActivity(), "afterselection", 5));
        } else if (v.equals(hardTwoLayout)) {
            startActivity(WorkoutActivity.createIntent(getActivity(), "afterselection", 6));
        } else if (v.equals(randomSelectImage)) {
            startActivity(WorkoutActivity.createIntent(getActivity(), "afterselection", 7));
        } else if (v.equals(customSelectImage)) {
            startActivity(WorkoutActivity.createIntent(getActivity(), "custom", 8));
        } else if (v.equals(backButton)) {
            // Back to last page
            activity.goBack();
        } else if (v.equals(infoButton)) {
            // A new tooltip with a fixed message is built on every tap and anchored to the info
            // button.
            Tooltip tooltip = new Tooltip(getActivity(),
                    "Each round involves four exercises performed for 20 seconds each, followed by 20 seconds rest. After selecting your workout, choose from two (4:40 mins), three (7:40 mins), four (10:20 mins), or five (13:00 mins) rounds.");
            tooltip.show(infoButton);
        }
    }
}
