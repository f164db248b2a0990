package com.codes.ui.video;

import android.app.Activity;
import android.os.Bundle;

/**
 * The ads screen, started for a result with the ad cues in "param_list_ads". The ad player and
 * ad service behind it are not part of this code: this plain stand-in shows no ad and finishes at
 * once with RESULT_OK, the result of ads played to their end. (A clicked ad would finish with its
 * "click_url" in the result.)
 */
public class AdsActivity extends Activity {

    /**
     * Flags the ads screen starts with.
     */
    public static int launchFlags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
