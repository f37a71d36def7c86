/*
 * Shows a three-page welcome walkthrough with fading page changes, then sends the user on to
 * FillUpInfo. onCreate builds the slides and sets up how AppIntro behaves. Finishing the
 * walkthrough with done, or with skip if it is turned on, follows the same exit: start FillUpInfo,
 * then finish this activity so it drops off the back stack.
 */
package com.telvitia.android.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntro;
import com.github.appintro.AppIntroFragment;
import com.github.appintro.AppIntroPageTransformerType;
import com.telvitia.android.R;

public class IntroActivity extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each slide takes a title, body text, image drawable and background colour resource.
        // Because colour transitions are on, the background blends between these colours while the
        // user pages.
        addSlide(AppIntroFragment.createInstance(
                "Welcome!",
                "Are you looking to grow your Tik-tok Account organically? You are at right place! No password sharing, no bots. Experience real engagement in Tik-tok.",
                R.drawable.soc_splash,
                R.color.colorPrimary));
        addSlide(AppIntroFragment.createInstance(
                "Real Views! that matters",
                "Show your awesome videos to relevant audience & get likes, views from real people, who truly admire your videos and waiting for next one to watch!",
                R.drawable.lk_promo,
                R.color.pink1));
        addSlide(AppIntroFragment.createInstance(
                "More Fans & More Success!",
                "Isn't it nice to see real followers in your account to watch your videos? Yes, people are waiting to Follow and make interaction with you. Give it a try!",
                R.drawable.flw_promo,
                R.color.pink2));
        setTransformer(AppIntroPageTransformerType.Fade.INSTANCE);

        showStatusBar(true);
        setScrollDurationFactor(2);
        setColorTransitionsEnabled(true);
        // With the system back button locked, the user cannot leave part-way through by pressing
        // back.
        setSystemBackButtonLocked(true);

        setWizardMode(true);
        setSkipButtonEnabled(true);
        setImmersiveMode();

        setIndicatorEnabled(true);
        setButtonsEnabled(true);
        // This call runs after the earlier setSkipButtonEnabled(true), so the skip button ends up
        // disabled.
        setSkipButtonEnabled(false);

    }
    @Override
    protected void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Both exits open FillUpInfo and then call finish(), so pressing back from there does not
        // return to the walkthrough.
        Intent ints = new Intent(IntroActivity.this, FillUpInfo.class);
        startActivity(ints);
        finish();
    }

    @Override
    protected void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        Intent intent = new Intent(IntroActivity.this, FillUpInfo.class);
        startActivity(intent);
        finish();
    }
}
