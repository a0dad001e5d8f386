package com.tencent.aisee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.aisee.AiSee;
import com.tencent.aisee.R;

import java.util.Map;

public class FeedbackDialogActivity extends AppCompatActivity implements
    View.OnClickListener {

  private TextView tvFeedbackTip;
  private TextView tvCommonProblems;
  private TextView tvFeedback;
  private View commonProblemsLine;
  private Map<String, String> customActionMaps;
  private Context mContext;
  private LinearLayout llPlaceHolder;
  private TextView tvCloseShake;
  private View closeShakeLine;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.com_tencent_aisee_feedback_dialog);

    mContext = this;

    tvFeedbackTip = (TextView) findViewById(R.id.tv_feedback_tip);
    tvFeedbackTip.setOnClickListener(this);

    tvCommonProblems = (TextView) findViewById(R.id.tv_common_problems);
    tvCommonProblems.setOnClickListener(this);
    commonProblemsLine = findViewById(R.id.common_problem_line);

    tvFeedback = (TextView) findViewById(R.id.tv_i_want_feedback);
    tvFeedback.setOnClickListener(this);

    tvCloseShake = (TextView) findViewById(R.id.tv_close_shake);
    tvCloseShake.setOnClickListener(this);
    closeShakeLine = findViewById(R.id.close_shake_line);

    // Internal feedback hides the common-problems and close-shake rows along with their dividers;
    // otherwise all four are shown.
    if (AiSee.getInternalFeedback()) {
      tvCommonProblems.setVisibility(View.GONE);
      tvCloseShake.setVisibility(View.GONE);
      commonProblemsLine.setVisibility(View.GONE);
      closeShakeLine.setVisibility(View.GONE);
    } else {
      tvCommonProblems.setVisibility(View.VISIBLE);
      tvCloseShake.setVisibility(View.VISIBLE);
      commonProblemsLine.setVisibility(View.VISIBLE);
      closeShakeLine.setVisibility(View.VISIBLE);
    }

    customActionMaps = AiSee.getInstance().getCustomActionMaps();
    llPlaceHolder = (LinearLayout) findViewById(R.id.ll_placeholder);
    LayoutInflater mInflater = LayoutInflater.from(this);

    // Custom rows are added only for internal feedback. Each map key is stored as the row's tag
    // and each value as its text, and each row is followed by a divider 2 pixels high.
    if (customActionMaps != null && AiSee.getInternalFeedback()) {
      for (Map.Entry<String, String> entry : customActionMaps.entrySet()) {
        String value = entry.getValue();
        TextView mTextView = (TextView) mInflater
            .inflate(R.layout.com_tencent_aisee_common_textview, null);
        View mSplitLineView = mInflater.inflate(R.layout.com_tencent_aisee_split_line, null);
        ViewGroup.LayoutParams splitLayoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            2);
        mSplitLineView.setLayoutParams(splitLayoutParams);
        mTextView.setTag(entry.getKey());
        mTextView.setText(value);
        // Sizes are raw pixels: each row is 80 high with margins of 20 above and below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            80);
        layoutParams.setMargins(0, 20, 0, 20);
        mTextView.setLayoutParams(layoutParams);
        mTextView.setOnClickListener(this);
        llPlaceHolder.addView(mTextView);
        llPlaceHolder.addView(mSplitLineView);
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Each fixed row is matched by id and returns, so the custom-row loop below only runs for rows
    // added from the map.
    if (v.getId() == R.id.tv_feedback_tip) {
      finish();
      return;
    }

    if (v.getId() == R.id.tv_common_problems) {
      AiSee.jumpToFeedbackFaqActivity(this);
      finish();
      return;
    }

    if (v.getId() == R.id.tv_i_want_feedback) {
      // From Lollipop on, a screenshot is requested and the dialog closes. Older devices open a
      // screen directly instead: the native send screen for internal feedback, otherwise the
      // feedback page with mode 4.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        AiSee.getInstance().invokeScreenShot();
        finish();

      } else {
        if (AiSee.getInternalFeedback()) {
          startActivity(new Intent(this, SendFeedbackActivity.class));
        } else {
          AiSee.enterFeedbackActivity(this, 4);
        }
        finish();
      }
      return;
    }

    // Turns the shake state off, then closes the dialog.
    if (v.getId() == R.id.tv_close_shake) {
      AiSee.setShakeState(false);
      finish();
      return;
    }

    // A custom row is matched to its key through the tag. The listener gets that key and the
    // dialog closes; if no listener is set, the dialog stays open.
    if (customActionMaps != null) {
      for (String key : customActionMaps.keySet()) {
        if (v.getTag().equals(key)) {
          if (AiSee.getInstance().getCustomActionListener() != null) {
            AiSee.getInstance().getCustomActionListener().onActionCallback(this, key);
            finish();
          }
        }
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the shake flag on every exit path, including the back button.
    AiSee.getInstance().setShake(false);
  }

}
