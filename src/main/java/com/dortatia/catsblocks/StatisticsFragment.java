/*
 * Shows end-of-match scores and the win or loss, reading the scores from GameState. onCreateView
 * inflates the layout, wires the accept button and starts the star rotation. Once
 * GameState.opponentScore is zero or more, it fills both scores and the result labels and reports
 * the outcome to the listener. setOpponentScore can arrive before or after the view exists: it
 * always stores the score, and with a view it updates the opponent's text, filling the rest only
 * while gameStatus is 6.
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

public class StatisticsFragment extends Fragment {

    View rootView;
    ImageView star;
    Animation rotateAnimation;
    StatisticsListener listener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.statistics, container, false);

        ImageButton accept = (ImageButton) rootView.findViewById(R.id.AcceptButton);
        accept.setOnClickListener(new AcceptClickListener(this));

        star = (ImageView) rootView.findViewById(R.id.imageStar1);
        rotateAnimation = AnimationUtils.loadAnimation(GameState.appContext, R.anim.rotate);
        star.startAnimation(rotateAnimation);

        // A negative opponentScore leaves the score and result labels as the layout defines them
        // until setOpponentScore fills them.
        if (GameState.opponentScore >= 0) {
            Typeface tf = Typeface.createFromAsset(GameState.appContext.getAssets(), "Arial Rounded Bold.ttf");

            TextView ot = (TextView) rootView.findViewById(R.id.OpponentScoreTextView);
            ot.setText(Integer.toString(GameState.opponentScore));
            ot.setTypeface(tf);

            TextView mt = (TextView) rootView.findViewById(R.id.MyScoreTextView);
            mt.setText(Integer.toString(GameState.game.score));
            mt.setTypeface(tf);

            TextView ct = (TextView) rootView.findViewById(R.id.LabelCongrats);
            ct.setTypeface(tf);
            TextView lw = (TextView) rootView.findViewById(R.id.LabelWinnerOrLoser);
            lw.setTypeface(tf);

            // A tie counts as a win: 120 against 120 shows congrats and calls onResult(true).
            // listener must be set by this point.
            if (GameState.opponentScore > GameState.game.score) {
                ct.setText(R.string.regrets);
                lw.setText(R.string.Loser);
                listener.onResult(false);
            } else {

                ct.setText(R.string.congrats);
                lw.setText(R.string.Winner);
                listener.onResult(true);

            }

        }
        // Keeps this fragment instance, with its listener, across activity recreation;
        // onCreateView still runs again and rebuilds the view.
        setRetainInstance(true);
        return rootView;
    }

    public void setOpponentScore(int os) {
        GameState.opponentScore = os;
        // Without a view only GameState is updated; onCreateView reads the stored score later.
        if (rootView != null) {
            Log.d("OnlineGame", "setting statistic text");
            Typeface tf = Typeface.createFromAsset(GameState.appContext.getAssets(), "Arial Rounded Bold.ttf");
            TextView ot = (TextView) rootView.findViewById(R.id.OpponentScoreTextView);
            ot.setText(Integer.toString(GameState.opponentScore));
            ot.setTypeface(tf);
            // In any other status only the opponent's score is refreshed, and onResult is not
            // called from here.
            if (GameState.gameStatus == 6) {
                TextView mt = (TextView) rootView.findViewById(R.id.MyScoreTextView);
                mt.setText(Integer.toString(GameState.game.score));
                mt.setTypeface(tf);

                TextView ct = (TextView) rootView.findViewById(R.id.LabelCongrats);
                ct.setTypeface(tf);
                TextView lw = (TextView) rootView.findViewById(R.id.LabelWinnerOrLoser);
                lw.setTypeface(tf);

                if (GameState.opponentScore > GameState.game.score) {
                    ct.setText(R.string.regrets);
                    lw.setText(R.string.Loser);
                    listener.onResult(false);
                } else {
                    ct.setText(R.string.congrats);
                    lw.setText(R.string.Winner);
                    listener.onResult(true);
                }
            }
        }
    }

    public void setListener(StatisticsListener l) {
        listener = l;
    }
}
