/*
 * A home screen of image buttons, all handled by one click listener that switches on the view id.
 * Each button starts an app screen, opens an email or share chooser, opens a social link, starts
 * the in-app review request, or signs out. onCreate must look up the views before it registers the
 * listener, because registering on a field that is still null would throw. Several buttons open
 * the same TextActivity or MatchesActivity and differ only in a string extra. The social links
 * read their URLs from static fields in SubscriptionState.
 */
package com.belrotra.activities.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belrotra.R;
import com.belrotra.activities.accountInfo.AccountInfoActivity;
import com.belrotra.activities.login.LoginActivity;
import com.belrotra.activities.market.MarketActivity;
import com.belrotra.activities.matches.MatchesActivity;
import com.belrotra.activities.text.TextActivity;
import com.google.firebase.auth.FirebaseAuth;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import review.ReviewRequestListener;

import state.SubscriptionState;

public class MainActivity  extends AppCompatActivity implements View.OnClickListener
{
    public static final int UNSET = 0;

    /**
     * Public view fields, filled only by initViewsById; they stay null until onCreate has run.
     */
    public ImageView accountInfoButton,marketButton,rateUsButton,contactButton,alternativePaymentButton,
            aboutUsButton,faqButton,telegramButton,facebookButton,instagramButton,shareButton,logoutButton,
            winningsButton,paidTipsButton,premiumTipsButton,freeTipsButton,htFtTipsButton,deepEliteButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before setViewClickListener: findViewById fills the fields that the next call
        // dereferences.
        initViewsById();
        setViewClickListener();
    }

    private void initViewsById()
    {
        accountInfoButton = findViewById(R.id.account_info);
        marketButton = findViewById(R.id.market);
        rateUsButton = findViewById(R.id.rate_us);
        contactButton = findViewById(R.id.contact);
        alternativePaymentButton = findViewById(R.id.alternative_payment);
        aboutUsButton = findViewById(R.id.about_us);
        faqButton = findViewById(R.id.faq);
        telegramButton = findViewById(R.id.telegram);
        facebookButton = findViewById(R.id.facebook);
        instagramButton = findViewById(R.id.instagram);
        shareButton = findViewById(R.id.share);
        logoutButton = findViewById(R.id.logout);
        winningsButton = findViewById(R.id.winnings);
        paidTipsButton = findViewById(R.id.paid_tips);
        premiumTipsButton = findViewById(R.id.premium_tips);
        freeTipsButton = findViewById(R.id.free_tips);
        htFtTipsButton = findViewById(R.id.ht_ft_tips);
        deepEliteButton = findViewById(R.id.deep_elite);
    }
    /**
     * Every button shares this activity as its listener, so any new button needs both a listener
     * here and a case in onClick.
     */
    private void setViewClickListener()
    {
        accountInfoButton.setOnClickListener(this);
        marketButton.setOnClickListener(this);
        rateUsButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        alternativePaymentButton.setOnClickListener(this);
        aboutUsButton.setOnClickListener(this);
        faqButton.setOnClickListener(this);
        telegramButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        winningsButton.setOnClickListener(this);
        paidTipsButton.setOnClickListener(this);
        premiumTipsButton.setOnClickListener(this);
        freeTipsButton.setOnClickListener(this);
        htFtTipsButton.setOnClickListener(this);
        deepEliteButton.setOnClickListener(this);
    }

    // Requests the in-app review flow from the Play Store and hands the result to the listener.
    private void initReviewFlow()
    {
        // Falls back to the activity itself when no application context is available.
        Context applicationContext = getApplicationContext();
        Context context = applicationContext == null ? this : applicationContext;
        ReviewManager reviewManager = ReviewManagerFactory.create(context);
        // The request is asynchronous; ReviewRequestListener gets the activity and this same
        // manager once the request task completes.
        reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewRequestListener(this, reviewManager));
    }

    @Override
    public void onClick(View v)
    {
        // Ids that have no case fall through the switch and do nothing.
        switch (v.getId())
        {
            case R.id.account_info:
                startActivity(new Intent(MainActivity.this, AccountInfoActivity.class));
                break;
            case R.id.market:
                startActivity(new Intent(MainActivity.this, MarketActivity.class));
                break;
            case R.id.rate_us:
                initReviewFlow();
                break;
            case R.id.contact:
                // ACTION_SEND with text/plain lets any mail or messaging app take it; the subject
                // becomes "Contact - " followed by the package name.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"to@email.com"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact - "+getPackageName());
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Hello. There is a problem with ");
                startActivity(Intent.createChooser(emailIntent, "Send mail to us"));
                break;
            case R.id.alternative_payment:
                Intent alternativePaymentIntent = new Intent(MainActivity.this, TextActivity.class);
                // TextActivity tells its content apart by the value under "text_activity_extra",
                // so these values must match what it reads.
                alternativePaymentIntent.putExtra("text_activity_extra", "alternative_payment");
                startActivity(alternativePaymentIntent);
                break;
            case R.id.about_us:
                Intent aboutUsIntent = new Intent(MainActivity.this, TextActivity.class);
                aboutUsIntent.putExtra("text_activity_extra", "about_us");
                startActivity(aboutUsIntent);
                break;
            case R.id.faq:
                Intent faqIntent = new Intent(MainActivity.this, TextActivity.class);
                faqIntent.putExtra("text_activity_extra", "faq");
                startActivity(faqIntent);
                break;
            case R.id.telegram:
                try
                {
                    String userTelegramName = SubscriptionState.telegramUrl.replace("https://t.me/", "");
                    String URI = "tg://resolve?domain="+userTelegramName;
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(URI)));
                }
                catch (Exception e)
                {
                    // Reached when startActivity throws, such as when no app handles the tg:
                    // scheme; the original https link is opened instead.
                    Intent intentTelegram = new Intent(Intent.ACTION_VIEW);
                    intentTelegram.setData(Uri.parse(SubscriptionState.telegramUrl));
                    startActivity(intentTelegram);
                }
                break;
            case R.id.facebook:
                Intent intentFacebook = new Intent(Intent.ACTION_VIEW);
                intentFacebook.setData(Uri.parse(SubscriptionState.facebookUrl));
                startActivity(intentFacebook);
                break;
            case R.id.instagram:

                Uri uri = Uri.parse(SubscriptionState.instagramUrl);
                Uri uri2 = Uri.parse(SubscriptionState.instagramUrl.replace("https://instagram.com/", "https://instagram.com/_u/"));
                try
                {
                    // Returns null when the package is not installed or visible. Reusing its
                    // launch intent targets the view at that app.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                    if (intent != null)
                    {
                        // The application exists
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri2);
                        startActivity(intent);
                    }
                    else
                    {
                        // The application is not installed
                        Intent web = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(web);
                    }
                } catch (Exception e)
                {
                    // Any failure while starting the app falls back to the plain web link.
                    Intent web = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(web);
                }
                break;
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The share text holds a Play Store link built from the running package name.
                sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Hey check out this app! https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.logout:
                // The user is signed out before LoginActivity starts, and finish drops this screen
                // so Back cannot return to it.
                FirebaseAuth.getInstance().signOut();
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
                break;
            case R.id.winnings:
                Intent winningsIntent = new Intent(MainActivity.this, MatchesActivity.class);
                // MatchesActivity picks its list from "matches_activity_extra"; the half/full time
                // button below sends "ht_ft", not its view id name.
                winningsIntent.putExtra("matches_activity_extra", "winnings");
                startActivity(winningsIntent);
                break;
            case R.id.paid_tips:
                Intent paidTipsIntent = new Intent(MainActivity.this, MatchesActivity.class);
                paidTipsIntent.putExtra("matches_activity_extra", "paid_tips");
                startActivity(paidTipsIntent);
                break;
            case R.id.premium_tips:
                Intent premiumTipsIntent = new Intent(MainActivity.this, MatchesActivity.class);
                premiumTipsIntent.putExtra("matches_activity_extra", "premium_tips");
                startActivity(premiumTipsIntent);
                break;
            case R.id.free_tips:
                Intent freeTipsIntent = new Intent(MainActivity.this, MatchesActivity.class);
                freeTipsIntent.putExtra("matches_activity_extra", "free_tips");
                startActivity(freeTipsIntent);
                break;
            case R.id.ht_ft_tips:
                Intent htFtTipsIntent = new Intent(MainActivity.this, MatchesActivity.class);
                htFtTipsIntent.putExtra("matches_activity_extra", "ht_ft");
                startActivity(htFtTipsIntent);
                break;
            case R.id.deep_elite:
                Intent deepEliteIntent = new Intent(MainActivity.this, MatchesActivity.class);
                deepEliteIntent.putExtra("matches_activity_extra", "deep_elite");
                startActivity(deepEliteIntent);
                break;
        }
    }

    public final Intent buildAppLinkIntent(String uri)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s",
                uri, getPackageName())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }

}
