/*
 * Full-screen text editor. It opens with the text passed in the "text" extra and places the cursor
 * at the end. When done is tapped, it returns the current text under "result" with RESULT_OK; back
 * finishes without a result.
 */
package com.tencent.aisee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.tencent.aisee.R;

public class EditInputActivity extends BaseAbstractActivity {

  private EditText etInput;
  private ImageView ivDone;
  private String result;

  @Override
  protected void initViews(Bundle savedInstanceState) {
    etInput = (EditText) findViewById(R.id.et_text_input);
    etInput.setFocusable(true); //首次弹出键盘
    etInput.setHint("");
    etInput.setCursorVisible(true);
    // Focus is requested while the views are being set up, so the field has focus when the screen
    // first appears.
    etInput.requestFocus();

    ivDone = findViewById(R.id.iv_done);
    ivDone.setOnClickListener(this);
  }

  @Override
  protected void initData() {
    // The base class calls initData after initViews, so etInput already exists here.
    result = getIntent().getStringExtra("text");
    if (!TextUtils.isEmpty(result)) {
      etInput.setText(result);
      // Puts the cursor after the last character; for "abc" the selection index is 3.
      etInput.setSelection(result.length());
    }
  }

  @Override
  protected int getContentViewId() {
    return R.layout.com_tencent_aisee_editinput;
  }

  @Override
  public void setTitle() {
    setTitle("编辑文本");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    // Replaces the base handler without calling super, so only back and done are handled here.
    if (v.getId() == R.id.iv_back) {
      finish();
      hideSoftInput();
    }

    // The returned text is whatever the field holds, which can be an empty string.
    if (v.getId() == R.id.iv_done) {
      hideSoftInput();
      Intent intent = new Intent();
      intent.putExtra("result", etInput.getText().toString());
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  /**
   * Toggles the keyboard's visibility through the input method service, passing the
   * HIDE_NOT_ALWAYS flag.
   */
  private void toggleSoftInput() {
    if (etInput != null) {
      InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(
          Context.INPUT_METHOD_SERVICE);
      inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * Uses the input field's window token to close the keyboard that was opened for that field.
   */
  private void hideSoftInput() {
    if (etInput != null) {
      InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(
          Context.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(
          etInput.getWindowToken(), 0);
    }
  }
}
