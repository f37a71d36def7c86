/*
 * Lays the hashtag grid out at a fixed size so that every card is bound, then checks the titles,
 * waits until every card's image has loaded, and walks through the purchase path. Without billing
 * a card tap only toasts, so the test reports the purchase by calling onProductPurchased directly.
 * That opens the tags dialog for the card tapped last, whose tags appear after a timed generate
 * step and can be copied to the clipboard.
 */
package com.telvitia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.android.Activity.AppGenHashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The hashtag grid, the purchase tap and the tags dialog after a purchase.
 */
public class HashtagTest extends AppTestBase {

    @Test
    public void gridShowsCategoriesAndPurchasedTagsAreGeneratedAndCopied() {
        AppGenHashActivity hash = start(AppGenHashActivity.class);
        RecyclerView grid = hash.findViewById(R.id.app_hash_rec);
        // An exact height of 20000 px lets the RecyclerView bind all 18 cards at once, not just
        // those that fit on one screen.
        grid.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 20000);
        assertEquals(18, grid.getChildCount());
        List<String> titles = new ArrayList<>();
        List<ImageView> images = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.pre_hash_txt)).getText().toString());
            images.add(grid.getChildAt(i).findViewById(R.id.pre_hash_img));
        }
        assertEquals("Popular", titles.get(0));
        assertEquals("Food", titles.get(1));
        assertEquals("Sport", titles.get(17));
        // Images arrive from other threads; each poll advances fake time by 300 ms so that their
        // posted results are delivered, and the loop stops once every card has a drawable.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return images.stream().allMatch(image -> image.getDrawable() != null);
        });

        grid.getChildAt(1).findViewById(R.id.pre_hash_card).performClick();
        assertEquals("Google play billing not supported", ShadowToast.getTextOfLatestToast());

        // The purchase is reported straight away with any product id and no details, and the
        // dialog follows the Food card tapped above.
        hash.onProductPurchased("x", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Food HashTags", ((TextView) dialog.findViewById(R.id.hed_dg_hash_title)).getText().toString());
        View tags = dialog.findViewById(R.id.hashtags);
        assertEquals(View.GONE, tags.getVisibility());
        dialog.findViewById(R.id.gen_tag_btn).performClick();
        // Idling 2999 ms and then 3001 ms more puts the reveal after 3 s and no later than 6 s
        // from the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(View.GONE, tags.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
        assertEquals(View.VISIBLE, tags.getVisibility());

        // Copying puts the tags on the clipboard and also closes the dialog.
        dialog.findViewById(R.id.btn_sel_cpy_hash).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().startsWith("#food #foodporn #foodie"));
        assertFalse(dialog.isShowing());
    }
}
