/*
 * Static view helpers for exercise screens: vertical list setup, image lookup by resource name,
 * and picking exercises by id. The image loaders take the part of a file-style key before its
 * first dot and look it up as a resource in this app's package, falling back to a fixed default
 * name.
 */
package au.com.synotix.ui.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import au.com.synotix.data.local.exercise.Exercise;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ExerciseViewHelper {

    public static void setupLayoutManager(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public static void loadGifImage(Context context, GifImageView gifImageView, String imageKey) {
        String imageName = "exercise_14";
        // Only the text before the first dot is kept, so "squat.gif" becomes "squat". A key with
        // no dot keeps the default name.
        if (!TextUtils.isEmpty(imageKey) && imageKey.contains("."))
            imageName = imageKey.split("\\.")[0];
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String folderType = "drawable";
        // This check is separate from the name check, so "squat.gif" is looked up under raw, while
        // "squat.png" or a null key is looked up under drawable.
        if (!TextUtils.isEmpty(imageKey) && imageKey.contains(".gif"))
            folderType = "raw";
        // With a null context no image is set, although the scale type above has already been
        // applied.
        if (context != null) {
            int resId = context.getResources().getIdentifier(imageName, folderType, context.getPackageName());
            gifImageView.setImageResource(resId);
        }
    }

    public static void loadImage(Context context, ImageView imageView, String imageKey) {
        String imageName = "exercise_group_3";
        if (!TextUtils.isEmpty(imageKey) && imageKey.contains("."))
            imageName = imageKey.split("\\.")[0];

        if (context != null) {
            int resId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
            imageView.setImageResource(resId);
        }
    }

    /**
     * Output follows the order of filterIds and takes the first match for each id. Ids with no
     * match are skipped, and an id listed twice adds its exercise twice. Objects.equals lets null
     * ids match each other.
     */
    public static List<Exercise> filterExercises(List<Exercise> items, List<Long> filterIds) {
        List<Exercise> filterList = new ArrayList<>();
        for (Long id : filterIds) {
            for (Exercise exercise : items) {
                if (java.util.Objects.equals(exercise.getId(), id)) {
                    filterList.add(exercise);
                    break;
                }
            }
        }
        return filterList;
    }
}
