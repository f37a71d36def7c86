/*
 * Shows a fixed set of hashtag categories in a three-column grid and, after a billing purchase,
 * opens a dialog with one category's hashtags that can be copied to the clipboard. onCreate builds
 * each category as a JSON object with a title, a drawable id and a hashtag string, and hands the
 * array to PreItemAdapter along with this activity. purchs stores the chosen title and hashtags in
 * the two public fields and starts a purchase. The onProductPurchased callback then calls
 * showTags, which reads those fields, so purchs must run first. The billing processor is created
 * in onCreate, receives activity results through onActivityResult, and is released in onDestroy.
 */
package com.telvitia.android.Activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.telvitia.android.Adapter.PreItemAdapter;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.R;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppGenHashActivity extends AppCompatActivity  implements BillingProcessor.IBillingHandler {

    /**
     * Created in onCreate with this activity as its IBillingHandler, so purchase results come back
     * to the callbacks below.
     */
    BillingProcessor billingProcessor;
    /**
     * Set by purchs and read by showTags for the dialog heading; null until purchs runs, so an
     * earlier showTags would show "null HashTags".
     */
    public String hash_title;
    /**
     * Set by purchs and used both as the dialog text and as the clipboard content in the copy
     * handler.
     */
    public String hashtags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_hash);

        // This activity is passed twice, as the context and as the handler; initialize() then
        // starts the connection whose completion is reported to onBillingInitialized.
        billingProcessor = new BillingProcessor(this, AppConData.app_str_g_id, this);
        billingProcessor.initialize();

        RecyclerView pre_itemrec = findViewById(R.id.app_hash_rec);

        // Grid positions follow insertion order, so Popular is first and Sport is last; "img"
        // holds an int resource id stored as a JSON number.
        JSONArray pre_item_ary = new JSONArray();


        // Any JSONException skips the rest of this block, including setting the adapter, which
        // would leave the grid empty with no message, because the catch below is empty.
        try {

            JSONObject poular_obj = new JSONObject();
            poular_obj.put("title","Popular");
            poular_obj.put("img",R.drawable.popular);
            // Hashtag strings are kept exactly as written, including leading and trailing spaces,
            // and they reach the dialog and the clipboard unchanged.
            poular_obj.put("hashtags"," #popular #follow #like #love #instagram #instagood #trending #music #photography #memes #fashion #photooftheday #beauty #explorepage #beautiful #cute #fun #photo #viral #model #picoftheday #funny #meme #tiktok #likes #famous #followforfollowback #happy #instamood #bhfyp ");
            pre_item_ary.put(poular_obj);

            JSONObject food_obj = new JSONObject();
            food_obj.put("title","Food");
            food_obj.put("img",R.drawable.food);
            food_obj.put("hashtags","#food #foodporn #foodie #instafood #love #instagood #foodphotography #yummy #like #delicious #follow #foodstagram #foodblogger #foodgasm #foodlover #photooftheday #healthyfood #picoftheday #dinner #healthy #fitness #tasty #eat #lunch #followme #instagram #instadaily #foodies #smile #bhfyp ");
            pre_item_ary.put(food_obj);

            JSONObject nature_obj = new JSONObject();
            nature_obj.put("title","Nature");
            nature_obj.put("img",R.drawable.nature);
            nature_obj.put("hashtags","#green #wildlife #photographer #mountains #fun #fashion #cute #clouds #wanderlust #bhfyp #animals #followme #smile #instadaily #amazing #outdoors #explore #hiking #style #water #friends #landscapephotography #forest #tree #me #travelgram #canon #trees #birds #dog ");
            pre_item_ary.put(nature_obj);

            JSONObject animals_obj = new JSONObject();
            animals_obj.put("title","Animals");
            animals_obj.put("img",R.drawable.animals);
            animals_obj.put("hashtags"," #animal #animals #pet #dog #nature #cute #pets #dogs #love #instagram #photooftheday #dogsofinstagram #instagood #petstagram #puppy #cat #of #dogstagram #photography #cats #doglover #instadog #wildlife #dogoftheday #adorable #ilovemydog #petsagram #instagramdogs #pup #bhfyp ");
            pre_item_ary.put(animals_obj);

            JSONObject family_obj = new JSONObject();
            family_obj.put("title","Family");
            family_obj.put("img",R.drawable.family);
            family_obj.put("hashtags","#family #love #friends #happy #fun #instagood #like #photooftheday #life #follow #cute #smile #baby #photography #kids #beautiful #picoftheday #art #nature #fashion #food #mom #travel #instagram #dad #familytime #selfie #instadaily #followme #bhfyp ");
            pre_item_ary.put(family_obj);

            JSONObject fashion_obj = new JSONObject();
            fashion_obj.put("title","Fashion");
            fashion_obj.put("img",R.drawable.fashion);
            fashion_obj.put("hashtags","#fashion #style #love #like #instagood #follow #photography #photooftheday #model #beautiful #art #beauty #fashionblogger #ootd #instagram #cute #picoftheday #moda #happy #gay #girl #fashionista #instafashion #fitness #makeup #followme #bhfyp #me #lifestyle #bhfyp ");
            pre_item_ary.put(fashion_obj);

            JSONObject travel_obj = new JSONObject();
            travel_obj.put("title","Travel");
            travel_obj.put("img",R.drawable.travel);
            travel_obj.put("hashtags","#travel #photography #nature #travelphotography #love #photooftheday #instagood #travelgram #picoftheday #wanderlust #instatravel #beautiful #art #travelblogger #trip #adventure #instagram #landscape #like #photo #traveling #vacation #travelling #ig #beach #explore #follow #sea #holiday #bhfyp ");
            pre_item_ary.put(travel_obj);

            JSONObject holiday_obj = new JSONObject();
            holiday_obj.put("title","Holiday");
            holiday_obj.put("img",R.drawable.holiday);
            holiday_obj.put("hashtags","#holiday #travel #vacation #love #instagood #trip #photography #instatravel #photooftheday #travelgram #beach #nature #sun #summer #travelling #fun #happy #traveling #travelphotography #picoftheday #easter #wanderlust #sea #like #beautiful #family #tourism #adventure #instagram #bhfyp");
            pre_item_ary.put(holiday_obj);

            JSONObject urban_obj = new JSONObject();
            urban_obj.put("title","Urban");
            urban_obj.put("img",R.drawable.urban);
            urban_obj.put("hashtags"," #urban #photography #art #city #street #architecture #streetphotography #photooftheday #style #fashion #travel #instagood #urbanphotography #streetart #ig #streetstyle #urbanart #music #design #picoftheday #love #hiphop #photo #graffiti #nature #portrait #streetwear #urbex #urbanstyle #bhfyp ");
            pre_item_ary.put(urban_obj);

            JSONObject electronics_obj = new JSONObject();
            electronics_obj.put("title","Electronics");
            electronics_obj.put("img",R.drawable.electronics);
            electronics_obj.put("hashtags","#electronics #technology #tech #iphone #gadgets #engineering #electronic #instatech #gadget #techie #arduino #instagood #geek #techy #diy #photooftheday #device #robotics #innovation #computers #smartphone #apple #science #robot #nerd #laptops #technews #pcb #design #bhfyp ");
            pre_item_ary.put(electronics_obj);

            JSONObject people_obj = new JSONObject();
            people_obj.put("title","People");
            people_obj.put("img",R.drawable.people);
            people_obj.put("hashtags","#people #love #photography #portrait #life #art #photooftheday #instagood #india #travel #fashion #instagram #music #like #streetphotography #nature #photo #happy #world #street #fun #smile #beautiful #follow #style #city #lifestyle #girl #bnw #bhfyp ");
            pre_item_ary.put(people_obj);

            JSONObject weather_obj = new JSONObject();
            weather_obj.put("title","Weather");
            weather_obj.put("img",R.drawable.weather);
            weather_obj.put("hashtags","#weather #nature #sky #sun #photooftheday #clouds #beautiful #love #photography #spring #sunset #summer #instagood #light #green #tree #mothernature #rain #day #sunrise #flowers #beach #blue #beauty #landscape #skylovers #naturephotography #travel #pretty #bhfyp ");
            pre_item_ary.put(weather_obj);

            JSONObject entertainment_obj = new JSONObject();
            entertainment_obj.put("title","Entertainment");
            entertainment_obj.put("img",R.drawable.popcorn);
            entertainment_obj.put("hashtags","#music #genre #song #songs #TagsForLikes #TagsForLikesApp #melody #hiphop #rnb #pop #love #rap #dubstep #instagood #beat #beats #jam #myjam #party #partymusic #newsong #lovethissong #remix #favoritesong #bestsong #photooftheday #bumpin #repeat #listentothis #goodmusic #instamusic ");
            pre_item_ary.put(entertainment_obj);

            JSONObject celebrities_obj = new JSONObject();
            celebrities_obj.put("title","Celebrities");
            celebrities_obj.put("img",R.drawable.celebrity);
            celebrities_obj.put("hashtags","#onedirection #TagsForLikesApp #harrystyles #niallhoran #zaynmalik #louistomlinson #liampayne #TagsForLikes #1d #directioner #1direction #niall #harry #zayn #liam #louis #leeyum #zjmalik #iphonesia #hot #love #cute #happy #beautiful #boys #guys #instagood #photooftheday ");
            pre_item_ary.put(celebrities_obj);

            JSONObject fitness_obj = new JSONObject();
            fitness_obj.put("title","Fitness");
            fitness_obj.put("img",R.drawable.strong);
            // No deduplication happens, so tags that repeat in this string, such as #fitness and
            // #love, are shown and copied twice.
            fitness_obj.put("hashtags","#gymfreak #gymrat #lifestyle #getafterit #gymflow #lifting #healthy #gymtime #like #exercise #workout #eatclean #gym #follow #motivation #gymlife #training #inspo #strengthtraining #love #gymgirl #strength #athlete #gymaddict #fit #gymwear #gymmotivation #gymnastics #cardio #fitness #love #fun #healthy #fitspo #yoga #yogaclass #yogaeverydamnday #namaste #fitness #active #yogi #meditation #like #acro #motiviation #strength #blessed #instagood #yogalife #practice #stretch #yogaeveryday #flexible #yogainspiration #energy #healthybody");
            pre_item_ary.put(fitness_obj);

            JSONObject photography_obj = new JSONObject();
            photography_obj.put("title","Photography");
            photography_obj.put("img",R.drawable.camera);
            photography_obj.put("hashtags","#photo #photos #pic #pics #picture #pictures #snapshot #art #beautiful #instagood #picoftheday #photooftheday #color #all_shots #exposure #composition #focus #capture #moment #vsco");
            pre_item_ary.put(photography_obj);

            JSONObject party_obj = new JSONObject();
            party_obj.put("title","Party");
            party_obj.put("img",R.drawable.party);
            party_obj.put("hashtags","#party #partying #fun #instaparty #instafun #instagood #bestoftheday #crazy #friend #friends #besties #guys #girls #chill #chilling #kickit #kickinit #cool #love #memories #night #smile #music #outfit #funtime #funtimes #goodtime #goodtimes #happy #itslit");
            pre_item_ary.put(party_obj);

            JSONObject sport_obj = new JSONObject();
            sport_obj.put("title","Sport");
            sport_obj.put("img",R.drawable.basketball);
            sport_obj.put("hashtags","#sports #sport #active #fit #football #soccer #basketball #futball #ball #gametime #fun #game #games #crowd #fans #play #playing #player #field #green #grass #score #goal #action #kick #throw #pass #win #winning");
            pre_item_ary.put(sport_obj);

            // With 18 categories and 3 columns the grid lays out 6 full rows.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(AppGenHashActivity.this, 3);
            // The array is never changed after the adapter is set, so the fixed-size hint holds.
            pre_itemrec.setHasFixedSize(true);
            pre_itemrec.setLayoutManager(gridLayoutManager);
            // The adapter receives this activity as well as the data.
            PreItemAdapter pre_item_adp = new PreItemAdapter(pre_item_ary, AppGenHashActivity.this);
            pre_itemrec.setAdapter(pre_item_adp);

        } catch (JSONException e) {
        }

    }



    /**
     * The fields are overwritten before the availability check, so they hold the latest choice
     * even when billing turns out to be unsupported and no purchase starts.
     */
    public void purchs(String listItems, String cat_hashtags) {

        this.hash_title = listItems;
        this.hashtags = cat_hashtags;

        // If the device has no billing service, a toast is shown and no dialog ever opens for this
        // choice.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            Toast.makeText(this, "Google play billing not supported", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The call consumes the product with id grp.ht.1, and then the purchase flow opens for
            // cnpint.htuy.167; the result arrives through onActivityResult and then
            // onProductPurchased.
            this.billingProcessor.consumePurchase("grp.ht.1");
            this.billingProcessor.purchase(this, "cnpint.htuy.167");
        }
    }

    /**
     * The product id s and the transaction details are not checked, so any successful purchase
     * opens the dialog for whatever purchs stored last.
     */
    public void onProductPurchased(String s, TransactionDetails transactionDetails) {
        showTags();
    }

    /**
     * Billing errors are not handled, so the user gets neither a dialog nor a message.
     */
    public void onBillingError(int i, Throwable throwable) {
    }

    public void onBillingInitialized() {
    }

    public void onPurchaseHistoryRestored() {
    }

    /**
     * Each call inflates a new dialog view, so the button state and section visibility always
     * start from the values set below. The generator section shows first, and the button reveals
     * the hashtag section.
     */
    public void showTags(){
        LinearLayoutManager HashtagLayout = new LinearLayoutManager(getApplicationContext());
        HashtagLayout.setOrientation(LinearLayoutManager.VERTICAL);

        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View dialogView = inflater.inflate(R.layout.pre_tags_dg, null);
        alertDialog.setView(dialogView);
        AlertDialog dialog = alertDialog.create();
        LinearLayout hastags = dialogView.findViewById(R.id.hashtags);
        LinearLayout hashtag_gen = dialogView.findViewById(R.id.hashtag_gen);
        TextView hed_dg_hash_title = dialogView.findViewById(R.id.hed_dg_hash_title);
        final TextView gen_tag_txt = dialogView.findViewById(R.id.gen_tag_txt);
        // For example, a title of "Food" produces the heading "Food HashTags".
        hed_dg_hash_title.setText(hash_title + " HashTags");


        TextView sel_cat_hash = dialogView.findViewById(R.id.sel_cat_hash);
        sel_cat_hash.setText(hashtags);

        // The tags already sit in sel_cat_hash but stay hidden until the delayed swap in the
        // button handler runs.
        hastags.setVisibility(View.GONE);
        hashtag_gen.setVisibility(View.VISIBLE);
        gen_tag_txt.setText("Our system will generate most trending hashtags for you");

        // The button is enabled explicitly on the fresh view so the first click is always
        // accepted.
        dialogView.findViewById(R.id.gen_tag_btn).setEnabled(true);

        dialogView.findViewById(R.id.gen_tag_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button first stops a second click from posting another delayed
                // swap.
                dialogView.findViewById(R.id.gen_tag_btn).setEnabled(false);
                gen_tag_txt.setText("Searching trending hastags for you ...");
                Handler handler = new Handler();
                Random r = new Random();
                // Reveal the tags after a delay of 3 to 6 seconds
                int delay = r.nextInt(6000 - 3000 + 1) + 3000;

                // nextInt(3001) returns 0 to 3000, so delay runs from 3000 to 6000 ms inclusive; a
                // draw of 1250 gives 4250 ms. The Handler is created on the UI thread, so the
                // Runnable runs there and can change view visibility.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The two visibilities swap, so only one section is visible at a time.
                        hashtag_gen.setVisibility(View.GONE);
                        hastags.setVisibility(View.VISIBLE);
                    }
                }, delay);


            }
        });


        dialogView.findViewById(R.id.btn_sel_cpy_hash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full hashtags field is copied, not the text shown in the view, and then the
                // dialog closes.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(hashtags);
                Toast.makeText(AppGenHashActivity.this, "Copied", Toast.LENGTH_SHORT).show();
                dialog.dismiss();

            }
        });

        // Closing only dismisses the dialog. The chosen fields stay set until the next purchs
        // call.
        dialogView.findViewById(R.id.dg_hash_cls).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The transparent window background lets the inflated layout's own background decide how
        // the dialog looks; getWindow() is non-null here because create() has already run.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    /**
     * handleActivityResult returns true when the result belongs to the billing flow, and only
     * other results go to the superclass.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!this.billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The null check covers an activity destroyed before onCreate assigned the processor; the
     * release comes before super.onDestroy().
     */
    public void onDestroy() {
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }
}
