/*
 * A manual-entry screen: the user picks eight numbers from twenty tappable balls and a period from
 * a spinner, then saves them as one lottery record. Each ball tap disables that ball and passes
 * its number to setNumber, which writes it into the first empty slot of mN and its matching
 * display text. The confirm button checks that all eight slots are filled, builds a record id from
 * today's date plus the period, stores the record, broadcasts a new-period message when the store
 * succeeds, and closes the screen. Reset empties the slots and re-enables every ball, and a
 * delayed check may rotate the whole layout for landscape use.
 */
package com.callevel.k10;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.callevel.db.DatabaseHelper;
import com.callevel.util.AndroidTools;
import com.callevel.util.StringInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddLotteryActivity extends FragmentActivity {
	
	private Context mContext;
	private DatabaseHelper mDatabaseHelper;
	private TextView mText1, mText2, mText3, mText4, mText5, mText6, mText7,
					 mText8;
	private Button mSure, mReset;
	private Spinner mPeriodSpinner;
	private ProgressDialog mDialog = null;
	private TextView mBall1, mBall2, mBall3, mBall4, mBall5,
				mBall6, mBall7, mBall8, mBall9, mBall10, mBall11,
				mBall12, mBall13, mBall14, mBall15, mBall16,
				mBall17, mBall18, mBall19, mBall20;
	/**
	 * The eight picked numbers in pick order; 0 marks an empty slot, which works because every
	 * ball passes a number from 1 to 20.
	 */
	private int[] mN = new int[8];
	private List<String> mPeriodList = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	/**
	 * One-based period chosen in the spinner; it is added to the date-based id when saving.
	 */
	private int mPeriod = 1;
    /**
     * Pixel size of the display, read once in onCreate and swapped by setRotation when the layout
     * is turned.
     */
    int screenWidth;  
    int screenHeight; 
    private LinearLayout mViewLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_user_input);
		mContext = this;
		mDatabaseHelper = new DatabaseHelper(mContext);
		mText1 = (TextView) findViewById(R.id.ball_1);
		mText2 = (TextView) findViewById(R.id.ball_2);
		mText3 = (TextView) findViewById(R.id.ball_3);
		mText4 = (TextView) findViewById(R.id.ball_4);
		mText5 = (TextView) findViewById(R.id.ball_5);
		mText6 = (TextView) findViewById(R.id.ball_6);
		mText7 = (TextView) findViewById(R.id.ball_7);
		mText8 = (TextView) findViewById(R.id.ball_8);
		mPeriodSpinner = (Spinner) findViewById(R.id.period);
		
		//获得width，height
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        screenWidth = dm.widthPixels;  
        screenHeight = dm.heightPixels; 
        mViewLayout = (LinearLayout) findViewById(R.id.view);
		
		// Builds one label per period, padding single-digit numbers with a zero so they sort and
		// align: i = 8 gives "期号：09", i = 9 gives "期号：10".
		for (int i = 0; i < StringInfo.MAX_LOTTERY_COUNT; i++) {
			if (i >= 9)
				mPeriodList.add("期号：" + (i + 1));
			else
				mPeriodList.add("期号：0" + (i + 1));
		}
		
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mPeriodList);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mPeriodSpinner.setAdapter(mAdapter);
		mPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
	       
	            @Override  
	            public void onItemSelected(AdapterView<?> parent, View view,  
	                    int position, long id) {  
	                // Spinner positions start at 0, so position 0 becomes period 1.
	                mPeriod = position + 1;
	                parent.setVisibility(View.VISIBLE);
	            }  
	  
	            @Override  
	            public void onNothingSelected(AdapterView<?> parent) {
	            	mPeriod = 1;
	                parent.setVisibility(View.VISIBLE);
	            }  
	        });  
		
		mBall1 = (TextView) findViewById(R.id.text_ball_1);
		mBall2 = (TextView) findViewById(R.id.text_ball_2);
		mBall3 = (TextView) findViewById(R.id.text_ball_3);
		mBall4 = (TextView) findViewById(R.id.text_ball_4);
		mBall5 = (TextView) findViewById(R.id.text_ball_5);
		mBall6 = (TextView) findViewById(R.id.text_ball_6);
		mBall7 = (TextView) findViewById(R.id.text_ball_7);
		mBall8 = (TextView) findViewById(R.id.text_ball_8);
		mBall9 = (TextView) findViewById(R.id.text_ball_9);
		mBall10 = (TextView) findViewById(R.id.text_ball_10);
		mBall11 = (TextView) findViewById(R.id.text_ball_11);
		mBall12 = (TextView) findViewById(R.id.text_ball_12);
		mBall13 = (TextView) findViewById(R.id.text_ball_13);
		mBall14 = (TextView) findViewById(R.id.text_ball_14);
		mBall15 = (TextView) findViewById(R.id.text_ball_15);
		mBall16 = (TextView) findViewById(R.id.text_ball_16);
		mBall17 = (TextView) findViewById(R.id.text_ball_17);
		mBall18 = (TextView) findViewById(R.id.text_ball_18);
		mBall19 = (TextView) findViewById(R.id.text_ball_19);
		mBall20 = (TextView) findViewById(R.id.text_ball_20);
	
		// Disabling a ball before recording it keeps the same number from being picked twice; only
		// the reset button turns the balls back on.
		mBall1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall1.setClickable(false);
				setNumber(1);
			}
		});
		mBall2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall2.setClickable(false);
				setNumber(2);
			}
		});
		mBall3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall3.setClickable(false);
				setNumber(3);
			}
		});
		mBall4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall4.setClickable(false);
				setNumber(4);
			}
		});
		mBall5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall5.setClickable(false);
				setNumber(5);
			}
		});
		mBall6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall6.setClickable(false);
				setNumber(6);
			}
		});
		mBall7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall7.setClickable(false);
				setNumber(7);
			}
		});
		mBall8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall8.setClickable(false);
				setNumber(8);
			}
		});
		mBall9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall9.setClickable(false);
				setNumber(9);
			}
		});
		mBall10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall10.setClickable(false);
				setNumber(10);
			}
		});
		mBall11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall11.setClickable(false);
				setNumber(11);
			}
		});
		mBall12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall12.setClickable(false);
				setNumber(12);
			}
		});
		mBall13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall13.setClickable(false);
				setNumber(13);
			}
		});
		mBall14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall14.setClickable(false);
				setNumber(14);
			}
		});
		mBall15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall15.setClickable(false);
				setNumber(15);
			}
		});
		mBall16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall16.setClickable(false);
				setNumber(16);
			}
		});
		mBall17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall17.setClickable(false);
				setNumber(17);
			}
		});
		mBall18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall18.setClickable(false);
				setNumber(18);
			}
		});
		mBall19.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall19.setClickable(false);
				setNumber(19);
			}
		});
		mBall20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBall20.setClickable(false);
				setNumber(20);
			}
		});
		
		mSure = (Button) findViewById(R.id.button_ok);
		mSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int period = mPeriod;
				
				if ((period < 1) && (period > StringInfo.MAX_LOTTERY_COUNT)) {
					AndroidTools.showLongText(mContext, "请正确填写期号");
					return;
				}
				// Any zero slot means fewer than eight numbers were picked, so nothing is saved
				// and the screen stays open.
				if ((mN[0] == 0) || (mN[1] == 0) || (mN[2] == 0) ||
					(mN[3] == 0) || (mN[4] == 0) || (mN[5] == 0) ||
					(mN[6] == 0) || (mN[7] == 0)) {
					AndroidTools.showLongText(mContext, "请正确填写号码");
					return;
				}
				
				
				// The date pattern ends in a literal "00", so adding the period fills the last two
				// digits: a period of 7 turns a date string ending "…00" into an id ending "…07".
				// Two-digit years keep the value below the int limit.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd00", Locale.CHINA);
				String sDateString = simpleDateFormat.format(new Date());
				// The timestamp has twelve digits, too many for an int, so it is parsed as a long.
				SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA);
				String sTimeString = simpleTimeFormat.format(new Date());
				int id = Integer.parseInt(sDateString);
				id = id + period;
				long time = Long.parseLong(sTimeString);
				
				// The broadcast and the success message happen only when the helper reports the
				// record as stored.
				if (mDatabaseHelper.addLottery(id, mN[0], mN[1], mN[2], mN[3],
											mN[4], mN[5], mN[6], mN[7], time)) {

					// The extra and the action must match what the receiver registered for, or the
					// new-period message is not delivered.
					Intent intent=new Intent();
					//类似于bundle，里面存放数据
					intent.putExtra(StringInfo.HTTP_UP, StringInfo.MSG_NEW_PERIOD);
					//action与接收器相同
					intent.setAction(StringInfo.HTTP_ACTION);
					sendBroadcast(intent);
					
					AndroidTools.showLongText(mContext, "手动录入成功！");
				}
				
				// The screen closes after any attempt that passed the checks, whether or not the
				// record was stored.
				finish();
				return;
			}
		});
		
		mReset = (Button) findViewById(R.id.button_reset);
		mReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each slot is zeroed together with its placeholder label so that setNumber starts
				// filling from the first slot again.
				mN[0] = 0;
				mText1.setText("第一位");
				mN[1] = 0;
				mText2.setText("第二位");
				mN[2] = 0;
				mText3.setText("第三位");
				mN[3] = 0;
				mText4.setText("第四位");
				mN[4] = 0;
				mText5.setText("第五位");
				mN[5] = 0;
				mText6.setText("第六位");
				mN[6] = 0;
				mText7.setText("第七位");
				mN[7] = 0;
				mText8.setText("第八位");
				// Re-enables all twenty balls, undoing the setClickable(false) done on each tap.
				mBall1.setClickable(true);
				mBall2.setClickable(true);
				mBall3.setClickable(true);
				mBall4.setClickable(true);
				mBall5.setClickable(true);
				mBall6.setClickable(true);
				mBall7.setClickable(true);
				mBall8.setClickable(true);
				mBall9.setClickable(true);
				mBall10.setClickable(true);
				mBall11.setClickable(true);
				mBall12.setClickable(true);
				mBall13.setClickable(true);
				mBall14.setClickable(true);
				mBall15.setClickable(true);
				mBall16.setClickable(true);
				mBall17.setClickable(true);
				mBall18.setClickable(true);
				mBall19.setClickable(true);
				mBall20.setClickable(true);
			}
		});
		
		// Runs 50 ms after onCreate on the main thread, and rotates only when the stored
		// "Orientation" setting equals "landscape".
		new Handler().postDelayed(new Runnable() {  
             @Override  
             public void run() {  
            	 if ("landscape".equals(AndroidTools.getSharedPreferences(mContext, "config", "Orientation"))) {
            		 setRotation();
            	 }
             }  
         },50); 
	}
	
    /**
     * Turns the content layout 90 degrees when the stored "landscape" value is "90", and 270
     * degrees for any other value, including a missing one. Width and height are swapped so that
     * the turned layout fills the screen the other way round.
     */
    @SuppressLint("NewApi")
	public void setRotation() {
		String rot = AndroidTools.getSharedPreferences(mContext, "config", "landscape");
		if ("90".equals(rot)) {
			mViewLayout.setRotation(90.0f);
		} else {
			mViewLayout.setRotation(270.0f);
		}
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		param.gravity = Gravity.CENTER;
		// The layout is sized screenHeight wide and screenWidth tall, so after a quarter turn it
		// covers the full screen.
		param.width = screenHeight;
		param.height = screenWidth;
		mViewLayout.setLayoutParams(param);
		// A quarter turn spins the view about its own centre, so it is moved down by half the
		// difference between the two sides to line up with the screen. For a 1080 by 1920 screen
		// that is (1920 - 1080) / 2 = 420 pixels, using integer division.
		mViewLayout.setTranslationY((screenHeight - screenWidth) / 2);
    }
	
	/**
	 * Writes n into the first empty slot of mN and shows it in that slot's text view, so numbers
	 * fill positions one to eight in tap order. With all eight slots full the call changes
	 * nothing, although the tapped ball has already been disabled by its listener.
	 */
	public void setNumber(int n) {
		if (mN[0] == 0) {
			mN[0] = n;
			mText1.setText("" + n);
		} else if (mN[1] == 0) {
			mN[1] = n;
			mText2.setText("" + n);
		} else if (mN[2] == 0) {
			mN[2] = n;
			mText3.setText("" + n);
		} else if (mN[3] == 0) {
			mN[3] = n;
			mText4.setText("" + n);
		} else if (mN[4] == 0) {
			mN[4] = n;
			mText5.setText("" + n);
		} else if (mN[5] == 0) {
			mN[5] = n;
			mText6.setText("" + n);
		} else if (mN[6] == 0) {
			mN[6] = n;
			mText7.setText("" + n);
		} else if (mN[7] == 0) {
			mN[7] = n;
			mText8.setText("" + n);
		}
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // The page name passed here must match the one given in onPause so the analytics agent can
	    // pair the start and end of each visit.
	    MobclickAgent.onPageStart("补号");
	    MobclickAgent.onResume(this);
	}
	  
	@Override
	protected void onPause() {
	    super.onPause();
	    // Closes the visit opened in onResume, using the same page name.
	    MobclickAgent.onPageEnd("补号");
	    MobclickAgent.onPause(this);
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
	
}
