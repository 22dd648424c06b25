/*
 * Shows the end-of-match outcome from a stored result code and offers an accept button.
 * onCreateView inflates the layout, wires the accept button to the listener, sets the labels from
 * winner and starts the star rotation. setWinner stores a new code and, when the view already
 * exists, rewrites the same labels, so the code can arrive before or after the view is built.
 */
package com.dortatia.catsblocks;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class WinnerLoserFragment extends Fragment {

    View rootView;
    ImageView star;
    Animation rotateAnimation;
    WinnerLoserListener listener = null;

    /**
     * Result code: 2 shows congrats and Winner, 1 shows regrets and Loser, and any other value,
     * including the initial -1, shows congrats with the Disconect string.
     */
    int winner = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.winnerlouser, container, false);

        ImageButton accept = (ImageButton) rootView.findViewById(R.id.AcceptButton);
        accept.setOnClickListener(new WinnerAcceptClickListener(this));

        // The font comes from the app's assets through GameState.appContext, so that context must
        // be set before the view is created.
        Typeface tf = Typeface.createFromAsset(GameState.appContext.getAssets(), "Arial Rounded Bold.ttf");
        if (winner == 2) {
            TextView ct = (TextView) rootView.findViewById(R.id.LabelCongrats);
            ct.setText(R.string.congrats);
            ct.setTypeface(tf);
            TextView lw = (TextView) rootView.findViewById(R.id.LabelWinnerOrLoser);
            lw.setText(R.string.Winner);
            lw.setTypeface(tf);
            Log.d("WinnerLoserGragment", "END_GAME_TILES_EXT");
        } else if (winner == 1) {
            TextView ct = (TextView) rootView.findViewById(R.id.LabelCongrats);
            ct.setText(R.string.regrets);
            ct.setTypeface(tf);
            TextView lw = (TextView) rootView.findViewById(R.id.LabelWinnerOrLoser);
            lw.setText(R.string.Loser);
            lw.setTypeface(tf);
            Log.d("WinnerLoserGragment", "END_GAME_TILES");
        } else {
            TextView ct = (TextView) rootView.findViewById(R.id.LabelCongrats);
            ct.setText(R.string.congrats);
            ct.setTypeface(tf);
            TextView dn = (TextView) rootView.findViewById(R.id.LabelWinnerOrLoser);
            dn.setText(R.string.Disconect);
            dn.setTypeface(tf);
            Log.d("WinnerLoserGragment", "END_GAME_DISCONET");
        }

        star = (ImageView) rootView.findViewById(R.id.imageStar1);
        rotateAnimation = AnimationUtils.loadAnimation(GameState.appContext, R.anim.rotate);
        star.startAnimation(rotateAnimation);
        // Keeps the instance, and with it winner and listener, across activity recreation; the
        // view and labels are rebuilt here from winner.
        setRetainInstance(true);
        return rootView;
    }

    public void setWinner(int result) {
        Log.d("WinnerLoserGragment", "setWinner");
        winner = result;
        // Before the view exists, only winner changes and onCreateView applies it later; unlike
        // onCreateView, this path writes no log line per branch.
        if (rootView != null) {
            Typeface tf = Typeface.createFromAsset(GameState.appContext.getAssets(), "Arial Rounded Bold.ttf");
            if (winner == 2) {
                TextView ct = (TextView) rootView.findViewById(R.id.LabelCongrats);
                ct.setText(R.string.congrats);
                ct.setTypeface(tf);
                TextView lw = (TextView) rootView.findViewById(R.id.LabelWinnerOrLoser);
                lw.setText(R.string.Winner);
                lw.setTypeface(tf);
            } else if (winner == 1) {
                TextView ct = (TextView) rootView.findViewById(R.id.LabelCongrats);
                ct.setText(R.string.regrets);
                ct.setTypeface(tf);
                TextView lw = (TextView) rootView.findViewById(R.id.LabelWinnerOrLoser);
                lw.setText(R.string.Loser);
                lw.setTypeface(tf);
            } else {
                TextView ct = (TextView) rootView.findViewById(R.id.LabelCongrats);
                ct.setText(R.string.congrats);
                ct.setTypeface(tf);
                TextView dn = (TextView) rootView.findViewById(R.id.LabelWinnerOrLoser);
                dn.setText(R.string.Disconect);
                dn.setTypeface(tf);
            }
        }
    }

    /**
     * Must be called before the accept button is tapped, because the click handler calls onAccept
     * on this field.
     */
    public void setListener(WinnerLoserListener l) {
        listener = l;
    }

}
