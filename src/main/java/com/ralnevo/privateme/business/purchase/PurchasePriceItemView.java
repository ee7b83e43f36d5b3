/*
 * One selectable price card on the purchase page. onFinishInflate looks up the child views and
 * paints the unselected state. attach then fills them from a PriceItemInfo, and select and
 * deselect keep the colours and the marker in step with the selected flag. A card given a tips
 * view uses yellow instead of blue and is selected as soon as it is attached.
 */
package com.ralnevo.privateme.business.purchase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.inappbilling.SkuDetails;

import java.util.Locale;

public class PurchasePriceItemView extends FrameLayout {

    private TextView timeView;
    private TextView numberView;
    private TextView priceView;
    private TextView deprecatedView;
    private TextView savedPercentView;

    private SkuDetails details;

    private View tipsView;
    private View selectedView;
    private View selectedStrokView;

    // constants
    private static int sBlueColor = Color.parseColor("#33a5fd");
    private static int sYellowColor = Color.parseColor("#ffa300");
    private static int sBlackColor = Color.parseColor("#212121");

    private boolean selected = false;
    /**
     * Set only when attach had a base SKU, and it controls whether the saved-percent label is
     * visible.
     */
    private boolean showSavedPercent;

    public PurchasePriceItemView(Context context) {
        super(context);
    }

    public PurchasePriceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeView = (TextView) findViewById(R.id.noad_m_date_tv);
        priceView = (TextView) findViewById(R.id.noad_m_price_tv);
        deprecatedView = (TextView) findViewById(R.id.noad_m_deprecated_tv);
        savedPercentView = (TextView) findViewById(R.id.noad_m_percent_tv);
        selectedView = findViewById(R.id.fnp_one_click_fl);
        selectedStrokView = findViewById(R.id.noad_m_percent_strok_v);
        numberView = (TextView) findViewById(R.id.noad_m_number_tv);
        toggle();
    }

    public void attach(PurchaseNewFragment.PriceItemInfo info, View tipsView, String title, int month) {
        Resources resources = getResources();
        this.details = info.sku;
        this.tipsView = tipsView;
        String priceString = details.getPrice();
        // Prefixes the currency code when the formatted price lacks it, so a price of 4.99 with
        // code EUR becomes EUR 4.99.
        if (priceString != null && !priceString.contains(details.getPriceCurrencyCode())) {
            priceString = details.getPriceCurrencyCode() + " " + details.getPrice();
        }
        priceView.setText(priceString);
        String mNumstring = details.getDurationMonths();
        mNumstring = mNumstring + " apps";
        numberView.setText(mNumstring);
        String epmty = Locale.getDefault().getLanguage();
        // For English locales, the text from index 1 to the end is drawn at 70 percent size, which
        // makes the leading character larger.
        if (epmty.startsWith("en")) {
            SpannableString spanStr = new SpannableString(title);
            RelativeSizeSpan span = new RelativeSizeSpan(0.7f);
            spanStr.setSpan(span, 1, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeView.setText(spanStr);
        } else {
            timeView.setText(title);
        }

        if (info.baseSku != null) {
            // Dividing micros by 1000 twice gives the unit price, so 2990000 micros becomes 2.99.
            float perMonthPrice = details.getPriceAmountMicros() / 1000f;
            perMonthPrice = perMonthPrice / 1000f;
            float basePermonthPrice = info.baseSku.getPriceAmountMicros() / 1000f;
            basePermonthPrice = basePermonthPrice / 1000f;
            // The reference price is the base monthly price times month: 2.99 over 6 months gives
            // 17.94, formatted with the currency code and two decimals.
            float deprecatedPrice = basePermonthPrice * (float) month;
            String dep = String.format(Locale.ENGLISH, "%s %.2f", details.getPriceCurrencyCode(), deprecatedPrice);
            deprecatedView.setText(String.valueOf(dep));

            // The saved percent compares this SKU's price with the reference and truncates toward
            // zero: 11.99 against 17.94 gives 100 * 5.95 / 17.94, about 33.2, shown as 33.
            int percent = (int) (100f * (deprecatedPrice - perMonthPrice) / deprecatedPrice);
            savedPercentView.setText(resources.getString(R.string.noad_save_value, percent));
            showSavedPercent = true;
        }
        if (tipsView != null) {
            // A tips view marks the featured card, which starts selected.
            select();
        }
    }

    public SkuDetails getAttachedSku() {
        return details;
    }

    /**
     * select and deselect repaint only when the flag actually changes.
     */
    public void select() {
        if (!selected) {
            selected = true;
            toggle();
        }
    }

    public void deselect() {
        if (selected) {
            selected = false;
            toggle();
        }
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Repaints from the selected flag; while selectedView is still null, before inflation, nothing
     * is painted.
     */
    private void toggle() {
        if (selectedView != null) {
            selectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

            int mainColor = sBlueColor;
            // With a tips view the card switches to yellow and enables the tips view only while
            // selected.
            if (tipsView != null) {
                tipsView.setEnabled(selected);
                savedPercentView.setBackgroundColor(sYellowColor);
                selectedStrokView.setBackgroundResource(R.drawable.noad_stroke_yellow_bg);
                mainColor = sYellowColor;
            }

            timeView.setTextColor(selected ? mainColor : sBlackColor);
            priceView.setTextColor(selected ? mainColor : sBlackColor);
            numberView.setTextColor(selected ? mainColor : sBlackColor);

            savedPercentView.setVisibility(showSavedPercent ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Returns "3" until attach sets details.
     */
    public String getNumber() {
        if (details != null) {
            return details.getDurationMonths();
        }
        return "3";
    }
}
