/*
 * Shows the player's game statistics on one screen. onCreate reads the GameStatistics from the
 * game data and fills seven value fields through setvals. It then applies one asset font to every
 * label and value through setTypeFace and stretches the background panel to 90% of screen height.
 * The OK button closes the screen, and any setup failure is logged and leaves the screen partly
 * filled.
 */
package com.zalveren.baccarat.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalveren.baccarat.GameStatistics;

public class StatisticsActivity extends AbstractMasterActivity implements View.OnClickListener 
{

    private GameStatistics stats;
    private TextView highestcoinlevelval;
    private TextView totalhandsval;
    private TextView playerwonval;
    private TextView biggestwonval;
    private TextView bankerwonval;
    private TextView naturalbankerval;
    private TextView naturalplayerval;
    private Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            // Statistics are read once here, so the numbers shown do not change while the screen
            // stays open.
            stats = GameApplication.getInstance().getGameData().getGameStatistics();

            setContentView(R.layout.statisticscreen);
            highestcoinlevelval = (TextView) findViewById(R.id.highestcoinlevelval);
            totalhandsval = (TextView) findViewById(R.id.totalhandsval);
            playerwonval = (TextView) findViewById(R.id.playerwonval);
            biggestwonval = (TextView) findViewById(R.id.biggestwonval);
            bankerwonval = (TextView) findViewById(R.id.bankerwonval);
            naturalbankerval = (TextView) findViewById(R.id.naturalbankerval);
            naturalplayerval = (TextView) findViewById(R.id.naturalplayerval);
            // The font is loaded before setTypeFace runs, since that method applies this field to
            // every text view.
            font_MOOLBOR = Typeface.createFromAsset(getAssets(),
                    "data/fonts/MOOLBOR.TTF");
            ok = (Button) findViewById(R.id.okbutton);
            ok.setOnClickListener(this);
            setvals();
            setTypeFace();
            Display display = getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            ViewGroup view = (ViewGroup) findViewById(R.id.statisticsbg);
            if (view != null)
            {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Multiplies before dividing so integer division loses less, e.g. a 1280 px screen
                // gives 1280*9/10 = 1152.
                params.height = screenHeight * 9 / 10;
                view.invalidate();
            }
        }
        catch (Exception x)
        {
            Log.e("StatisticsActivity", "Failed to set up statistics screen", x);

        }
    }	

    /**
     * Static, so the typeface loaded by the latest onCreate is shared by all instances.
     */
    public static Typeface font_MOOLBOR ;

    void setTypeFace()
    {
        totalhandsval.setTypeface(font_MOOLBOR);
        playerwonval.setTypeface(font_MOOLBOR);
        biggestwonval.setTypeface(font_MOOLBOR);
        bankerwonval.setTypeface(font_MOOLBOR);
        naturalbankerval.setTypeface(font_MOOLBOR);
        naturalplayerval.setTypeface(font_MOOLBOR);
        highestcoinlevelval.setTypeface(font_MOOLBOR);
        ((TextView) findViewById(R.id.statisticsheading)).setTypeface(font_MOOLBOR);

        ((TextView) findViewById(R.id.totalhandslabel)).setTypeface(font_MOOLBOR);
        ((TextView) findViewById(R.id.playerwonlabel)).setTypeface(font_MOOLBOR);
        ((TextView) findViewById(R.id.biggestwonlabel)).setTypeface(font_MOOLBOR);
        ((TextView) findViewById(R.id.bankerwonlabel)).setTypeface(font_MOOLBOR);

        ((TextView) findViewById(R.id.naturalbankerlabel)).setTypeface(font_MOOLBOR);
        ((TextView) findViewById(R.id.naturalplayerlabel)).setTypeface(font_MOOLBOR);
        ((TextView) findViewById(R.id.highestcoinlevellabel)).setTypeface(font_MOOLBOR);
        ok.setTypeface(font_MOOLBOR);        

    }	


    public void setvals()
    {
        // The cast truncates the coin level, e.g. 1234.9 shows as $1234.
        highestcoinlevelval.setText("$"+String.valueOf((int)stats.getHighestCoinsLevel()));
        totalhandsval.setText(String.valueOf(stats.getGamesPlayed()));
        playerwonval.setText(String.valueOf(stats.getPlayerWon())+ " ("+calculatePercent(stats.getPlayerWon(),stats.getGamesPlayed())+"%)");
        biggestwonval.setText("$"+String.valueOf(stats.getBiggestWon()) );
        // Banker wins are derived as every hand the player did not win, e.g. 20 hands with 7
        // player wins shows 13.
        bankerwonval.setText(String.valueOf(stats.getGamesPlayed()-stats.getPlayerWon()));
        naturalbankerval.setText(String.valueOf(stats.getNaturalBanker()));
        naturalplayerval.setText(String.valueOf(stats.getNaturalPlayer()));

    }


    /**
     * Returns val1 as a whole percentage of val2, truncated toward zero: 1 of 3 gives
     * 0.33333334*100, so 33. With 0 of 0 the float result is NaN, which the int cast turns into 0.
     */
    int calculatePercent(float val1,float val2)
    {
        return (int)((val1/val2)*100.0f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okbutton:
                finish();
                break;

        }

    }
}
