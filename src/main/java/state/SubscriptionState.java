package state;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The signed-in user's state, filled from the server and the billing service and read by every
 * screen.
 */
public class SubscriptionState {
    public static String token;
    public static String gems;
    public static String username;
    public static String email;
    public static boolean htFtActive, premiumActive, deepEliteActive;
    public static String htFtExpiration, premiumExpiration, deepEliteExpiration;
    public static String faqHtml, aboutUsHtml, alternativePaymentHtml;
    public static String telegramUrl, facebookUrl, instagramUrl;

    public static String formatDate(Date date) {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(date);
    }
}
