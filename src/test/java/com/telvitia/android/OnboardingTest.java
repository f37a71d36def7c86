/*
 * Steps through the intro with its on-screen buttons, found by content description, and checks how
 * FillUpInfo handles the typed name. The name is trimmed, stored and opens the main screen, while
 * empty or blank input stores nothing and starts nothing.
 */
package com.telvitia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.telvitia.android.Activity.FillUpInfo;
import com.telvitia.android.Activity.IntroActivity;
import com.telvitia.android.Activity.NewMainActivity;
import com.telvitia.android.Helper.StAppData;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The intro's slides end on FillUpInfo, which stores the typed name.
 */
public class OnboardingTest extends AppTestBase {

    @Test
    public void introDoneOpensFillUpInfo() {
        IntroActivity intro = start(IntroActivity.class);
        button(intro, "Next").performClick();
        button(intro, "Next").performClick();
        // Two Next taps move through the slides without leaving the intro; only Done starts the
        // next screen and finishes the intro.
        assertNull(nextStarted());
        button(intro, "Done").performClick();
        assertEquals(FillUpInfo.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void typedNameIsStoredAndOpensMain() {
        FillUpInfo fill = start(FillUpInfo.class);
        ((TextView) fill.findViewById(R.id.lg_et_usrname)).setText("  Mike99 ");
        fill.findViewById(R.id.btn_lg_acc_sub).performClick();
        assertEquals("Mike99", StAppData.getString("app_usr_name", null));
        assertEquals(NewMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void blankNameIsIgnored() {
        FillUpInfo fill = start(FillUpInfo.class);
        // Text made only of spaces is refused just like empty text.
        for (String blank : new String[] {"", "   "}) {
            ((TextView) fill.findViewById(R.id.lg_et_usrname)).setText(blank);
            fill.findViewById(R.id.btn_lg_acc_sub).performClick();
        }
        assertNull(StAppData.getString("app_usr_name", null));
        assertNull(nextStarted());
    }

    /** The intro's shown button whose content description is the label. */
    private static View button(IntroActivity intro, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText can also return hidden views, so only a view that is shown is
        // returned, as a user could only tap that one.
        intro.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : found) {
            if (view.isShown()) return view;
        }
        throw new AssertionError("no shown button " + label);
    }
}
