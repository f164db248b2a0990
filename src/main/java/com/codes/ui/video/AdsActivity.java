package com.codes.ui.video;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.codes.entity.ObjectType;
import com.codes.entity.cues.Cue;

import java.util.ArrayList;
import java.util.List;

import app.screens.CueHostFragment;

/**
 * The ads screen, started for a result with the cues in "param_list_ads". It shows them one after
 * another in a CueHostFragment: a product offering as its ProductOfferingFragment. A cue that only
 * an ad player plays (a VAST ad) ends at once: the ad player and ad service are not part of this
 * code, and this is their plain stand-in. When the last cue has ended the screen finishes with
 * RESULT_OK; a clicked cue finishes it with the cue's "click_url", which CastManager reads as a
 * click.
 */
public class AdsActivity extends FragmentActivity {

    public static final String PARAM_LIST_ADS = "param_list_ads";
    /**
     * The result of a click: the clicked cue's link.
     */
    public static final String EXTRA_CLICK_URL = "click_url";
    /**
     * The result of a click: the cue click has opened the link already (CueClickHandler opens web
     * links).
     */
    public static final String EXTRA_CLICK_OPENED = "click_opened";
    public static final String POSITION_KEY = "position";

    /**
     * Flags the ads screen starts with.
     */
    public static int launchFlags;

    public List<Cue> cues;
    /**
     * The index in cues of the cue on screen.
     */
    public int position = -1;
    public CueHostFragment host;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Cue> list = (List<Cue>) getIntent().getSerializableExtra(PARAM_LIST_ADS);
        cues = list == null ? new ArrayList<>() : list;
        if (savedInstanceState == null) {
            onCueEnded();
        } else {
            position = savedInstanceState.getInt(POSITION_KEY);
            host = (CueHostFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(POSITION_KEY, position);
    }

    /**
     * The cue on screen has ended, or none has begun: the next product offering takes its place,
     * and the cues before it end at once. After the last cue the screen finishes.
     */
    public void onCueEnded() {
        do {
            position++;
        } while (position < cues.size()
                && !ObjectType.PRODUCT_OFFERING.getTypename().equals(cues.get(position).getCueType()));
        if (position >= cues.size()) {
            setResult(RESULT_OK);
            finish();
        } else if (host == null) {
            host = CueHostFragment.newInstance(cues.get(position));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commit();
        } else {
            host.showCue(cues.get(position));
        }
    }

    /**
     * The cue on screen was clicked: the screen finishes with its link.
     */
    public void onCueClicked(Cue cue) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_CLICK_URL, cue.getClickUrl())
                .putExtra(EXTRA_CLICK_OPENED, URLUtil.isNetworkUrl(cue.getClickUrl())));
        finish();
    }
}
