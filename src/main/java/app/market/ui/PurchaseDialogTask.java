/*
 * Runnable that builds and shows a cancelable, untitled purchase dialog for one subscription plan.
 * It fills the title and explanation from the plan type and puts the four prices into their text
 * views. It then attaches a click listener to each price row, and each listener calls the
 * presenter with the plan type and its month count: 1, 3, 6 or 12. The listeners reach the
 * activity through this task, so the task lives as long as the dialog.
 */
package app.market.ui;

import android.app.Dialog;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotra.R;
import com.belrotra.activities.market.MarketActivity;

public class PurchaseDialogTask implements Runnable {

    public final MarketActivity activity;
    /**
     * Plan key that selects the title and explanation text and is handed to every row listener as
     * the product id.
     */
    public final String planType;
    /**
     * Preformatted display text, shown as given in the dialog's monthly row.
     */
    public final String monthlyPrice;
    public final String threeMonthlyPrice;
    public final String sixMonthlyPrice;
    public final String annualPrice;

    public PurchaseDialogTask(MarketActivity activity, String planType, String monthlyPrice, String threeMonthlyPrice, String sixMonthlyPrice, String annualPrice) {
        this.activity = activity;
        this.planType = planType;
        this.monthlyPrice = monthlyPrice;
        this.threeMonthlyPrice = threeMonthlyPrice;
        this.sixMonthlyPrice = sixMonthlyPrice;
        this.annualPrice = annualPrice;
    }

    @Override
    public void run() {
        Dialog dialog = new Dialog(activity);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // The layout must contain every id looked up below; a missing one makes findViewById
        // return null, and the matching setText or setOnClickListener then throws.
        dialog.setContentView(R.layout.purchase_dialog_layout);

        TextView title = dialog.findViewById(R.id.title);
        TextView explanation = dialog.findViewById(R.id.explanation);
        TextView monthly = dialog.findViewById(R.id.monthly);
        TextView three_monthly = dialog.findViewById(R.id.three_monthly);
        TextView six_monthly = dialog.findViewById(R.id.six_monthly);
        TextView annual = dialog.findViewById(R.id.annual);

        RelativeLayout monthly_rl = dialog.findViewById(R.id.monthly_rl);
        RelativeLayout three_monthly_rl = dialog.findViewById(R.id.three_monthly_rl);
        RelativeLayout six_monthly_rl = dialog.findViewById(R.id.six_monthly_rl);
        RelativeLayout annual_rl = dialog.findViewById(R.id.annual_rl);
        // Switching on a String throws NullPointerException when planType is null, so a non-null
        // plan type is required.
        switch (planType) {
            case "HT_FT":
                title.setText("HT/FT");
                explanation.setText(activity.getString(R.string.explanation_htft));
                break;
            case "DEEP_ELITE":
                title.setText("DEEPELITE");
                explanation.setText(activity.getString(R.string.explanation_deepelite));
                break;
            case "PREMIUM":
                title.setText("PREMIUM");
                explanation.setText(activity.getString(R.string.explanation_premium));
                break;
            // Any other plan type leaves the title and explanation showing whatever the layout
            // defines.
            default:
                break;
        }
        // Prices are set for every plan type, including unknown ones.
        monthly.setText(monthlyPrice);
        three_monthly.setText(threeMonthlyPrice);
        six_monthly.setText(sixMonthlyPrice);
        annual.setText(annualPrice);

        // Each row listener receives this task and the plan type, so a click on any row buys the
        // same plan with a different duration.
        monthly_rl.setOnClickListener(new MonthlyClickListener(this, planType));
        three_monthly_rl.setOnClickListener(new ThreeMonthlyClickListener(this, planType));
        six_monthly_rl.setOnClickListener(new SixMonthlyClickListener(this, planType));
        annual_rl.setOnClickListener(new AnnualClickListener(this, planType));
        // Must run on the UI thread, since it creates and shows views.
        dialog.show();
    }

}
