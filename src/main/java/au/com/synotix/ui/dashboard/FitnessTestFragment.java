/*
 * Fitness test tab. Tapping the start button swaps it for a panel of three test choices. Each
 * choice closes the panel and opens FitnessActivity for its test key, while the pop-up button or a
 * tap on the root layout brings the start button back. The two star legends are drawn in two
 * fonts: bold on the first two characters and medium from the fourth character to the end.
 */
package au.com.synotix.ui.dashboard;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.ui.custom.CustomTypefaceSpan;
import au.com.synotix.ui.fitness.FitnessActivity;
import au.com.synotix.constants.FontAssets;

public class FitnessTestFragment extends Fragment implements View.OnClickListener {

    private Button startTestButton, startPopupButton;
    private TextView aerobicButton, muscularButton, strengthButton;
    private RelativeLayout rootLayout, buttonContainer;
    private TextView whiteStarText, yellowStarText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_db_fitness_test, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.fitnessTestRoot);
        rootLayout.setOnClickListener(this);
        startTestButton = (Button) view.findViewById(R.id.button_start_test);
        startTestButton.setOnClickListener(this);

        aerobicButton = (TextView) view.findViewById(R.id.btnAEROBIC_FITNESS);
        aerobicButton.setOnClickListener(this);
        muscularButton = (TextView) view.findViewById(R.id.btnMUSCULAR_ENDURANCE);
        muscularButton.setOnClickListener(this);
        strengthButton = (TextView) view.findViewById(R.id.btnSTRENGTH_POWER);
        strengthButton.setOnClickListener(this);
        startPopupButton = (Button) view.findViewById(R.id.btnStartPopUp);
        startPopupButton.setOnClickListener(this);
        buttonContainer = (RelativeLayout) view.findViewById(R.id.rtlBtnContainer);
        whiteStarText = (TextView) view.findViewById(R.id.white_star_text);
        yellowStarText = (TextView) view.findViewById(R.id.yellow_star_text);
        // Both typefaces are loaded from assets each time bindViews runs; getActivity() must not
        // be null at this point.
        Typeface typefaceMedium = Typeface.createFromAsset(getActivity().getAssets(),
                FontAssets.GOTHAM_MEDIUM);
        Typeface typefaceBold = Typeface.createFromAsset(getActivity().getAssets(),
                FontAssets.GOTHAM_BOLD);
        SpannableStringBuilder yellowStarBuilder = new SpannableStringBuilder(getResources().getString(R.string.yellow_style_text));
        // The bold span covers characters 0 and 1, and the medium span starts at 3, so the
        // character at index 2 keeps the view's default font. Each string must be at least 3
        // characters long, or setSpan throws IndexOutOfBoundsException.
        yellowStarBuilder.setSpan(new CustomTypefaceSpan(typefaceBold), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        yellowStarBuilder.setSpan(new CustomTypefaceSpan(typefaceMedium), 3, yellowStarBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        yellowStarText.setText(yellowStarBuilder);
        SpannableStringBuilder whiteStarBuilder = new SpannableStringBuilder(getResources().getString(R.string.white_style_text));
        whiteStarBuilder.setSpan(new CustomTypefaceSpan(typefaceBold), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        whiteStarBuilder.setSpan(new CustomTypefaceSpan(typefaceMedium), 3, whiteStarBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        whiteStarText.setText(whiteStarBuilder);

    }

    @Override
    public void onClick(View v) {
        // This branch and the startPopupButton branch toggle the panel and the start button
        // opposite each other.
        if (v.equals(startTestButton)) {
            buttonContainer.setVisibility(View.VISIBLE);
            startTestButton.setVisibility(View.GONE);
        } else if (v.equals(aerobicButton)) {
            // The panel is closed before leaving, so it is already closed when the user returns
            // from FitnessActivity.
            resetTestPanel();

            Intent intent = FitnessActivity.createIntent(getActivity(), "aerobic");
            getActivity().startActivity(intent);
        } else if (v.equals(muscularButton)) {
            resetTestPanel();

            Intent intent = FitnessActivity.createIntent(getActivity(), "muscularEndurance");
            getActivity().startActivity(intent);
        } else if (v.equals(strengthButton)) {
            resetTestPanel();

            Intent intent = FitnessActivity.createIntent(getActivity(), "strenghtPower");
            getActivity().startActivity(intent);
        } else if (v.equals(startPopupButton)) {
            startTestButton.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.GONE);
        } else {
            // The only other view registered with this listener is rootLayout, so a tap on the
            // background closes the panel.
            resetTestPanel();
        }
    }

    private void resetTestPanel() {
        // Does nothing when the panel is already hidden, so repeated background taps have no
        // effect.
        if (buttonContainer.getVisibility() == View.VISIBLE) {
            buttonContainer.setVisibility(View.GONE);
            startTestButton.setVisibility(View.VISIBLE);
        }

    }
}
