/*
 * Shows a vertical single-choice list of buttons, one per product. setProducts rebuilds the
 * buttons and clears the selection. A tap marks only that button as activated and records its
 * product, which getSelectedProduct returns.
 */
package com.codes.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.codes.entity.cues.Product;
import com.lightsoutsports.ott.R;

import java.util.List;

import app.ui.TextStyles;
import app.util.UiUtils;

/**
 * The products for sale, one button each ("name  price"); a tap selects one.
 */
public class ProductsLayout extends LinearLayout {

    public Product selectedProduct;

    public ProductsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setProducts(List<Product> products, TextStyles.Style style, int textColor) {
        removeAllViews();
        // The old selection is cleared because its button has just been removed.
        selectedProduct = null;
        for (Product product : products) {
            Button button = new Button(getContext());
            // The name and price are separated by two spaces; for example, "Monthly" and "$4.99"
            // give "Monthly  $4.99".
            button.setText(String.format("%s  %s", product.getName(), product.getPrice()));
            UiUtils.applyTextStyle(button, style, textColor);
            button.setAllCaps(false);
            button.setBackgroundResource(R.drawable.offering_product_background);
            button.setOnClickListener(view -> select(view, product));
            addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void select(View button, Product product) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is reset, so only the tapped button stays activated.
            getChildAt(i).setActivated(getChildAt(i) == button);
        }
        selectedProduct = product;
    }

    /**
     * This returns null until a button has been tapped after the last setProducts call.
     */
    public Product getSelectedProduct() {
        return selectedProduct;
    }
}
