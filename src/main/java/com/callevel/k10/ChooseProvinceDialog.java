/*
 * Shows a dialog of seven buttons that picks a lottery type index, which is kept in
 * StringInfo.mLotteryType. Each button's tag is its index, and every click goes through
 * clickButton. clickButton highlights the chosen button; when the index differs from the stored
 * one, it reports the new type to a server, wipes the local database, stores the index and
 * restarts the app. While no type is stored the dialog cannot be cancelled, so a choice has to be
 * made.
 */
package com.callevel.k10;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.callevel.db.DatabaseHelper;
import com.callevel.service.HttpService;
import com.callevel.util.AndroidTools;
import com.callevel.util.StringInfo;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class ChooseProvinceDialog extends DialogFragment {

    private static final int BUTTON_COUNT = 7;

    private Button[] mButtons = new Button[BUTTON_COUNT];

    /**
     * 0xffffffff is -1 as an int and marks that no button has been chosen yet.
     */
    private int mCurrentButtonId = 0xffffffff;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the Integer index set in onCreateDialog, so the cast unboxes a value from
            // 0 to 6.
            clickButton((int)view.getTag());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View chooseProvinceDialog = layoutInflater.inflate(R.layout.dialog_choose_province, null);
        mButtons[0] = (Button) chooseProvinceDialog.findViewById(R.id.button_01);
        mButtons[1] = (Button) chooseProvinceDialog.findViewById(R.id.button_02);
        mButtons[2] = (Button) chooseProvinceDialog.findViewById(R.id.button_03);
        mButtons[3] = (Button) chooseProvinceDialog.findViewById(R.id.button_04);
        mButtons[4] = (Button) chooseProvinceDialog.findViewById(R.id.button_05);
        mButtons[5] = (Button) chooseProvinceDialog.findViewById(R.id.button_06);
        mButtons[6] = (Button) chooseProvinceDialog.findViewById(R.id.button_07);
        for (int i = 0; i < BUTTON_COUNT; i ++) {
            mButtons[i].setTag(i);
            mButtons[i].setOnClickListener(mClickListener);
        }
        // When a type is already stored, clickButton only highlights its button here. The index
        // equals StringInfo.mLotteryType, so the reset branch is skipped.
        final int currentButtonId = StringInfo.mLotteryType;
        if (currentButtonId == 0xffffffff) {
            setCancelable(false);
        }
        else {
            clickButton(currentButtonId);
        }
        return new AlertDialog.Builder(activity).setView(chooseProvinceDialog).setTitle("省份切换").create();
    }

    /**
     * Highlights only the button at the given index; an index outside 0 to 6, such as -1, leaves
     * every button unselected.
     */
    private void clickButton(int currentButtonId) {
        mCurrentButtonId = currentButtonId;
        for (int i = 0; i < BUTTON_COUNT; i ++) {
            if (currentButtonId == i) {
                setButtonStyle(mButtons[i], true);
            }
            else {
                setButtonStyle(mButtons[i], false);
            }
        }
        // -1 falls back to index 0 for the comparison and for the stored type.
        if (mCurrentButtonId == 0xffffffff) {
            mCurrentButtonId = 0;
        }
        // Switching runs in this order: the server request is only enqueued, and its callbacks
        // only close the reply, so the restart does not wait for it. The period counter and the
        // database are reset before the new index is saved and the app restarts.
        if (mCurrentButtonId != StringInfo.mLotteryType) {
            // The server gets the name kl10_ followed by the index, for example kl10_3 for the
            // fourth button.
            setType("kl10_" + mCurrentButtonId);
            HttpService.mLastPeriod = 0;
        	DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
            databaseHelper.clearDb();
            databaseHelper.close();
            StringInfo.setLotteryType(getActivity(), mCurrentButtonId);
            AndroidTools.restart(getActivity());
        }
    }

    /**
     * Selected buttons get white text and all others black, together with the matching selected
     * state.
     */
    private void setButtonStyle(Button button, Boolean isCurrent) {
        if (isCurrent) {
            button.setTextColor(Color.WHITE);
            button.setSelected(true);
        }
        else {
            button.setTextColor(Color.BLACK);
            button.setSelected(false);
        }
    }

    /**
     * Posts uuid and name as a form through OkHttp's asynchronous enqueue. The catch covers only
     * errors raised while building or enqueuing the call; network failures reach the empty
     * onFailure instead.
     */
    private void setType(String name) {
        try {
            FormEncodingBuilder builder = new FormEncodingBuilder();
            builder.add("uuid", ""+ StringInfo.USER_ID);
            builder.add("name", name);
            OkHttpClient httpClient = new OkHttpClient();
            Request request = new Request.Builder().url("https://lottery-tools.example/tools_android/tv_type.php").post(builder.build()).build();
            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                }
                @Override
                public void onResponse(Response response) throws IOException {
                    response.body().close();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
