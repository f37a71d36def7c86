// Stand-in for the AppIntro library (com.github.appintro), which is not served: one intro page
// showing a title, an image and a description on a background colour, built in code.
package com.github.appintro;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class AppIntroFragment extends Fragment {

    private static final String ARG_TITLE = "appintro_title";
    private static final String ARG_DESCRIPTION = "appintro_description";
    private static final String ARG_IMAGE = "appintro_image";
    private static final String ARG_BG_COLOR_RES = "appintro_bg_color_res";

    /**
     * Accepts only these four values, while AppIntro's createInstance also takes optional title
     * and description colours, fonts and a background drawable.
     */
    public static AppIntroFragment createInstance(CharSequence title, CharSequence description,
            int imageDrawable, int backgroundColorRes) {
        Bundle args = new Bundle();
        args.putCharSequence(ARG_TITLE, title);
        args.putCharSequence(ARG_DESCRIPTION, description);
        args.putInt(ARG_IMAGE, imageDrawable);
        args.putInt(ARG_BG_COLOR_RES, backgroundColorRes);
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The page's background colour resource, 0 when none was given. */
    int getBackgroundColorRes() {
        Bundle args = getArguments();
        return args == null ? 0 : args.getInt(ARG_BG_COLOR_RES, 0);
    }

    /**
     * AppIntro inflates its own slide layout here; this stub builds the views itself with fixed
     * white text and fixed sizes, so no layout or style resource of the library takes part.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (24 * density);

        LinearLayout page = new LinearLayout(requireContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setPadding(pad, pad, pad, pad);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int colorRes = args.getInt(ARG_BG_COLOR_RES, 0);
        if (colorRes != 0) {
            page.setBackgroundColor(ContextCompat.getColor(requireContext(), colorRes));
        }

        TextView title = new TextView(requireContext());
        title.setText(args.getCharSequence(ARG_TITLE));
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        page.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        int imageRes = args.getInt(ARG_IMAGE, 0);
        if (imageRes != 0) {
            ImageView image = new ImageView(requireContext());
            image.setImageResource(imageRes);
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
            imageParams.topMargin = pad;
            imageParams.bottomMargin = pad;
            page.addView(image, imageParams);
        }

        TextView description = new TextView(requireContext());
        description.setText(args.getCharSequence(ARG_DESCRIPTION));
        description.setTextColor(0xFFFFFFFF);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        description.setGravity(Gravity.CENTER);
        page.addView(description, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return page;
    }
}
