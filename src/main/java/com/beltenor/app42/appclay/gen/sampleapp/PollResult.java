/*
 * Shows the results of a poll passed in by intent: a question string and a map from option text to
 * vote count. onCreate first sums all counts into totalPoll. It then builds one inflated row per
 * option, each with a progress bar scaled to that total, a percentage label and a colour taken in
 * turn from progressDrawable. The total must exist before any row is built, since both the bar
 * maximum and the percentages divide by it.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;

public class PollResult extends Activity
{

    /**
     * The sum of all vote counts, 0 for an empty map. It accumulates rather than resets, so
     * calling calculateTotalVotes twice would double it.
     */
    private int    totalPoll       =   0;
    /**
     * Bar colours used in rotation by option index. A seventh option, index 6, wraps back to the
     * green bar since 6 % 6 = 0.
     */
    private int[]  progressDrawable =  {
                                         R.drawable.green_progressbar,
                                         R.drawable.light_progressbar,
                                         R.drawable.blue_progressbar,
                                         R.drawable.yellow_progressbar,
                                         R.drawable.red_progressbar,
                                         R.drawable.pink_progressbar
                                       };

    public void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTheme(AppContext.appThemeStyle);
        setContentView(R.layout.poll_result);
          if(AppContext.isBackground)
          {
              LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
              mainParent.setBackgroundDrawable(AppContext.drawableBackground);
          }     
        buildAdView();
        AppContext.setHeaderTheme((TextView) findViewById(R.id.page_header), "Poll Result");
        Intent intent = getIntent();
        // The extra must be a HashMap<String, Integer>. If it is missing, pollMap is null, and
        // calculateTotalVotes dereferences it at once.
        HashMap<String, Integer> pollMap = (HashMap<String, Integer>) intent.getSerializableExtra("pollMap");
        calculateTotalVotes(pollMap);
        String question = intent.getStringExtra("question");
        TextView quizTxt = ((TextView) findViewById(R.id.question));
        quizTxt.setTextColor(AppContext.textColor);
        quizTxt.setText("  "+question);
        buildPollView(pollMap);
    }

    private void   calculateTotalVotes(HashMap<String, Integer> pollMap)
    {
        // Each count is unboxed, so a null value in the map throws here.
        Iterator< ? > iter = pollMap.keySet().iterator();
        while (iter.hasNext())
        {
            String key = (String) iter.next();
            totalPoll = totalPoll + pollMap.get(key).intValue();
        }
    }

    private void   buildPollView(HashMap<String, Integer> pollMap)
    {
        TextView totalVote = ((TextView) findViewById(R.id.total_poll));
        totalVote.setTextColor(AppContext.textColor);
        totalVote.setText("  Total Vote : " + totalPoll);
        LinearLayout pollLayout = (LinearLayout) findViewById(R.id.poll_layout);     
        int index = 0;
        // Rows appear in HashMap iteration order, not in the order the sender added options. Each
        // row's colour follows that same order through index.
        Iterator< ? > iter = pollMap.keySet().iterator();
        while (iter.hasNext())
        {
            String key = (String) iter.next();
            int intValue = pollMap.get(key).intValue();
            pollLayout.addView(getPollView(key, intValue,index++));     
        }

    }

   
    private View getPollView(String aString, int intValue, int index)
    {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.poll_item, null);
        ProgressBar  progressBar  = (ProgressBar) view.findViewById(R.id.poll_option);
        TextView  textOption = (TextView) view.findViewById(R.id.poll_text);
        textOption.setTextColor(AppContext.textColor);
        textOption.setText("  "+ aString + " " + "("+intValue + ",  "+calculateVotePercentage(intValue)+"%)");
        // The bar's maximum is the vote total, so its fill is this option's share: 3 votes out of
        // 8 fills three eighths of the bar.
        progressBar.setMax(totalPoll);
        progressBar.setProgress(intValue);
       
       
       
        Resources res = getResources();
        progressBar.getProgressDrawable().getBounds();
        progressBar.setProgressDrawable(res.getDrawable(progressDrawable[index%progressDrawable.length]));
        return view;
    }

   
    private String calculateVotePercentage(float value)
    {
        DecimalFormat df = new DecimalFormat("0.00");
        // value is a float, so the division is done in floating point. For 3 votes out of 8 it
        // gives 300.0 / 8 = 37.5, formatted as "37.50". With no votes at all it is 0.0 / 0, which
        // gives NaN instead of throwing.
        double result = (value*100.0)/totalPoll;
        return df.format(result);
    }
    private void buildAdView()
    {
        // Ads are shown only when Utils.refreshTime is positive. Otherwise the ad container is
        // hidden.
        if (Utils.refreshTime > 0)
        {
            Utils.mIMAdView = (IMAdView) findViewById(R.id.imAdview);
            Utils.mIMAdView.setBackgroundResource(R.drawable.defaultad3);
            Utils.mIMAdView.setAppId("YOUR_INMOBI_APP_ID");
        }
        else
        {
            LinearLayout addLayout = (LinearLayout) findViewById(R.id.addlayout);
            addLayout.setVisibility(View.GONE);
        }
        
    }
   
}
