/*
 * Shows a screen from which the player spreads a personal coupon code and redeems friends' codes
 * for chips. The coupon code is the first seven characters of the device UUID. The intent's entry
 * point picks a share (1) or invite (2) top layout, and it decides whether the Facebook and Google
 * Plus buttons share or invite. Redeeming happens in a rebuilt prompt dialog. The BACCA1
 * promotional code is settled locally against a stored flag. Any other code is checked by a game
 * server through MWHttpConnection, whose callbacks add chips to the game bank, update stored
 * counters in MWDeviceGlobals.config and pay a jackpot on the fifth accepted code. Share and
 * invite flows report back through onActivityResult or Facebook callbacks, which log the outcome
 * with trackEvent and close the screen on success.
 */
package com.zalveren.baccarat.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.facebook.FacebookSdk;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.PlusOneButton;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.MWHttpConnection;
import com.mw.libgdxgeneral.Utils;
import com.zalveren.baccarat.android.user.FacebookManager;
import com.zalveren.baccarat.android.utils.NetworkUtils;
import com.zalveren.baccarat.utils.ErrorHandler;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;

/**
 * Serves as the click listener for every wired button, as the callback for the coupon-check
 * request, and as an AppUtilsCallBack. callbackManager, facebookManager, profileTracker and
 * accessTokenTracker are assigned here but declared in the superclass.
 */
public class NewShareActivity extends AbstractMasterActivity implements View.OnClickListener, MWHttpCallback , AppUtilsCallBack
{
    private static final String TAG = NewShareActivity.class.getSimpleName();

    /**
     * Request codes that onActivityResult branches on: 0 for the app-invite flow, 1 for the Google
     * Plus share, 12 for the +1 button set up in onResume. Any other code is forwarded to the
     * Facebook callback manager, so a Facebook result arriving with one of these values would take
     * the wrong branch.
     */
    private static final int REQUEST_INVITE = 0;
    private static final int REQUEST_SHARE_GOOGLE_PLUS = 1;
    private static final int PLUS_ONE_REQUEST_CODE = 12;
    public static final String DOWNLOAD_STATE = "download";
    /**
     * Config key that holds 0 until the server first accepts a friend's coupon, then 1.
     * fireUniqueCheck turns it into first=1 or first=0 in the request.
     */
    public static final String INVITE_COUPON_STATE = "invite_coupon";
    /**
     * Config key for the one-time BACCA1 promotional coupon: 0 or missing means unused, 1 means
     * already redeemed.
     */
    public static final String PROMOTION_COUPON_STATE = "promotion_coupon";
    /**
     * Config key counting friend coupons the server has accepted. jackpotAvailable and the jackpot
     * award both compare this count with 5.
     */
    public static final String NUM_INVITE_ACCEPT_COUPONS = "#ss_num_invite_accept_coupons_ss#";
    /**
     * Filled from the boolean intent extra act (default false) and returned by fromGameScreen.
     */
    public boolean fromgamescreen =false;
    /**
     * Read from the ##intent_from## extra. A value other than 1 or 2 adds no top layout and makes
     * the Facebook and Google Plus buttons do nothing, while WhatsApp and Twitter still post.
     */
    int entryPoint =2;//1 share
                       //2 invite
    String errorText="";
    /**
     * The coupon-check request in flight. The HTTP callbacks act only when their connection is
     * this object, and they null it first so a repeated callback for the same request is ignored.
     */
    MWHttpConnection uniq=null;
    /**
     * Assigned when dialog id 2 is first built. It is kept so the HTTP callbacks can cancel the
     * spinner.
     */
    ProgressDialog pdialog=null;


    @Override
    public boolean fromGameScreen() {
        return fromgamescreen;
    }

    @Override
    public  String getShareMsgNew() {
        // Appends a redirect link to the coupon text. WhatsApp and Twitter receive this combined
        // string.
        return (getShareMsgText()+"http://configservice.example/rdr?appid=MW_BRT_GPLUS");
    }

    @Override
    public  String getShareMsgText() {
        // Puts the player's coupon code and the 50000-chip reward, formatted by
        // Utils.insertCommas, into the message. The text ends in a space so getShareMsgNew can
        // append the link directly.
        String m = "Baccarat Live - Punto Banco is terrific. Use my coupon - "  + getCouponCode() + " to get "+Utils.insertCommas(String.valueOf(50000L))+" chips. ";
        return m;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Both window requests must come before setContentView, because requestWindowFeature is
        // rejected once content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_share_dialog_new);
        try {
            // A failure reading the extra is reported, and fromgamescreen keeps false.
            fromgamescreen = getIntent().getBooleanExtra("act", false);
        } catch (Throwable e) {
            ErrorHandler.handleException(e);
        }
        try {
            // getExtras() is null when the intent carries no extras. The resulting exception is
            // swallowed, and entryPoint keeps its default of 2.
            entryPoint = getIntent().getExtras().getInt("##intent_from##", 2);
        } catch (Throwable e) {
        }
        if(entryPoint==2)
        {
            LinearLayout vgp2=(LinearLayout)findViewById(R.id.sharemain_layout);
            // Inflated with attachToRoot false and then added explicitly, so the section is
            // appended after whatever sharemain_layout already holds.
            LinearLayout v2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_share_invite_top, vgp2, false);
            vgp2.addView(v2);
        }
        else if(entryPoint == 1)
        {
            LinearLayout vgp2=(LinearLayout)findViewById(R.id.sharemain_layout);
            LinearLayout v2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_share_simple_top, vgp2, false);
            vgp2.addView(v2);
        }

        try
        {
            // All six buttons are found and wired inside one try block. If a lookup or listener
            // call fails, the buttons after that point get no listener and the error is ignored.
            okButton = (Button) findViewById(R.id.ok_button);
            redeemButton =(Button) findViewById(R.id.redeem_button);
            whatsappButton = (ImageButton) findViewById(R.id.whatsapp_button);
            fbButton = (ImageButton) findViewById(R.id.facebook_button);
            gPlusButton = (ImageButton) findViewById(R.id.googlePlus_button);
            twitterButton =(ImageButton) findViewById(R.id.twitter_button);



            okButton.setOnClickListener(this);
            redeemButton.setOnClickListener(this);
            whatsappButton.setOnClickListener(this);
            fbButton.setOnClickListener(this);
            gPlusButton.setOnClickListener(this);
            twitterButton.setOnClickListener(this);
        }
        catch (Throwable exception)
        {

        }
        try
        {
            appUtils = new AppUtils(this);
            // Without Google Play Services, mPlusOneButton and mGoogleApiClient stay null. onStart
            // and onStop test the client for null, and onResume repeats this same services check
            // before touching the +1 button.
            if (AppUtils.checkPlayServices(this))
            {
                // Google Play Services is available.
                mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(AppInvite.API)
                        .build();
            }

            // Runs last so the texts reflect the stored counter and the installed apps.
            updateUI();
        }
        catch (Throwable e)
        {

        }

    }

    public boolean jackpotAvailable()
    {
        // True while fewer than 5 accepted coupons are stored. Counts 0 to 4 give true; 5 or more
        // give false, which switches the screen to its non-jackpot wording.
        return (numInviteCoupons() < 5);
    }
    /**
     * A missing key or a read error yields 0, so a fresh install starts at 0 of 5.
     */
    public int numInviteCoupons() {
        int numInviteCoupons = 0;
        try {
            numInviteCoupons = MWDeviceGlobals.config.getInt(NUM_INVITE_ACCEPT_COUPONS);
        } catch (Exception e) {
        }
        return numInviteCoupons;
    }

    public void incrementCouponAccept() {
        try {
            // Reads the counter and writes it back plus one: a stored 3 becomes 4. Any error
            // leaves the stored value as it was.
            MWDeviceGlobals.config.put(NUM_INVITE_ACCEPT_COUPONS, numInviteCoupons() + 1);
        } catch (Exception e) {
        }

    }

    /**
     * Refreshes the coupon code, reward and header texts from stored state. It is called from
     * onCreate and again after a successful redemption, there before the counter is incremented. A
     * missing view stops the rest of the refresh silently.
     */
    public void updateUI()
    {
        try
        {
            TextView ctexn = (TextView) findViewById(R.id.couponCodeText);
            ctexn.setText(getCouponCode());
            TextView intsn = (TextView) findViewById(R.id.mw_content_newhelp_text);
            intsn.setText("2. Ask for your friend's coupon code & Redeem below to get "+Utils.insertCommas(String.valueOf(50000L))+" chips");


            // While the jackpot is open, progress shows as count/5, for example "2/5 " after two
            // accepted coupons. Once 5 is reached, the counter holder is hidden and the reward
            // text changes instead.
            if(jackpotAvailable())
            {
                TextView jkc = (TextView)findViewById(R.id.mw_invite_accept_count_text);
                jkc.setText(numInviteCoupons()+"/"+5+" ");
                TextView jkt =(TextView) findViewById(R.id.share_jackpot_pot_text);
                jkt.setText("JACKPOT : Ask for and Redeem coupons of 5 friends (who used your code) to get "+Utils.insertCommas(String.valueOf(1000000L))+" chips");
            }
            else
            {
                try {
                    TextView reward=(TextView)findViewById(R.id.share_reward_text);
                    reward.setText("50K+ CHIPS!");
                    LinearLayout countll=(LinearLayout)findViewById(R.id.invite_share_count_holder);
                    countll.setVisibility(View.GONE);
                }
                catch(Throwable tr)
                {

                }
            }
            // A share entry always gets the share wording. Otherwise the header depends on whether
            // the jackpot is still open.
            if(entryPoint==1)
            {
                TextView jkt =(TextView) findViewById(R.id.share_header_text);
                jkt.setText("1. Share your coupon code - " + getCouponCode() + " & Invite friends to play!");
            }
            else if(jackpotAvailable() && entryPoint!=1)
            {
                TextView jkt =(TextView) findViewById(R.id.share_header_text);
                jkt.setText("1. Share your coupon code - "+getCouponCode()+" & Win JACKPOT chance!");
            }
            else if(!jackpotAvailable())
            {
                TextView jkt =(TextView) findViewById(R.id.share_header_text);
                jkt.setText("1. Share your coupon code - "+getCouponCode()+" & Invite friends");
            }

            // Hides the WhatsApp button and its holder unless installed() finds the package, so
            // the button is offered only when that scan succeeds.
            if(!installed("com.whatsapp"))
            {
                whatsappButton.setVisibility(View.GONE);
                LinearLayout countll=(LinearLayout)findViewById(R.id.whatsapp_sharebtn_holder);
                countll.setVisibility(View.GONE);
            }
        }
        catch(Throwable tr)
        {

        }
    }

    /**
     * Called by showDialog. Id 2 is the coupon-check spinner, 1024 the coupon entry prompt and
     * 2048 the scheme explanation. Any other id, such as the 1 shown after a JSONException, falls
     * to the superclass. The platform caches each built dialog per id, which is why showUNDialog
     * removes 1024 before showing it again.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        if( id == 2)
        {
            pdialog = new ProgressDialog(this);
            pdialog.setMessage("Checking Coupon validity...");
            pdialog.setIndeterminate(true);
            // Cancelable, so back closes the spinner while the request keeps running. A late
            // response is still handled, because uniq is not cleared on cancel.
            pdialog.setCancelable(true);
            pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            pdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog1) {

                }
            });
            dialog = pdialog;
        }
        else if(id == 1024)
        {
            //unique number now
            LayoutInflater li = LayoutInflater.from(this);

            View promptsView =li.inflate(R.layout.custom_mw_uniquenumberenter, null);


            final EditText userInput = (EditText) promptsView
                    .findViewById(R.id.mw_uniqnum_inpt_txtedt);

            // The prompt is rebuilt on each showUNDialog, so it opens with an empty field. It
            // shows the errorText current at build time, which is empty when opened from the
            // redeem button.
            userInput.setText("");

            TextView tv = (TextView)promptsView.findViewById(R.id.mw_uniqueenum_error_text);
            tv.setText(errorText);
            // ARGB colour applied to the error line.
            tv.setTextColor(0xfffa3b51);

            // Get the alert bldr
            AlertDialog.Builder alertDialogBuilder = null;
            // The two-argument builder with the device-default dark theme needs API 14; older
            // devices get the plain builder.
            if (Build.VERSION.SDK_INT >= 14)
                alertDialogBuilder = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            else{
                alertDialogBuilder = new AlertDialog.Builder(this);
            }
            alertDialogBuilder.setIcon(0).setTitle("Enter below Friend's Coupon code who you invited");
            alertDialogBuilder.setView(promptsView)
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    // Only a zero-length entry is rejected here. Whitespace-only
                                    // text passes this check untrimmed and goes on to the server.
                                    if(userInput.getText().toString().length()<=0)
                                    {
                                        errorText = "Coupon Empty!";
                                        showUNDialog();
                                    }
                                    else
                                    {
                                        try
                                        {
                                            String tempCouponCode = userInput.getText().toString().trim();
                                            // BACCA1 is redeemed without a server call. First use
                                            // sets PROMOTION_COUPON_STATE to 1 and adds 50000
                                            // chips; later uses reopen the prompt with an error.
                                            // The return skips fireUniqueCheck in both cases, but
                                            // an exception inside this block falls through to the
                                            // server check.
                                            if("BACCA1".equals(tempCouponCode))//promotion coupon
                                            {
                                                if(getPromotionCouponState() == 0){
                                                    MWDeviceGlobals.config.put(PROMOTION_COUPON_STATE, 1);
                                                    showToastShort("Coupon Code Valid. Awarding " + Utils.insertCommas(String.valueOf(50000L)) + " Chips.");
                                                    giveBonus(50000L, false);

                                                    ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __REDEEMBUTTONPOPUP, "PROMOTION_BACCA1");
                                                }
                                                else
                                                {
                                                    errorText = "Coupon Already Used!";
                                                    showUNDialog();
                                                    ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __REDEEMBUTTONPOPUP, "PROMOTION_BACCA1_RESUSE");
                                                }
                                                return;
                                            }
                                        }catch(Throwable t){}
                                        // Every other code goes to the server as typed, without
                                        // the trim used for the BACCA1 comparison.
                                        fireUniqueCheck(userInput.getText());
                                    }
                                }
                            }
                    )
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __REDEEMBUTTONPOPUP, __SHARECLOSE);
                                    // Dismissal is guarded so a failure here cannot escape the
                                    // button handler.
                                    if (dialog != null) {
                                        try
                                        {
                                            dialog.dismiss();
                                        }
                                        catch (Throwable e)
                                        {

                                        }
                                    }
                                }
                            });

            // create alert dialog
            AlertDialog alertDialogUN = alertDialogBuilder.create();

            dialog=alertDialogUN;
            alertDialogUN.setCancelable(true);

            // Back or an outside tap is logged with the same Close event as the Cancel button.
            alertDialogUN.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog1) {
                    ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __REDEEMBUTTONPOPUP, __SHARECLOSE);
                }
            });
        }
        else if(id == 2048)
        {
            // coupon details popup

            AlertDialog.Builder alertbox = null;
            if (Build.VERSION.SDK_INT >= 14)
                alertbox = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            else{
                alertbox = new AlertDialog.Builder(this);
            }

            // Fixed text explaining the invite-and-redeem procedure and the five-friend jackpot.
            // OK only dismisses it.
            alertbox.setIcon(0).setTitle("Coupon Scheme Details & Procedure")
                    .setMessage("1. Invite your friend with your Coupon code\n2. Ask him to install the game and redeem your code \n3. After he gets chips, Ask his Coupon code and redeem it on your phone\n4. Then only you will receive chips & Coupon will be valid\n5. Repeat above for 5 friends to receive JACKPOT")
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Throwable th) {
                                    }
                                }
                            }
                    );

            dialog = alertbox.create();
            dialog.setCancelable(true);
        }
        else
        {
            // Ids not built here are delegated so superclass dialogs still work through
            // showDialog.
            dialog=super.onCreateDialog(id);
        }
        return dialog;
    }
    /**
     * Returns the stored state, or 0 when the key is missing or unreadable. fireUniqueCheck relies
     * on that 0 to send first=1.
     */
    public static long getInviteCouponState(){
        long state = 0;
        try{state = MWDeviceGlobals.config.getLong(INVITE_COUPON_STATE);}catch(Throwable t){}
        return state;
    }
    public static long getPromotionCouponState(){
        long state = 0;
        try
        {
            state = MWDeviceGlobals.config.getLong(PROMOTION_COUPON_STATE);
        }
        catch(Throwable t){}
        return state;
    }
    /**
     * Shows the spinner first, then starts the server check. The query carries the first seven
     * characters of the device UUID in their stored case, the URL-encoded friend code and the
     * first flag. For example, "AB 12" is sent as fr=AB+12. The answer arrives in
     * connectionSuccessful or connectionFailed.
     */
    public void fireUniqueCheck(CharSequence ss)
    {
        showDialog(2);
        try {
            String url = "http://profile.gamestudio.example/gameserver_brt?action=coup" + "&my=" + MWDeviceGlobals.UUID.substring(0, 7)  + "&fr=" + URLEncoder.encode(ss.toString(), "UTF-8")  + (getInviteCouponState() == 0 ? ("&first=" + 1) : ("&first=" + 0));
            uniq=new MWHttpConnection(url, this);
            uniq.fetch();
        }
        catch (Throwable th)
        {
            // Any failure building or starting the request cancels the spinner and reopens the
            // prompt with a connection message.
            try {
                pdialog.cancel();
            }
            catch(Throwable th1){}
            errorText = "Internet Connection required to redeem Coupon code!";
            showUNDialog();
        }
    }
    /**
     * Only the string overload acts on responses; byte responses are ignored.
     */
    @Override
    public void connectionSuccessful(MWHttpConnection context, byte[] responseData, int len) {
    }

    @Override
    public void connectionSuccessful(MWHttpConnection context, String responseData) {
        // Responses for any other connection are ignored, which keeps stale or foreign callbacks
        // from awarding chips.
        if (context == uniq)
        {
            uniq = null;
            try
            {
                // The server's exact reply "0" means the code was accepted. Any other body,
                // including "0" with surrounding whitespace, is treated as invalid.
                if("0".equals(responseData))//coupon valid
                {
                    try
                    {
                        pdialog.cancel();
                    }
                    catch(Throwable th){}
                    // Records that a first coupon has been accepted, so later checks send first=0.
                    MWDeviceGlobals.config.put(INVITE_COUPON_STATE, 1);
                    updateUI();
                    // Tests the count before it is incremented. With 4 already stored, this fifth
                    // acceptance pays 1050000 chips, the 1000000 jackpot plus the usual 50000.
                    // Counts of 0 to 3, or 5 and above, pay 50000.
                    if(numInviteCoupons() + 1 == 5)
                    {
                        showToastLong("JACKPOT! Awarding " + Utils.insertCommas(String.valueOf(1050000L)) + " Chips.");
                        giveBonus(1050000L, false);
                    }
                    else
                    {
                        showToastShort("Coupon Code Valid. Awarding " + Utils.insertCommas(String.valueOf(50000L)) + " Chips.");
                        giveBonus(50000L, false);
                    }

                    // The increment comes after the award so the test above sees the old value.
                    // The screen then closes.
                    incrementCouponAccept();
                    ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __REDEEMBUTTONPOPUP, __SHARESUCCESS);
                    finish();
                }
                else
                {
                    try
                    {
                        pdialog.cancel();
                    }
                    catch(Throwable th){}
                    errorText = "Invalid Coupon! Try Coupons of friends who you invited or the one who invited you. Promotional Coupons can also be used!";
                    showUNDialog();
                    ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __REDEEMBUTTONPOPUP, __SHAREFAIL);
                }
            }
            catch (JSONException e)
            {
                // Reached when a JSONException is raised in the block above. Dialog 1 is not built
                // by this class's onCreateDialog, so the superclass supplies it.
                e.printStackTrace();

                // should never get here!

                if(getWindow() != null){
                    try {
                        // network error dialog
                        showDialog(1);
                    } catch(Exception th) {
                    }
                }
            }
        }
    }

    /**
     * A network or HTTP failure for the current check closes the spinner, logs a failure and
     * reopens the prompt with a server-unreachable message.
     */
    @Override
    public void connectionFailed(MWHttpConnection context, int errorCode,
                                 String errorMessage) {
        if (context == uniq)
        {
            uniq = null;
            try { pdialog.cancel(); } catch(Throwable th){}
            ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __REDEEMBUTTONPOPUP, __SHAREFAIL);
            errorText = "Please Check your Internet Connection. Server unreachable";
            showUNDialog();
        }
    }
    /**
     * removeDialog drops the cached prompt so showDialog rebuilds it through onCreateDialog with
     * the new errorText. Without it, the first-built prompt and its old text would be reused. The
     * window check and catch skip showing when the activity cannot host a dialog.
     */
    public void showUNDialog()
    {
        removeDialog(1024);
        if(getWindow() != null){
            try {
                showDialog(1024);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Analytics strings passed positionally to trackEvent. Changing them changes the reported
     * event names.
     */
    public static final String __NAME = "ShareActivity";
    public static final String __SHARE = "Share";
    public static final String __INVITEGPLUS = "G+Invite";
    public static final String __INVITETWITTER = "TwitterInvite";
    public static final String __INVITEFB = "FBInvite";
    public static final String __INVITEWHATSAPP = "WhatsappInvite";
    public static final String __SHARETWITTER = "TwitterShare";
    public static final String __SHARESUCCESS = "Success";
    public static final String __SHAREFAIL = "Fail";
    public static final String __SHARELAUNCH = "Launch";
    public static final String __SHAREFB = "FBShare";
    public static final String __SHARECLOSE = "Close";
    public static final String __SHAREGPLUS = "G+Share";
    public static final String __SHAREWHATSAPP = "WhatsappShare";
    public static final String __PLUSONE = "PlusOne";

    public static final String __REDEEMBUTTON = "RedeemButton";
    public static final String __REDEEMBUTTONPOPUP = "RedeemButtonPopup";
    public static final String __JACKPOTACHIEVED = "JackpotAchieved";

    ImageButton fbButton, gPlusButton, twitterButton, whatsappButton;
    PlusOneButton mPlusOneButton;

    Button okButton, redeemButton;

    /**
     * True only between onResume and onPause. The Facebook profile tracker reacts only while it is
     * set.
     */
    boolean is_share_onTop = false;

    @Override
    public void onPause() {
        is_share_onTop = false;
        super.onPause();

    }
    @Override
    protected void onResume() {
        super.onResume();
        is_share_onTop = true;
        try
        {
            // The +1 button is re-initialised on every resume with the store page and
            // PLUS_ONE_REQUEST_CODE, and its result comes back to onActivityResult.
            if(AppUtils.checkPlayServices(this))
                mPlusOneButton.initialize("https://play.google.com/store/apps/details?id=com.zalveren.baccarat.android", PLUS_ONE_REQUEST_CODE);
        }
        catch (Throwable e)
        {

        }
    }
    private GoogleApiClient mGoogleApiClient;

    AppUtils appUtils;

    /**
     * Dispatches by view id. Each social button logs a Launch event, then starts an invite when
     * entryPoint is 2 or a share when it is 1.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.invite_accept_infobtn :
            case R.id.invite_andwin_jackpot_infobtn:
                showcoupondetails();
                break;
            case R.id.redeem_button:
                ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __REDEEMBUTTON, __SHARELAUNCH);
                // Clears any earlier error so the rebuilt prompt opens without one.
                errorText = "";
                showUNDialog();
                break;
            case R.id.googlePlus_button:
                try
                {
                    if(entryPoint==2)
                    {
                        //invite
                        ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __INVITEGPLUS, __SHARELAUNCH);
                        inviteOnGooglePlus(false);
                    }
                    else if(entryPoint==1)
                    {
                        //share
                        ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __SHAREGPLUS, __SHARELAUNCH);
                        appUtils.shareOnGPlus(this, REQUEST_SHARE_GOOGLE_PLUS);
                    }

                }
                catch(Throwable tr)
                {

                }
                break;

            case R.id.facebook_button:
                try
                {
                    if(entryPoint==2)
                    {
                        //invite
                        ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __INVITEFB, __SHARELAUNCH);
                        inviteFbFriends();
                    }
                    else if(entryPoint==1)
                    {
                        //share
                        ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __SHAREFB, __SHARELAUNCH);
                        shareOnFb();
                    }

                }
                catch(Throwable tr)
                {

                }
                break;

            case R.id.whatsapp_button:
                // Only the logged event differs between invite and share; both send the same
                // message.
                if(entryPoint==2)
                {
                    //invite
                    ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __INVITEWHATSAPP, __SHARELAUNCH);
                }
                else if(entryPoint==1)
                {
                    //share
                    ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __SHAREWHATSAPP, __SHARELAUNCH);
                }
                onClickWhatsApp();
                break;

            case R.id.ok_button :
                try{
                    finish();
                } catch(Throwable t){
                }
                break;
            case R.id.twitter_button :
                try
                {
                    // As with WhatsApp, the entry point only changes the logged event; both paths
                    // post the same message.
                    if(entryPoint==2)
                    {
                        //invite
                        ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __INVITETWITTER, __SHARELAUNCH);
                    }
                    else if(entryPoint==1)
                    {
                        //share
                        ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __SHARETWITTER, __SHARELAUNCH);
                    }

                    postOnTwitter();
                }
                catch(Throwable tr)
                {

                }
                break;
        }
    }
    /**
     * Sends the full share text as plain text to the WhatsApp package, then closes this screen. If
     * the intent cannot start, the exception skips finish and the screen stays open.
     */
    public void onClickWhatsApp(){
        try
        {
            String sharemsg = getShareMsgNew();
            Uri bmpUri = Uri.parse("android.resource://com.zalveren.baccarat.android/drawable/baccarat_coupon_code_01");
            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, sharemsg);
            whatsappIntent.setType("text/plain");
            whatsappIntent.setPackage("com.whatsapp");
            startActivity(whatsappIntent);
            finish();
        }
        catch(Throwable tr)
        {

        }
    }
    /**
     * Scans every installed application for an exact package name match. Any error while listing
     * returns false, which hides the WhatsApp option.
     */
    public boolean installed(String pak){
        try{
            PackageManager pm = getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

            for (ApplicationInfo packageInfo : packages) {
                if(pak.equals(packageInfo.packageName))return true;
            }
        }catch(Throwable tr){}
        return false;
    }
    /**
     * Adds the bonus to the game bank's available coins. With fromMwCall true, the award is
     * one-time and guarded by a stored flag: if the flag is already set it returns false without
     * paying, otherwise it pays, shows a toast and sets the flag. Calls in this class pass false,
     * so they skip the flag and return true.
     */
    public boolean giveBonus(long bonus, boolean fromMwCall){
        if(fromMwCall){
            boolean alreadyGiven = false;
            try{alreadyGiven = MWDeviceGlobals.config.getBoolean("STAG_SHARE_SHAREBONUS_GIVEN_#");}catch(Throwable t){}
            if(alreadyGiven)return false;
        }
        try{
            // A failure reaching the bank is swallowed, so the method still returns true with no
            // chips added.
            GameApplication.getInstance().getGameData().getGameBank().setAvailableCoins(GameApplication.getInstance().getGameData().getGameBank().getAvailableCoins() + bonus);
        } catch(Throwable t){}
        if(fromMwCall){
            showToastShort("Adding Share Bonus to your Chip Worth.");
            try{MWDeviceGlobals.config.put("STAG_SHARE_SHAREBONUS_GIVEN_#", true);}catch(Throwable t){}
        }
        return true;
    }

    /**
     * Routes results from flows this screen launched. Invite and share successes log and close the
     * screen, and failures show a toast and keep it open. The +1 result is only logged. Everything
     * else goes to Facebook.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            super.onActivityResult(requestCode, resultCode, data);
            // On a successful invite, the logged value is the number of invitations sent, for
            // example 3 ids give 3. It is -1 instead when the coupon code is the fallback.
            if (requestCode == REQUEST_INVITE) {
                if (resultCode == RESULT_OK) {
                    // Get the invitation IDs of all sent messages
                    String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                    ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __INVITEGPLUS, __SHARESUCCESS, (getCouponCodeType() >= 0 ? (ids.length) : getCouponCodeType()));
                    finish();
                } else {
                    ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __INVITEGPLUS, __SHAREFAIL);
                    showToastShort("Sending Coupon code to Friends Failed!");
                }
            }
            else if(requestCode == REQUEST_SHARE_GOOGLE_PLUS)
            {
                if (resultCode == RESULT_OK) {
                    ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __SHAREGPLUS, __SHARESUCCESS, getCouponCodeType());
                    finish();
                } else {
                    ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __SHAREGPLUS, __SHAREFAIL);
                    // Sending failed or it was canceled, show failure message to the user
                    showToastShort("Sharing Coupon code Failed!");
                }
            }
            else if (requestCode == PLUS_ONE_REQUEST_CODE)
            {
                if (resultCode == RESULT_OK)
                {
                    ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __PLUSONE, __SHARESUCCESS);
                }
                else
                {
                    ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __PLUSONE, __SHAREFAIL);
                }
            }
            else{
                // Remaining codes belong to Facebook dialogs and login. callbackManager stays null
                // until initFB has run.
                try
                {
                    if (callbackManager != null)
                        callbackManager.onActivityResult(requestCode, resultCode, data);
                }
                catch (Throwable e)
                {

                }
            }
        }
        catch(Throwable t){
        }
    }


    //Facebook & Share Related
    int pendingSharing=0;
    /**
     * Created on the first handleSharing call and reused; a fresh callback is registered on it
     * each time.
     */
    private ShareDialog shareDialog;

    /**
     * Runs when the profile tracker sees a non-null profile while this screen is resumed. It
     * restarts the Facebook share only when pendingSharing is 1.
     */
    @Override
    public void onProfileChanged()
    {
        if(pendingSharing == 1)
        {
            handleSharing();
        }
    }
    /**
     * Prepares Facebook state before any share or invite. It binds the FacebookManager to this
     * activity, initialises the SDK, and creates the callback manager and both trackers only once,
     * while starting tracking again on every call. handleSharing and inviteFB register their
     * callbacks on callbackManager, so this must run before them.
     */
    public void initFB()
    {

        facebookManager = FacebookManager.getInstance();
        facebookManager.setContext(this);

        FacebookSdk.sdkInitialize(getApplicationContext());

        if(callbackManager == null)
        {
            callbackManager = CallbackManager.Factory.create();
            // Login results from the SDK are handed to facebookManager.loginResult.
            LoginManager.getInstance().registerCallback(callbackManager, facebookManager.loginResult);
        }


        if(profileTracker == null)
        {
            profileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                    // Ignores profile changes while another screen is on top, so a share is not
                    // restarted in the background.
                    if(is_share_onTop)
                    {
                        if(currentProfile != null)
                        {
                            onProfileChanged();
                        }
                    }
                }
            };
        }

        profileTracker.startTracking();

        if(accessTokenTracker == null)
        {
            accessTokenTracker = new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                    if(is_share_onTop)
                    {

                    }
                }
            };
        }



        accessTokenTracker.startTracking();

    }

    /**
     * Without a working Internet connection, shows a network alert using the Facebook no-internet
     * strings; otherwise it shares straight away.
     */
    public void shareOnFacebook()
    {
        if(!NetworkUtils.isInternetWorking(this))
        {

            Dialog errorDialog= NetworkUtils.buildNetworkAlertDialogWithOKButton(this, getString(R.string.fb_no_internet_dialog_title), getString(R.string.fb_no_internet_dialog_message));
            errorDialog.show();
        }
        else
        {
            handleSharing();
        }
    }

    @Override
    public void postOnFB(ShareDialog shareDialog)
    {
        // Shares a fixed page link. When the SDK reports a link share cannot be shown, nothing is
        // displayed.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://www.facebook.com/ExampleGamePage/"))
                .build();
        if(ShareDialog.canShow(ShareLinkContent.class)){
            shareDialog.show(content);
        }
    }

    public void handleSharing()
    {
        try
        {
            if(shareDialog == null)
                shareDialog = new ShareDialog(this);

            // Every outcome clears pendingSharing and stops both trackers, so a later profile
            // change cannot restart the share. Only success closes the screen.
            com.facebook.FacebookCallback<com.facebook.share.Sharer.Result> callBack=new com.facebook.FacebookCallback<com.facebook.share.Sharer.Result>(){
                @Override
                public void onError(FacebookException exception) {
                    pendingSharing = 0;
                    try
                    {
                        if(accessTokenTracker!=null)
                            accessTokenTracker.stopTracking();
                    }
                    catch(Throwable th){}
                    try
                    {
                        if(profileTracker!=null)
                            profileTracker.stopTracking();
                    }
                    catch(Throwable th){}
                    ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __SHAREFB, __SHAREFAIL);
                    showToastShort("Sharing Coupon code Failed!");
                }
                @Override
                public void onCancel() {
                    pendingSharing = 0;
                    try
                    {
                        if(accessTokenTracker!=null)
                            accessTokenTracker.stopTracking();
                    }
                    catch(Throwable th){}
                    try
                    {
                        if(profileTracker!=null)
                            profileTracker.stopTracking();
                    }
                    catch(Throwable th){}
                    ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __SHAREFB, __SHARECLOSE);
                }
                @Override
                public void onSuccess(com.facebook.share.Sharer.Result result) {
                    pendingSharing = 0;
                    try
                    {
                        if(accessTokenTracker!=null)
                            accessTokenTracker.stopTracking();
                    }
                    catch(Throwable th){}
                    try
                    {
                        if(profileTracker!=null)
                            profileTracker.stopTracking();
                    }
                    catch(Throwable th){}
                    ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __SHAREFB, __SHARESUCCESS, getCouponCodeType());
                    finish();
                }
            };
            // The callback is registered before the dialog is shown, so results routed through
            // callbackManager reach it.
            shareDialog.registerCallback(callbackManager,callBack);
            postOnFB(shareDialog);
        }
        catch(Throwable tr)
        {

        }
    }
    /**
     * Each tracker is stopped in its own try, so a failure with one still lets the other stop
     * before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        try
        {
            if(accessTokenTracker!=null)
                accessTokenTracker.stopTracking();
        }
        catch(Throwable th){}
        try
        {
            if(profileTracker!=null)
                profileTracker.stopTracking();
        }
        catch ( Throwable th){}
        super.onDestroy();
    }
    /**
     * Takes the first seven UUID characters in upper case; for example "a1b2c3d4e5" gives
     * "A1B2C3D". A null UUID or one shorter than seven characters gives the fallback RCOUPON.
     */
    public String getCouponCode(){

        return (MWDeviceGlobals.UUID!=null && MWDeviceGlobals.UUID.length() >= 7 ? (MWDeviceGlobals.UUID.substring(0,7).toUpperCase()) :"RCOUPON");
    }
    /**
     * Returns 0 for a UUID-based code and -1 for the RCOUPON fallback, using the same test as
     * getCouponCode. It is used as an analytics value.
     */
    public int getCouponCodeType(){
        return (MWDeviceGlobals.UUID!=null && MWDeviceGlobals.UUID.length() >= 7 ? 0 : -1);
    }
    @Override
    protected void onStart()
    {
        super.onStart();
        // The app-invite client is connected only while the screen is started, and only when Play
        // Services was found in onCreate.
        try{if (mGoogleApiClient != null) mGoogleApiClient.connect(); }catch (Throwable e){}
    }

    @Override
    protected void onStop() {
        // Disconnects before the superclass stop, mirroring onStart.
        try{if (mGoogleApiClient != null) mGoogleApiClient.disconnect(); } catch (Throwable e){}
        super.onStop();
    }

    /**
     * Starts the app-invite flow under REQUEST_INVITE; its result returns to onActivityResult.
     */
    public void inviteOnGooglePlus(boolean isDialog)
    {
        try{
            appUtils.startAppInvite(this, REQUEST_INVITE);
        }catch(Throwable tr){}
    }

    /**
     * initFB must run before shareOnFacebook, because handleSharing needs callbackManager and the
     * trackers.
     */
    public void shareOnFb()
    {
        try{
            initFB();
            shareOnFacebook();
        }catch(Throwable tr){}
    }
    public void inviteFbFriends(){
        inviteFB();
    }
    /**
     * Shows the scheme explanation built for id 2048, reusing the cached dialog after the first
     * time.
     */
    public void showcoupondetails(){
        showDialog(2048);
    }


    public void showToastShort(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    public void showToastLong(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
    /**
     * Uses the same no-internet check as Facebook. When online, it stores the full share message
     * in the static MWActivity.SHARE_MSG and then calls TwitActivity.loginToTwitter.
     */
    public void postOnTwitter()
    {
        if(!NetworkUtils.isInternetWorking(this))
        {

            Dialog errorDialog= NetworkUtils.buildNetworkAlertDialogWithOKButton(this, getString(R.string.fb_no_internet_dialog_title), getString(R.string.fb_no_internet_dialog_message));
            errorDialog.show();
        }
        else
        {
            MWActivity.SHARE_MSG = getShareMsgNew();
            TwitActivity.loginToTwitter(this);
        }
    }

    /**
     * Opens the Facebook app-invite dialog with a fixed app link and preview image. When canShow
     * is false nothing happens. Its callbacks clear pendingSharing, stop both trackers and log the
     * outcome, and only success closes the screen.
     */
    public void inviteFB(){
        try{
            initFB();
            if(com.facebook.share.widget.AppInviteDialog.canShow())
            {
                com.facebook.FacebookCallback<AppInviteDialog.Result> inviteCall=new com.facebook.FacebookCallback<AppInviteDialog.Result>() {
                    @Override
                    public void onError(FacebookException exception) {
                        pendingSharing = 0;
                        try
                        {
                            if(accessTokenTracker!=null)
                                accessTokenTracker.stopTracking();
                        }
                        catch(Throwable th){}
                        try
                        {
                            if(profileTracker!=null)
                                profileTracker.stopTracking();
                        }
                        catch(Throwable th){}
                        ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __INVITEFB, __SHAREFAIL);
                        showToastShort("Sending Coupon code to Friends Failed!");

                    }
                    @Override
                    public void onCancel() {

                        pendingSharing = 0;
                        try
                        {
                            if(accessTokenTracker!=null)
                                accessTokenTracker.stopTracking();
                        }
                        catch(Throwable th){}
                        try
                        {
                            if(profileTracker!=null)
                                profileTracker.stopTracking();
                        }
                        catch(Throwable th){}
                        ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __INVITEFB, __SHARECLOSE);

                    }
                    @Override
                    public void onSuccess(AppInviteDialog.Result result) {
                        pendingSharing = 0;
                        try
                        {
                            if(accessTokenTracker!=null)
                                accessTokenTracker.stopTracking();
                        }
                        catch(Throwable th){}
                        try
                        {
                            if(profileTracker!=null)
                                profileTracker.stopTracking();
                        }
                        catch(Throwable th){}
                        ((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __INVITEFB, __SHARESUCCESS,getCouponCodeType());
                        finish();
                    }
                };

                // Registered on the callback manager created by initFB before show, so the invite
                // result arriving through onActivityResult reaches inviteCall.
                final com.facebook.share.widget.AppInviteDialog inviteDialog = new com.facebook.share.widget.AppInviteDialog(this);
                inviteDialog.registerCallback(callbackManager,
                        inviteCall);

                inviteDialog.show(new AppInviteContent.Builder()
                        .setApplinkUrl("http://web.gamestudio.example/game/baccarat-royale/")
                        .setPreviewImageUrl("http://profile.gamestudio.example/im/and_brt_fb.png")
                        .build());
            }
        }catch(Throwable tr){}
    }
}
